/*
 * Homework detail: the HomeworkMaster integer, the subject name and a Students list.
 * AssistantUpdateHomeworkDetailsListParameter uses the same three keys.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantHomeworkDetailsListResponse(
    @SerializedName("HomeworkMaster")
    var homeworkMaster: Int,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("Students")
    var students: ArrayList<StudentList>
)
