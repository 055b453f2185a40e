/*
 * Wraps the Students array as a list of AssistantStudentMarksData.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantTestMarkDetailResponse(
    @SerializedName("Students")
    var students: ArrayList<AssistantStudentMarksData>
)
