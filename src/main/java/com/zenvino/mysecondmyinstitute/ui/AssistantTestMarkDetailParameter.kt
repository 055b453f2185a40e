/*
 * Selects the marks of one class in one test by ClassId and TestMasterId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantTestMarkDetailParameter(
    @SerializedName("ClassId")
    var classId: Int,
    @SerializedName("TestMasterId")
    var testMasterId: Int
)
