/*
 * Selects test plans for a list of subject ids, sent as a JSON array, between FromDate and ToDate.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordTestPlanParameter(
    @SerializedName("SubjectIds")
    var subjectIds: ArrayList<Int>,
    @SerializedName("FromDate")
    var fromDate: String,
    @SerializedName("ToDate")
    var toDate: String
)
