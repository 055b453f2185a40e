package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import com.zenvino.mysecondmyinstitute.ui.GetStudentListDataResponse

/** Spinner of a class's students. */
class StudentAdapter(val context: Context, val list: ArrayList<GetStudentListDataResponse>) :
    SpinnerRowAdapter<GetStudentListDataResponse>(context, list, label = { it.studentName })
