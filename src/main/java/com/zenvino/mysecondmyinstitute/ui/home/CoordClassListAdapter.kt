/*
 * Supplies rows for a list or spinner, each showing the className of one CoordClasses entry. The
 * three-argument constructor is the only one that sets inflater, so getView needs an adapter built
 * through it.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.CoordClasses

class CoordClassListAdapter: BaseAdapter {
    var cxt:Context
    var mysubjectlist : ArrayList<CoordClasses> = ArrayList()
    lateinit var inflater: LayoutInflater
    var keyType: String=""
    constructor(context: Context):super(){
        cxt=context
    }
    constructor(context: Context, mname: ArrayList<CoordClasses>, type: String) : this(context) {
        mysubjectlist = mname
        inflater = cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        keyType = type
    }

    /**
     * BaseAdapter's default builds drop-down rows through getView, so they look the same as the
     * closed view.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return super.getDropDownView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call and convertView is not reused; the Holder only
        // serves this call.
        val holder = Holder()
        val rowView: View
        rowView = inflater.inflate(R.layout.studentsubjectrowitem, null)
        holder.txtsubject = rowView.findViewById(R.id.txtsubject)
        holder.txtsubject!!.text = mysubjectlist[position].className
        return rowView
    }

    class Holder{
        var txtsubject : TextView?=null
    }
    override fun getCount(): Int {
        return mysubjectlist.size
    }

    override fun getItem(position: Int): Any {
        return mysubjectlist[position]
    }

    /**
     * Uses the row position as its id, so ids shift when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
