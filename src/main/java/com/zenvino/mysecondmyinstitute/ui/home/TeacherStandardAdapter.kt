package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

/** Spinner of standards. */
class TeacherStandardAdapter(val context: Context, val list: ArrayList<TeachersSubjects>) :
    SpinnerRowAdapter<TeachersSubjects>(context, list, label = { it.standardName })
