/*
 * Selects the notices of one StandardId between FromDate and ToDate.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherGetNoticeParameter(
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("FromDate")
    var fromDate: String,
    @SerializedName("ToDate")
    var toDate: String
)
