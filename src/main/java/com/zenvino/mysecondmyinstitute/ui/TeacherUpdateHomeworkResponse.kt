/*
 * Reply to a homework update: a Status string and a Message, both read by Gson.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherUpdateHomeworkResponse(
    @SerializedName("Status")
    var status: String,
    @SerializedName("Message")
    var message: String
)
