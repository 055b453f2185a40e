/*
 * Selects employee leaves by CoordinatorId and EmployeeId between FromDate and ToDate, with both
 * dates passed as plain strings.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordEmployeLeaveListParameter(
    @SerializedName("CoordinatorId")
    var coordinatorId: Int,
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("FromDate")
    var fromDate: String,
    @SerializedName("ToDate")
    var toDate: String
)
