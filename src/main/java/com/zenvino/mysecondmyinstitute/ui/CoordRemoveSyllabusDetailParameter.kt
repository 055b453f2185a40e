/*
 * Holds one SyllabusId integer, written as {"SyllabusId": n}.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordRemoveSyllabusDetailParameter(
    @SerializedName("SyllabusId")
    var syllabusId: Int
)
