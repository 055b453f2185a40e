/*
 * Carries a list of standard ids as a JSON array under StandardIds.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantStudyMaterialListParameter(
    @SerializedName("StandardIds")
    var standardIds: ArrayList<Int>
)
