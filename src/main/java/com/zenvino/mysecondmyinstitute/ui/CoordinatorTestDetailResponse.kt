/*
 * Gson model tying one TestId to the StudentMarks entries listed under "Students".
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordinatorTestDetailResponse(
    @SerializedName("TestId")
    var TestId:Int,
    @SerializedName("Students")
    var Students:ArrayList<StudentMarks>
)
