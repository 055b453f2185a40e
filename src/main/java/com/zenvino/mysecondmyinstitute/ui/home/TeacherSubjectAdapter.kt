package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

/** Spinner of a staff member's media, classes or subjects: mode "medium", "class" or "subject". */
class TeacherSubjectAdapter(
    val context: Context,
    val list: ArrayList<TeachersSubjects>,
    val mode: String
) : BaseAdapter() {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.spinnerrowitem, parent, false)
        val item = list[position]
        view.findViewById<TextView>(R.id.txtspinneritem).text = when (mode) {
            "medium" -> item.mediumName
            "class" -> item.className
            "subject" -> item.subjectName
            else -> item.standardName
        }
        return view
    }
}
