/*
 * Request body that updates one homework by HomeworkId, with its given date, submission date and
 * remarks, each sent as a plain string.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherUpdateHomeworkParameter(
    @SerializedName("HomeworkId")
    var homeworkId: Int,
    @SerializedName("GivenDate")
    var givenDate: String,
    @SerializedName("SubmissionDate")
    var submissionDate: String,
    @SerializedName("Remarks")
    var remarks: String
)
