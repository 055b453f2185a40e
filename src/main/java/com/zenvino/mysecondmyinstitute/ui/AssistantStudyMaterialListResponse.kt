/*
 * One study material entry: MaterialId, the standard and subject by id and name, and a Date
 * string.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantStudyMaterialListResponse(
    @SerializedName("MaterialId")
    var materialId: Int,
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("Date")
    var date: String,
    @SerializedName("SubjectId")
    var subjectId: Int
)
