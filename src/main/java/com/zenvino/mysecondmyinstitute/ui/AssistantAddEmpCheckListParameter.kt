/*
 * Gson request body that pairs an employee and a date with checklist entries, sending the List
 * property as a JSON array under the key "List".
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class AssistantAddEmpCheckListParameter(
    @SerializedName("ChecklistDtetailId")
    var ChecklistDtetailId: Int,

    @SerializedName("date")
    var date: String,

    @SerializedName("EmployeeId")
    var EmployeeId: Int,

    @SerializedName("List")
    var List: ArrayList<AssistantEmpCheckListResponse>
)
