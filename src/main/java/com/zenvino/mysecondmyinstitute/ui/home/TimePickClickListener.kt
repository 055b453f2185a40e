package com.zenvino.mysecondmyinstitute.ui.home

import android.app.TimePickerDialog
import android.view.View

import androidx.fragment.app.Fragment

import java.util.Calendar
import java.util.Locale

/**
 * A time button: a tap opens a 24 h picker at the current time, and the picked time (HH:mm) goes
 * to onpicked.
 */
open class TimePickClickListener(
    private val host: Fragment,
    private val onpicked: (String) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val c = Calendar.getInstance()
        TimePickerDialog(
            host.requireContext(),
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                onpicked(String.format(Locale.US, "%02d:%02d", hourOfDay, minute))
            },
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true
        ).show()
    }
}
