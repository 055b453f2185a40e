/*
 * One attendance record for a class on one date: ids for the record, standard and class, display
 * names with the medium, and Present and Absent as integers. Nothing here computes or checks those
 * counts.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantAttendanceListResponse(
    @SerializedName("AttendanceId")
    var attendanceId: Int,
    @SerializedName("Date")
    var date: String,
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("ClassId")
    var classId: Int,
    @SerializedName("MediumName")
    var mediumName: String,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("ClassName")
    var className: String,
    @SerializedName("Present")
    var present: Int,
    @SerializedName("Absent")
    var absent: Int
)
