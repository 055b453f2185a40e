/*
 * Request body asking for one employee's time table by EmployeeId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherGetTimeTableParameter(
    @SerializedName("EmployeeId")
    var employeeId: Int
)
