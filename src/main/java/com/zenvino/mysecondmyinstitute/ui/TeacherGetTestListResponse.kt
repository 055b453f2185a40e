/*
 * One test of a teacher's test list as Gson reads it: master id, date string, total marks, paper
 * style, type, subject, remarks and standard. It is Serializable, so an instance can be put into
 * an Android Bundle or Intent extra.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TeacherGetTestListResponse(
    @SerializedName("TestMasterId")
    var testMasterId: Int,
    @SerializedName("TestDate")
    var dDate: String,
    @SerializedName("TotalMarks")
    var totalMarks: Int,
    @SerializedName("PaperStyle")
    var paperStyle: String,
    @SerializedName("TestTypeName")
    var testTypeName: String,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("Remarks")
    var remarks: String,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("StandardId")
    var standardId: Int
) : Serializable
