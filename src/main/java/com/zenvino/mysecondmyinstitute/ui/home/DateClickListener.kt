package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.view.View

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Date button of AssistantAddLectureDetail: the picked day is shown as dd-MMM-yyyy and kept in
 * selectedfromdate as yyyy-MM-dd for the request, as the screen's defaults are.
 */
class DateClickListener(val f: AssistantAddLectureDetail) : View.OnClickListener {
    override fun onClick(v: View?) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            f.requireContext(),
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val selected = Calendar.getInstance()
                selected.set(year, month, dayOfMonth)
                f.btndate.text = SimpleDateFormat("dd-MMM-yyyy").format(selected.time)
                f.selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(selected.time)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
}
