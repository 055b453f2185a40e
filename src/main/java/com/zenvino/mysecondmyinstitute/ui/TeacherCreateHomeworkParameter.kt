/*
 * New homework with dates, remarks, and ids and names for class and subject. Property names do not
 * follow keys: testid holds HomeworkId, startdate GivenDate, submitdate SubmissionDate, testtypeid
 * ClassId, subjctid SubjectId, teachertest ClassName, subjtest SubjectName and employid
 * EmployeeId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherCreateHomeworkParameter(
    @SerializedName("HomeworkId")
    var testid: Int,
    @SerializedName("GivenDate")
    var startdate: String,
    @SerializedName("SubmissionDate")
    var submitdate: String,
    @SerializedName("MediumId")
    var mediumid: Int,
    @SerializedName("StandardId")
    var standardid: Int,
    @SerializedName("ClassId")
    var testtypeid: Int,
    @SerializedName("SubjectId")
    var subjctid: Int,
    @SerializedName("ClassName")
    var teachertest: String,
    @SerializedName("SubjectName")
    var subjtest: String,
    @SerializedName("Remarks")
    var remarks: String,
    @SerializedName("EmployeeId")
    var employid: Int
)
