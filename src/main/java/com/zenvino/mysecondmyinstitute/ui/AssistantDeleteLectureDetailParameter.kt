/*
 * Holds one integer under the Id key, written by Gson as {"Id": n}.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantDeleteLectureDetailParameter(
    @SerializedName("Id")
    var id: Int
)
