/*
 * One lecture slot with date, From and To times, an IsTaken flag, and ids with names for medium,
 * standard, class, subject and employee. Property names differ from keys: Date fills fromdate,
 * From fills fromtime, To fills totime, MeduimId fills mediumId and MediumName fills meduimName.
 * It is Serializable, and TeacherGetLectureDetailResponse aliases it.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AssistantLectureDetailResponse(
    @SerializedName("LectureDetailId")
    var lecturedetailsid: Int,
    @SerializedName("Date")
    var fromdate: String,
    @SerializedName("From")
    var fromtime: String,
    @SerializedName("To")
    var totime: String,
    @SerializedName("IsTaken")
    var isTaken: Boolean,
    @SerializedName("MediumName")
    var meduimName: String,
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("ClassId")
    var classId: Int,
    @SerializedName("SubjectId")
    var subjectId: Int,
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("MeduimId")
    var mediumId: Int,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("ClassName")
    var className: String,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("EmployeeName")
    var employeeName: String
) : Serializable
