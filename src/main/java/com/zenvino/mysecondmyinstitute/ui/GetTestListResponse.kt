/*
 * Has the same keys and types as GetTestListParameter; Gson parses both dates with its configured
 * date format.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

import java.util.Date

data class GetTestListResponse(
    @SerializedName("StudentId")
    var studentid:Int,
    @SerializedName("FromDate")
    var fromdate:Date,
    @SerializedName("ToDate")
    var todate:Date
)
