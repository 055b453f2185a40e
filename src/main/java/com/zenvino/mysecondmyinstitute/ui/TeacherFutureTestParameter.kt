/*
 * Selects tests for a list of subject ids, sent as a JSON array, and a Date string.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherFutureTestParameter(
    @SerializedName("SubjectIds")
    var subjectIds: ArrayList<Int>,
    @SerializedName("Date")
    var date: String
)
