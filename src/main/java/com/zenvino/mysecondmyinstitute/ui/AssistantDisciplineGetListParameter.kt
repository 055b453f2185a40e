/*
 * Asks by EmployeeId; disciplineId defaults to 0 when built in Kotlin, and Gson still writes it,
 * so the JSON carries "DisciplineId":0.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantDisciplineGetListParameter(
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("DisciplineId")
    var disciplineId: Int = 0
)
