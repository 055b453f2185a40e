/*
 * Selects the students of one standard and class for a given Year, all three sent as integers.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantGetStudentsByStandardAndClassParameter(
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("ClassId")
    var classId: Int,
    @SerializedName("Year")
    var year: Int
)
