/*
 * Supplies rows for a list of subjects. Each row inflates studentsubjectrowitem and shows the
 * subdetail text of the GetSubjectsResponse at its position. The two-argument constructor
 * delegates to the one-argument one for the context, then stores the list and obtains the
 * LayoutInflater. Only that constructor sets inflater, so getView needs an adapter built through
 * it. The row's position also serves as its item ID.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsResponse

class StudentSubjectListAdapter : BaseAdapter {
    constructor(cxt: Context): super(){
        this.cxt = cxt
    }
    internal class Holder {
        var txtsubject: TextView? = null
    }

    var cxt : Context
    lateinit var inflater: LayoutInflater
    var mysubjectlist : ArrayList<GetSubjectsResponse> = ArrayList()
    /**
     * The given list is kept by reference, not copied.
     */
    constructor(context: Context, mname: ArrayList<GetSubjectsResponse>) : this(cxt = context) {
        this.mysubjectlist = mname
        inflater = this.cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return mysubjectlist.size
    }

    override fun getItem(position: Int): Any {
        return mysubjectlist.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: Holder
        // A new row is inflated on every call; convertView and parent are not used here.
        convertView = inflater!!.inflate(R.layout.studentsubjectrowitem, null)
        holder = Holder()
        holder.txtsubject = convertView.findViewById(R.id.txtsubject)


        holder.txtsubject!!.text = mysubjectlist.get(position).subdetail

        return convertView
    }

    /**
     * Drop-down rows fall back to BaseAdapter's default, which returns getView's row.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val convertView = super.getDropDownView(position, convertView, parent)

        return convertView
    }
}
