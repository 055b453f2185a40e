/*
 * Reply to creating homework; Message lands in msg and Status in status.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherCreateHomeworkResponse(
    @SerializedName("Message")
    var msg: String,
    @SerializedName("Status")
    var status: String
)
