/*
 * Attendance update with AttendanceId, Date and a List of StudentList entries. StandardId and
 * ClassId are Strings here, so Gson writes them quoted, unlike the integer ids elsewhere.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetUpdateAttendanceDataParameter(
    @SerializedName("AttendanceId")
    var attendanceId: Int,
    @SerializedName("Date")
    var date: String,
    @SerializedName("StandardId")
    var standardId: String,
    @SerializedName("ClassId")
    var classId: String,
    @SerializedName("List")
    var list: ArrayList<StudentList>
)
