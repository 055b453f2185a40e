/*
 * Carries homework query filters that Gson serializes under the annotated keys, with dates as text
 * and ids as integers.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetHomeworkDetailParameter(
    @SerializedName("FromDate") var fromdate: String,
    @SerializedName("ToDate") var todate: String,
    @SerializedName("SubjectId") var subjectid:Int,
    @SerializedName("StudentId") var studentid:Int,
    @SerializedName("TestTypeId") var testtypeid:Int


)
