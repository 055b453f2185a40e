/*
 * Gson model for one attendance record, with immutable fields: the id, the date, and the standard
 * and class ids held as strings, plus StudentList entries under "List".
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetAddAttendanceDataParameter(
    @SerializedName("AttendanceId")
    val AttendanceId:Int,
    @SerializedName("Date")
    val Date:String,
    @SerializedName("StandardId")
    val StandardId:String,
    @SerializedName("ClassId")
    val ClassId:String,
    @SerializedName("List")
    val List:ArrayList<StudentList>
)
