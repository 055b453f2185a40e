/*
 * Selects test plans for one StandardId and a Date string.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StudTestPlanParameter(
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("Date")
    var date: String
)
