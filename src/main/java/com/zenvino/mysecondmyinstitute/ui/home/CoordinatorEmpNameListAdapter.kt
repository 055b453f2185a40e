package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeeListResponse

/**
 * Spinner rows of employee names; getItem returns the CoordEmployeeListResponse itself.
 */
class CoordinatorEmpNameListAdapter(var cxt: Context, var myemplist: ArrayList<CoordEmployeeListResponse>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowView = convertView ?: LayoutInflater.from(cxt).inflate(R.layout.studentsubjectrowitem, parent, false)
        val txtsubject = rowView.findViewById<TextView>(R.id.txtsubject)
        txtsubject.text = myemplist[position].employeeName
        return rowView
    }

    override fun getCount(): Int {
        return myemplist.size
    }

    override fun getItem(position: Int): Any {
        return myemplist[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
