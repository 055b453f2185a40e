/*
 * Holds one subject read from JSON: Gson fills subdetail from SubjectName and subid from
 * SubjectId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetSubjectsResponse(
    @SerializedName("SubjectName")
    var subdetail: String,
    @SerializedName("SubjectId")
    var subid: Int
)
