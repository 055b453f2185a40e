/*
 * Selects leave records for one EmployeeId between FromDate and ToDate, both plain strings with no
 * format enforced here.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantEmployeLeaveListParameter(
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("FromDate")
    var fromDate: String,
    @SerializedName("ToDate")
    var toDate: String
)
