package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTeacherResponse

/** Spinner of teachers. */
class AssistantEmployeeAdapter(
    val context: Context,
    val list: ArrayList<AssistantGetTeacherResponse>,
    val mode: String
) : SpinnerRowAdapter<AssistantGetTeacherResponse>(context, list, label = { it.employeeName })
