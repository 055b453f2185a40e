/*
 * Holds one LeaveId integer, written as {"LeaveId": n}.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class CoordRemoveEmployeeLeaveParameter(
    @SerializedName("LeaveId")
    var leaveId: Int
)
