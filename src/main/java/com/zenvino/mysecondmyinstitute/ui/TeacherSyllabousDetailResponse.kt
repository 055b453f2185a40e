package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherSyllabousDetailResponse(
    @SerializedName("ChapterNames")
    var chapterNames: ArrayList<ChapterDetail>,
    @SerializedName("SyllabusId")
    var syllabusId: Int,
    @SerializedName("Date")
    var date: String,
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("SubjectId")
    var subjectId: Int,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("Note")
    var note: String
)
