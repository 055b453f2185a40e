/*
 * Selects tests by StandardId and SubjectId, both integers.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantTestListParameter(
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("SubjectId")
    var subjectId: Int
)
