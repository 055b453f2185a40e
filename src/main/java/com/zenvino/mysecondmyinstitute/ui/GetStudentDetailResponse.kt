package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes the quoted keys, not the property names, so properties can be renamed
 * safely.
 */
data class GetStudentDetailResponse(
    @SerializedName("Name")
    var name: String,
    @SerializedName("Year")
    var year: Int,
    @SerializedName("ContactNo")
    var contactno: String,
    @SerializedName("FatherContactNo")
    var fathercontactno: String,
    @SerializedName("Photo")
    var photo: String,
    @SerializedName("RollNo")
    var rollno: String,
    @SerializedName("Address")
    var Address: String,
    @SerializedName("ClassName")
    var classname: String,
    @SerializedName("DOB")
    var DOB: String,
    @SerializedName("GrNo")
    var GrNo: String,
    @SerializedName("Goal")
    var Goal: String,
    @SerializedName("UID")
    var UID: String)
