package com.zenvino.mysecondmyinstitute.ui.home

import android.app.TimePickerDialog
import android.view.View

import java.util.Calendar
import java.util.Locale

/**
 * To-time button of AssistantAddLectureDetail: the picked time (24 h, HH:mm) goes on the button and
 * into strtotime.
 */
class ToTimeClickListener(val f: AssistantAddLectureDetail) : View.OnClickListener {
    override fun onClick(v: View?) {
        val c = Calendar.getInstance()
        TimePickerDialog(
            f.requireContext(),
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                f.strtotime = String.format(Locale.US, "%02d:%02d", hourOfDay, minute)
                f.btntotime.text = f.strtotime
            },
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true
        ).show()
    }
}
