/*
 * Selects one student's results for one TestTypeId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetTestsResultParameter(
    @SerializedName("StudentId")
    var studentId: Int,
    @SerializedName("TestTypeId")
    var testTypeId: Int
)
