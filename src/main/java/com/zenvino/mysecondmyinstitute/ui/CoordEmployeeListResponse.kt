/*
 * One employee as an EmployeeId integer with its EmployeeName.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordEmployeeListResponse(
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("EmployeeName")
    var employeeName: String
)
