/*
 * Pairs a student id with a status flag, mapped to the JSON keys StudentId and Status.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class MemberStudentData(@SerializedName("StudentId") val StudentId: Int,
                             @SerializedName("Status") val Status: Boolean)
