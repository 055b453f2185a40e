package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar

class MyUtilities {

    /**
     * Opens a date picker on today. The picked day goes to dateInterface as "dd-MMM-yyyy" text,
     * a "yyyy-MM-dd" value and the Calendar.
     */
    fun setDate(context: Context, dateInterface: DateInterface) {
        val cal = Calendar.getInstance()
        val picker = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val picked = Calendar.getInstance()
            picked.set(year, month, dayOfMonth)
            val retdate = SimpleDateFormat("dd-MMM-yyyy").format(picked.time)
            val sqlDate = SimpleDateFormat("yyyy-MM-dd").format(picked.time)
            dateInterface.returnData(retdate, sqlDate, picked)
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        picker.show()
    }
}
