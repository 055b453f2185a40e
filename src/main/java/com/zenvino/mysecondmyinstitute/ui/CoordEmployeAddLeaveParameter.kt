/*
 * New leave for an employee: LeaveId, employee id and name, FromDate, ToDate, NoOfDays and Reason.
 * NoOfDays is sent as given; nothing here derives it from the two dates.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordEmployeAddLeaveParameter(
    @SerializedName("LeaveId")
    var leaveId: Int,
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("EmployeeName")
    var employeeName: String,
    @SerializedName("FromDate")
    var fromDate: String,
    @SerializedName("ToDate")
    var toDate: String,
    @SerializedName("NoOfDays")
    var noOfDays: Int,
    @SerializedName("Reason")
    var reason: String
)
