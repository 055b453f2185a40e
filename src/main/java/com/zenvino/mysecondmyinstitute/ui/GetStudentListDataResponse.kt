/*
 * Holds one student list entry that Gson fills from the quoted JSON keys.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

/**
 * Status defaults to true only for Kotlin constructor calls that omit it.
 */
data class GetStudentListDataResponse(
    @SerializedName("StudentId")
    var studentId: Int,
    @SerializedName("StudentName")
    var studentName: String,
    @SerializedName("ContactNo")
    var ContactNo: String,
    @SerializedName("RollNo")
    var rollNo: String,
    @SerializedName("Status")
    var status: Boolean = true
)
