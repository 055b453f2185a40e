/*
 * One student row: id, name, ContactNo and RollNo as strings, and a Boolean Status. RollNo is a
 * string here, not a number.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantGetStudentsByStandardAndClassResponse(
    @SerializedName("StudentId")
    var studentId: Int,
    @SerializedName("StudentName")
    var studentName: String,
    @SerializedName("ContactNo")
    var contactNo: String,
    @SerializedName("RollNo")
    var rollNo: String,
    @SerializedName("Status")
    var status: Boolean
)
