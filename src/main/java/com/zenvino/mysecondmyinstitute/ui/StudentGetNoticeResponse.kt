/*
 * Maps one notice's capitalized JSON keys, such as Heading and NoticeType, onto lower-camel
 * properties; all six are declared String, SubjectId included.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StudentGetNoticeResponse(
        @SerializedName("Heading") var heading: String,
        @SerializedName("Date") var date: String,
        @SerializedName("Detail") var detail : String,
        @SerializedName("File") var file : String,
        @SerializedName("NoticeType") var noticeType : String,
        @SerializedName("SubjectId") var subjectId : String
)
