/*
 * Request for one student's tests between FromDate and ToDate; Gson writes each Date in its
 * configured date format.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

import java.util.Date

data class GetTestListParameter(
    @SerializedName("StudentId")
    var studentid:Int,
    @SerializedName("FromDate")
    var fromdate:Date,
    @SerializedName("ToDate")
    var todate:Date
)
