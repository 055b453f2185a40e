/*
 * Sends back HomeworkMaster, SubjectName and Students, the same three keys
 * AssistantHomeworkDetailsListResponse carries.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantUpdateHomeworkDetailsListParameter(
    @SerializedName("HomeworkMaster")
    var homeworkMaster: Int,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("Students")
    var students: ArrayList<StudentList>
)
