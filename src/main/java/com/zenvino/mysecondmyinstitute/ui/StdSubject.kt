/*
 * A subject as a Title string and its SubjectId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StdSubject(
    @SerializedName("Title")
    var title: String,
    @SerializedName("SubjectId")
    var subjectId: Int
)
