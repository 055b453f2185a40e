package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

/**
 * Every field, SubjectId included, is a String, and each key must match the server JSON exactly.
 */
data class StudentGetNoticeResponse(
        @SerializedName("Heading") var Heading: String,
        @SerializedName("Date") var Date: String,
        @SerializedName("Detail") var Detail : String,
        @SerializedName("File") var File : String,
        @SerializedName("NoticeType") var NoticeType : String,
        @SerializedName("SubjectId") var SubjectId : String
)
