/*
 * One notice: heading, date, detail, a File string, NoticeType and StandardName. SubjectId is a
 * nullable string here, not an integer, so code reading it must allow null.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherGetNoticeResponse(
    @SerializedName("Heading")
    var heading: String,
    @SerializedName("Date")
    var date: String,
    @SerializedName("Detail")
    var detail: String,
    @SerializedName("File")
    var file: String,
    @SerializedName("NoticeType")
    var noticeType: String,
    @SerializedName("SubjectId")
    var subjectId: String?,
    @SerializedName("StandardName")
    var standardName: String
)
