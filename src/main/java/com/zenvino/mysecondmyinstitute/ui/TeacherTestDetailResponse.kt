/*
 * Reply to a test detail request: the students' marks, read from the Students key.
 */
package com.zenvino.mysecondmyinstitute.ui

import com.google.gson.annotations.SerializedName

data class TeacherTestDetailResponse(
    @SerializedName("Students")
    var studentMarks: ArrayList<StudentMarksData>
)
