/*
 * One attendance day: a Date string and a Boolean Status for that date.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetAttendanceResponse(
    @SerializedName("Date")
    var date: String,
    @SerializedName("Status")
    var status: Boolean
)
