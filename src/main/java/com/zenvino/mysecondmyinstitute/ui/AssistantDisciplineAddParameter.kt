/*
 * Discipline entry with its DisciplineId, the student by id and name, a Date string, Remarks and
 * an EmployeeId. Gson writes each property under its annotated key.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantDisciplineAddParameter(
    @SerializedName("DisciplineId")
    var disciplineId: Int,
    @SerializedName("StudentId")
    var studentId: Int,
    @SerializedName("Date")
    var date: String,
    @SerializedName("Remarks")
    var remarks: String,
    @SerializedName("StudentName")
    var studentName: String,
    @SerializedName("EmployeeId")
    var employeeId: Int
)
