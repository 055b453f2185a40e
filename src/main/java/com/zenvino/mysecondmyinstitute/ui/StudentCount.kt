/*
 * Holds a class's standard, medium and name with its boy and girl counts, read from the JSON keys
 * NoOfBoys and NoOfGirls.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class StudentCount(
    @SerializedName("StandardName") var StandardName: String,
    @SerializedName("MediumName") var MediumName: String,
    @SerializedName("ClassName") var ClassName: String,
    @SerializedName("NoOfBoys") var BoyCount: Int,
    @SerializedName("NoOfGirls") var GirlCountt: Int
)
