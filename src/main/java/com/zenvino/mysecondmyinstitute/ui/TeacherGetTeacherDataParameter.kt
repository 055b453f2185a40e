/*
 * Request body naming one teacher by EmployeeId and a Year, serialized by Gson under those keys.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherGetTeacherDataParameter(
    @SerializedName("EmployeeId")
    var employeeId: Int,
    @SerializedName("Year")
    var year: Int
)
