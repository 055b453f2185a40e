/*
 * Leave totals as three integers, TotalLeave, TotalConsumed and PendingLeaves, each read as sent
 * and not derived here.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class EmpLeaveStatusResponse(
    @SerializedName("TotalLeave")
    var totalLeave: Int,
    @SerializedName("TotalConsumed")
    var totalConsumed: Int,
    @SerializedName("PendingLeaves")
    var pendingLeaves: Int
)
