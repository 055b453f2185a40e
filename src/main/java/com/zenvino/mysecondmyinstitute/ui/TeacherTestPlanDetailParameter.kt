/*
 * Request body naming one test plan by its TestMasterId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherTestPlanDetailParameter(
    @SerializedName("TestMasterId")
    var testMasterId: Int
)
