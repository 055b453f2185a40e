/*
 * Holds one EmployeeId integer, written as {"EmployeeId": n}.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherGetHomeworkListParameter(
    @SerializedName("EmployeeId")
    var employeeId: Int
)
