/*
 * Carries a list of standard ids, written by Gson as a JSON array under StandardIds.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantGetTeacherParameter(
    @SerializedName("StandardIds")
    var standardIds: ArrayList<Int>
)
