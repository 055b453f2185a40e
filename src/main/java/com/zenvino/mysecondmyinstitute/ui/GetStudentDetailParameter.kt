/*
 * Wraps a single id that Gson serializes under the lowercase key id.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetStudentDetailParameter(
    @SerializedName("id") var id: Int
)
