package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

/** Spinner of a staff member's media, classes or subjects: mode "medium", "class" or "subject". */
class TeacherSubjectAdapter(
    val context: Context,
    val list: ArrayList<TeachersSubjects>,
    val mode: String
) : SpinnerRowAdapter<TeachersSubjects>(context, list, label = { item ->
    when (mode) {
        "medium" -> item.mediumName
        "class" -> item.className
        "subject" -> item.subjectName
        else -> item.standardName
    }
})
