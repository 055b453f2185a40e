/*
 * Reply to a marks update: the TestId integer with Status and Message strings.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantUpdateTestMarksResponse(
    @SerializedName("TestId")
    var testId: Int,
    @SerializedName("Status")
    var status: String,
    @SerializedName("Message")
    var message: String
)
