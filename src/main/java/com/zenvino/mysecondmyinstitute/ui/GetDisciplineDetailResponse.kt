/*
 * One discipline note with its Date, Remarks and an EmployeeName string.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class GetDisciplineDetailResponse(
    @SerializedName("Date")
    var date: String,
    @SerializedName("Remarks")
    var remarks: String,
    @SerializedName("EmployeeName")
    var employeeName: String
)
