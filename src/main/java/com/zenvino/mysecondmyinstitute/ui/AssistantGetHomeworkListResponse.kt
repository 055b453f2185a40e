/*
 * One homework entry with display names and ids for medium, standard, class and subject, given and
 * submission dates as strings, remarks and the EmployeeId. It implements Serializable, so a whole
 * entry can travel through Java serialization, such as a Bundle extra.
 * TeacherGetHomeworkListResponse aliases this type, so both routes share it.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AssistantGetHomeworkListResponse(
    @SerializedName("HomeworkId")
    var homeworkId: Int,
    @SerializedName("GivenDate")
    var givenDate: String,
    @SerializedName("SubmissionDate")
    var submissionDate: String,
    @SerializedName("Remarks")
    var remarks: String,
    @SerializedName("MediumName")
    var mediumName: String,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("ClassName")
    var className: String,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("MediumId")
    var mediumId: Int,
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("ClassId")
    var classId: Int,
    @SerializedName("SubjectId")
    var subjectId: Int,
    @SerializedName("EmployeeId")
    var employeeId: Int
) : Serializable
