/*
 * Timetable entry that nests more entries of its own type under TimeTableList, making a tree;
 * IsHeader marks header rows. It matches AssistantGetTimeTableResponse key for key.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StudentGetTimeTableResponse(
    @SerializedName("Day")
    var day: String,
    @SerializedName("Time")
    var time: String,
    @SerializedName("Subject")
    var subject: String,
    @SerializedName("Employee")
    var employee: String,
    @SerializedName("IsHeader")
    var isHeader: Boolean,
    @SerializedName("TimeTableList")
    var timeTableList: ArrayList<StudentGetTimeTableResponse>
)
