/*
 * Request body for one test's details within one class: TestMasterId and ClassId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherTestDetailParameter(
    @SerializedName("TestMasterId")
    var testMasterId: Int,
    @SerializedName("ClassId")
    var classId: Int
)
