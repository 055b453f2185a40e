/*
 * Request body asking for a test list, keyed by StandardId and SubjectId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherGetTestListParameter(
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("SubjectId")
    var subjectId: Int
)
