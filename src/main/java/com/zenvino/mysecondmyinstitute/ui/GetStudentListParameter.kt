/*
 * Asks by a UserId for one Year, both sent as integers.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetStudentListParameter(
    @SerializedName("UserId")
    var userId: Int,
    @SerializedName("Year")
    var year: Int
)
