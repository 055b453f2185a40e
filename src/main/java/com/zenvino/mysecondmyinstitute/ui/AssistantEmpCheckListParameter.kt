/*
 * Asks by EmployeeId; checklistDtetailId defaults to 0 in Kotlin and is still written as
 * ChecklistDtetailId.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantEmpCheckListParameter(
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("ChecklistDtetailId")
    var checklistDtetailId: Int = 0
)
