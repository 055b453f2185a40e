/*
 * One checklist item: its ChecklistId and ChecklistName, with a Boolean Status read from a JSON
 * true or false.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantEmpCheckListResponse(
    @SerializedName("ChecklistId")
    var checklistId: Int,
    @SerializedName("ChecklistName")
    var checklistName: String,
    @SerializedName("Status")
    var status: Boolean
)
