/*
 * One discipline entry: ids, remarks, and the student, standard and class names. Date is the only
 * nullable field here, so code reading it must handle null.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantDisciplineGetListResponse(
    @SerializedName("DisciplineId")
    var disciplineId: Int,
    @SerializedName("Date")
    var date: String?,
    @SerializedName("Remarks")
    var remarks: String,
    @SerializedName("StudentName")
    var studentName: String,
    @SerializedName("StudentId")
    var studentId: Int,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("ClassName")
    var className: String
)
