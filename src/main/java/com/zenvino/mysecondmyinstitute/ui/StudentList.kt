/*
 * Holds one student row of roll number, id, name and a Boolean Status, mapped from capitalized
 * JSON keys.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StudentList(
        @SerializedName("RollNo") var rollNo: String,
        @SerializedName("StudentId") var studentId: Int,
        @SerializedName("StudentName") var studentName: String,
        @SerializedName("Status") var status: Boolean

)
