/*
 * Gson model carrying a single Year value, held as a String.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetHolidaysListParameter(
    @SerializedName("Year")
    val Year:String
)
