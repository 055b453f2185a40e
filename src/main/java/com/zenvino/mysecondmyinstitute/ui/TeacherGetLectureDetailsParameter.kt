/*
 * Selects an employee's lectures between FromDate and ToDate, both given as strings.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherGetLectureDetailsParameter(
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("FromDate")
    var fromDate: String,
    @SerializedName("ToDate")
    var toDate: String
)
