/*
 * Status-and-message reply to adding a syllabus detail.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordAddSyllabousDetailResponse(
    @SerializedName("Status")
    var status: String,
    @SerializedName("Message")
    var message: String
)
