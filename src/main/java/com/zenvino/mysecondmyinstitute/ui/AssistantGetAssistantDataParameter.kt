/*
 * Asks for an employee's data for one Year, both sent as integers under EmployeeId and Year.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantGetAssistantDataParameter(
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("Year")
    var year: Int
)
