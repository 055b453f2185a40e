package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

/**
 * Keys differ from property names: fromdate goes out as "Date", fromtime as "From", totime as
 * "To", and meduimname as "MediumName", while mediumid goes out as "MeduimId".
 */
data class AssistantAddLectureDetailParameter(
    @SerializedName("LectureDetailId")
    var lecturedetaillist: Int,

    @SerializedName("Date")
    var fromdate: String,

    @SerializedName("From")
    var fromtime: String,

    @SerializedName("To")
    var totime: String,

    @SerializedName("IsTaken")
    var istaken: Boolean,

    @SerializedName("MediumName")
    var meduimname: String,

    @SerializedName("StandardName")
    var standardname: String,

    @SerializedName("ClassName")
    var classname: String,

    @SerializedName("SubjectName")
    var subjectname: String,

    @SerializedName("EmployeeName")
    var employeename: String,

    @SerializedName("MeduimId")
    var mediumid: Int,

    @SerializedName("StandardId")
    var standordid: Int,

    @SerializedName("ClassId")
    var classid: Int,

    @SerializedName("SubjectId")
    var subjectid: Int,

    @SerializedName("EmployeeId")
    var employeeid: Int
)
