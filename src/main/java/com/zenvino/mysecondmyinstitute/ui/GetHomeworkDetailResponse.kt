/*
 * One homework entry with id, given and submission dates, subject, remarks and a Boolean Status.
 * HomeworkDetailRowItem aliases this type, so rows of that name are these records.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetHomeworkDetailResponse(
    @SerializedName("HomeworkId")
    var homeworkId: Int,
    @SerializedName("GivenDate")
    var givenDate: String,
    @SerializedName("SubmissionDate")
    var submissionDate: String,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("Remarks")
    var remarks: String,
    @SerializedName("Status")
    var status: Boolean
)
