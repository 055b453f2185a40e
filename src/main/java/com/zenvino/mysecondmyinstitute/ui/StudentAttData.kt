/*
 * Holds one student's id, name, contact number and roll number, mapped to and from JSON by Gson
 * through @SerializedName.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StudentAttData(
        @SerializedName("StudentId")
        var StudentId: Int,
        @SerializedName("StudentName")
        var StudentName: String,
        @SerializedName("ContactNo")
        var ContactNo: String,
        @SerializedName("RollNo")
        var RollNo: String

)
