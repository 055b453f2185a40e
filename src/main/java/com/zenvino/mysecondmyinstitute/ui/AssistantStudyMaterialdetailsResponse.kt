/*
 * Study material detail: MaterialId, subject name and a Students list; the update parameter sends
 * the same id and list back.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantStudyMaterialdetailsResponse(
    @SerializedName("MaterialId")
    var materialId: Int,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("Students")
    var students: ArrayList<StudentList>
)
