/*
 * Same fields and JSON keys as GetAttendanceParameter: a student id plus FromDate and ToDate
 * strings.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetDisciplineParameter(
    @SerializedName("StudentId")
    var studentid:Int,
    @SerializedName("FromDate")
    var fromdate: String,
    @SerializedName("ToDate")
    var todate: String
)
