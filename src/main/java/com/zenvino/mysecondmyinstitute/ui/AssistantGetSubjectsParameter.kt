/*
 * Holds one StandardId integer; Gson writes it as {"StandardId": n}.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantGetSubjectsParameter(
    @SerializedName("StandardId")
    var standardId: Int
)
