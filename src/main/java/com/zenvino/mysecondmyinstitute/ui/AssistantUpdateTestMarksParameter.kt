/*
 * Sends a TestMasterId with Students as AssistantStudentMarksData, the type the marks detail reply
 * uses.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantUpdateTestMarksParameter(
    @SerializedName("TestMasterId")
    var testMasterId: Int,
    @SerializedName("Students")
    var students: ArrayList<AssistantStudentMarksData>
)
