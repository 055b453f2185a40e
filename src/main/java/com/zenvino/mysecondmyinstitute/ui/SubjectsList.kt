/*
 * A subject as a SubjectId integer and a SubjectName string.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class SubjectsList(
    @SerializedName("SubjectId")
    var subjectId: Int,
    @SerializedName("SubjectName")
    var subjectName: String
)
