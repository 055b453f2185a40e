/*
 * One test of a standard: TestMasterId, date, test type, medium, standard and subject names, paper
 * style, an integer TotalMarks and remarks. Of these, only the standard also arrives as an id. It
 * implements Serializable, so whole entries can travel through Java serialization.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AssistantTestListResponse(
    @SerializedName("TestMasterId")
    var testMasterId: Int,
    @SerializedName("TestDate")
    var testDate: String,
    @SerializedName("TestTypeName")
    var testTypeName: String,
    @SerializedName("MediumName")
    var mediumName: String,
    @SerializedName("StandardName")
    var standardName: String,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("PaperStyle")
    var paperStyle: String,
    @SerializedName("TotalMarks")
    var totalMarks: Int,
    @SerializedName("Remarks")
    var remarks: String,
    @SerializedName("StandardId")
    var standardId: Int
) : Serializable
