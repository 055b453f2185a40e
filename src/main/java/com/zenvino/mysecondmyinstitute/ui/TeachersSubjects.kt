/*
 * Holds one teacher's subject assignment as a Gson-mapped record: each field is filled from the
 * JSON key in its @SerializedName, and Serializable lets the object be put into a Bundle or
 * Intent.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TeachersSubjects(
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("MediumId")
    var mediumId: Int,
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("SubjectId")
    var subjectId: Int,
    @SerializedName("ClassId")
    var classId: Int,
    @SerializedName("MediumName")
    var mediumName: String,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("ClassName")
var className: String
) : Serializable
