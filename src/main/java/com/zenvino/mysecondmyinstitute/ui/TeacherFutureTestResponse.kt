/*
 * One upcoming test carrying the same fourteen keys as TeacherCreateTestParameter in a different
 * order: TestMasterId, the date, medium, standard, subject and test type each by id and name,
 * PaperStyle, TotalMarks, Remarks and EmployeeId. An entry therefore maps onto that parameter key
 * for key, though the property names testMasterId and testDate differ from testId and date there.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherFutureTestResponse(
    @SerializedName("TestMasterId")
    var testMasterId: Int,
    @SerializedName("TestDate")
    var testDate: String,
    @SerializedName("TestTypeId")
    var testTypeId: Int,
    @SerializedName("TestTypeName")
    var testTypeName: String,
    @SerializedName("MediumId")
    var mediumId: Int,
    @SerializedName("MediumName")
    var mediumName: String,
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("SubjectId")
    var subjectId: Int,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("PaperStyle")
    var paperStyle: String,
    @SerializedName("TotalMarks")
    var totalMarks: Int,
    @SerializedName("Remarks")
    var remarks: String,
    @SerializedName("EmployeeId")
    var employeeId: Int
)
