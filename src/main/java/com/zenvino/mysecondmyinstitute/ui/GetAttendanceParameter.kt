/*
 * Gson model holding a student id and a FromDate–ToDate range, kept as unparsed strings.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetAttendanceParameter(
    @SerializedName("StudentId")
    var studentid:Int,
    @SerializedName("FromDate")
    var fromdate: String,
    @SerializedName("ToDate")
    var todate: String
)
