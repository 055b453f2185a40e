package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetTestTypeResponse

/** Spinner of test types. */
class TestTypeAdapter(
    val context: Context,
    val list: ArrayList<GetTestTypeResponse>,
    val mode: String
) : BaseAdapter() {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.spinnerrowitem, parent, false)
        view.findViewById<TextView>(R.id.txtspinneritem).text = list[position].testTypeName
        return view
    }
}

typealias TeacherTestTypeSpinnerAdapter = TestTypeAdapter
