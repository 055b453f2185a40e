/*
 * Selects a timetable by StandardId, ClassId, Day and Year; Year is a String here, so Gson writes
 * it as a JSON string, not a number.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantGetTimeTableParameter(
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("ClassId")
    var classId: Int,
    @SerializedName("Day")
    var day: String,
    @SerializedName("Year")
    var year: String
)
