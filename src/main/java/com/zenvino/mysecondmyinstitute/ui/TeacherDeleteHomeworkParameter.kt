/*
 * Holds one HomeworkId integer, written as {"HomeworkId": n}.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherDeleteHomeworkParameter(
    @SerializedName("HomeworkId")
    var homeworkId: Int
)
