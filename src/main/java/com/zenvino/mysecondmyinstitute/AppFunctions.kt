/*
 * Holds mutable app-wide settings: the server base URL and report directory name.
 */
package com.zenvino.mysecondmyinstitute

class AppFunctions {
    companion object{
        var baseUrl="https://school-portal.example"
        var ReportDirectory="2131886107MyPdf"
    }
}
