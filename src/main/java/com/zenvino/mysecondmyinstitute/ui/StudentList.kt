package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

/**
 * Status maps to a JSON boolean, and RollNo stays a string, unlike StudentId.
 */
data class StudentList(
        @SerializedName("RollNo") var RollNo: String,
        @SerializedName("StudentId") var StudentId: Int,
        @SerializedName("StudentName") var StudentName: String,
        @SerializedName("Status") var Status: Boolean

)
