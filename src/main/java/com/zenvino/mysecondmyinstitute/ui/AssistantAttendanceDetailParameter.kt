/*
 * Names one attendance record by AttendanceId, with the IsPdf key held in the Boolean property
 * flag.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantAttendanceDetailParameter(
    @SerializedName("AttendanceId")
    var attendanceId: Int,
    @SerializedName("IsPdf")
    var flag: Boolean
)
