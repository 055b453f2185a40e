/*
 * One employee with id, name and a StandardList of TeachersSubjects entries; Gson reads an empty
 * JSON array as an empty list.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantGetTeacherResponse(
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("EmployeeName")
    var employeeName: String,
    @SerializedName("StandardList")
    var standardList: ArrayList<TeachersSubjects>
)
