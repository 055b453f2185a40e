/*
 * Lectures of one standard and class in a date range; toDate comes before fromDate in the
 * constructor, so positional arguments take the end date first.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantLectureDetailParameter(
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("ClassId")
    var classId: Int,
    @SerializedName("ToDate")
    var toDate: String,
    @SerializedName("FromDate")
    var fromDate: String
)
