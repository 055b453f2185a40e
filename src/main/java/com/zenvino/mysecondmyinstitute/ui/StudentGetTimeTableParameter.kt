/*
 * Pairs StandardId and ClassId, both written by Gson as JSON numbers.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StudentGetTimeTableParameter(
        @SerializedName("StandardId") var StandardId : Int,
        @SerializedName("ClassId") var ClassId : Int
)
