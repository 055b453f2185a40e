/*
 * Reply to creating a test: Status, Message and the TestMasterId integer.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherCreateTestResponse(
    @SerializedName("Status")
    var status: String,
    @SerializedName("Message")
    var message: String,
    @SerializedName("TestMasterId")
    var testMasterId: Int
)
