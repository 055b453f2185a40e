/*
 * Selects attendance by standard and class, sent as StandardId and ClassId integers.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantAttendanceListParameter(
    @SerializedName("StandardId")
    var standardId: Int,
    @SerializedName("ClassId")
    var classId: Int
)
