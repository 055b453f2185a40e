package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StudentMarksData(
    @SerializedName("StudentId")
    var studentId: Int,
    @SerializedName("RollNo")
    var rollNo: String?,
    @SerializedName("StudentName")
    var studentName: String,
    @SerializedName("Marks")
    var marks: Int,
    @SerializedName("IsAbsent")
    var isAbsent: Boolean
)
