/*
 * One test result: TestMasterId, date, type and subject names, the integers TotalMarks and Marks,
 * and an IsAbsent flag. Marks arrives as sent; nothing here checks it against TotalMarks.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetTestsResultResponse(
    @SerializedName("TestMasterId")
    var testMasterId: Int,
    @SerializedName("TestDate")
    var testDate: String,
    @SerializedName("TestTypeName")
    var testTypeName: String,
    @SerializedName("SubjectName")
    var subjectName: String,
    @SerializedName("TotalMarks")
    var totalMarks: Int,
    @SerializedName("Marks")
    var marks: Int,
    @SerializedName("IsAbsent")
    var isAbsent: Boolean
)
