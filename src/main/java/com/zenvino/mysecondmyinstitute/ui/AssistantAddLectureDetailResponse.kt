/*
 * Status-and-message reply; Gson reads the Status and Message keys into strStatus and strMessage.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantAddLectureDetailResponse(
    @SerializedName("Status")
    var strStatus: String,
    @SerializedName("Message")
    var strMessage: String
)
