/*
 * Holds one SubjectId integer, written as {"SubjectId": n}.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordGetChaptersParameter(
    @SerializedName("SubjectId")
    var subjectId: Int
)
