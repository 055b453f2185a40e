/*
 * Wraps the List key as a list of StudentList entries that Gson fills from a JSON array.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class AssistantAttendanceDetailResponse(
    @SerializedName("List")
    var list: ArrayList<StudentList>
)
