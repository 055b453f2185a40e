/*
 * New test: TestMasterId goes in testId, TestDate in date, and medium, standard, subject and test
 * type each come as a name and an id, plus PaperStyle, TotalMarks, Remarks and EmployeeId. Gson
 * writes every property under its annotated key, so renaming a property leaves the JSON unchanged.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherCreateTestParameter(
    @SerializedName("TestMasterId")
    var testId: Int,
    @SerializedName("TestDate")
    var date: String,
    @SerializedName("MediumName")
    var mediumName: String,
    @SerializedName("MediumId")
    var mediumId: Int,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("SubjectId")
    var subjectId: Int,
    @SerializedName("TestTypeName")
    var testTypeName: String,
    @SerializedName("TestTypeId")
    var testTypeId: Int,
    @SerializedName("PaperStyle")
    var paperStyle: String,
    @SerializedName("TotalMarks")
    var totalMarks: Int,
    @SerializedName("Remarks")
    var remarks: String,
    @SerializedName("EmployeeId")
    var employeeId: Int
)
