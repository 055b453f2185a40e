/*
 * Status-and-message reply, with the same two keys as CoordAddSyllabousDetailResponse.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordaddSyllabousDetailsres(
    @SerializedName("Status")
    var status: String,
    @SerializedName("Message")
    var message: String
)
