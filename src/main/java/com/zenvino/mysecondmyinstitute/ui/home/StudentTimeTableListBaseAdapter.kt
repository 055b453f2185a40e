/*
 * Turns a day's timetable into list rows, but reads only the first element of the list it gets.
 * Each row is one entry of myattlist[0].timeTableList and shows that entry's time, subject and
 * employee, each with a text label. getCount returns 0 for an empty list. getItem and getView
 * index myattlist[0] directly, so they rely on getCount reporting rows only when that element
 * exists.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudentGetTimeTableResponse

/**
 * mylist holds the entries for one day, as built by StudentTimeTableDetail. Only element 0 is ever
 * read.
 */
class StudentTimeTableListBaseAdapter(val cxt : Context, mylist : ArrayList<StudentGetTimeTableResponse>) : BaseAdapter() {
    var mycxt : Context
    var myattlist : ArrayList<StudentGetTimeTableResponse>



    init {
        myattlist = mylist
        mycxt = cxt
    }

    override fun getItem(position: Int): Any {

        // The position indexes the nested list of the first entry, not myattlist itself. For
        // example, position 2 returns myattlist[0].timeTableList[2].
        return myattlist[0].timeTableList[position]
    }

    override fun hasStableIds(): Boolean {

        // Ids are just positions, so they are not stable when the data changes.
        return false
    }

    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    override fun getCount(): Int {

        // No entries for the day means nothing to show
        if (myattlist.isEmpty())
        {
            return 0
        }
        // The count comes only from the first entry's nested list. A second entry for the same day
        // adds no rows.
        return myattlist[0].timeTableList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View
    {


        val rowview: View

        // A recycled row from the ListView is reused. A new row is inflated only when convertView
        // is null.
        if(convertView==null)
        {
            val inflater = cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The row is inflated with a null parent, so the layout params on the row's root are
            // not applied against the ListView.
            rowview = inflater.inflate(R.layout.studenttimetablechildrowitem, null)
        }
        else
        {
            rowview = convertView!!
        }


        val lbltime = rowview.findViewById<TextView>(R.id.txtstdtime)
        lbltime.setText("Time : " + myattlist[0].timeTableList[position].time)
        val lblsubject = rowview.findViewById<TextView>(R.id.txtstdsubject)
        lblsubject.setText("Sub : " + myattlist[0].timeTableList[position].subject)



        //------------------------------------Teacher---------------------------------------------
        val lblempname = rowview.findViewById<TextView>(R.id.txtstdmediumstandardclass)
        // The teacher's name goes into the view whose id is txtstdmediumstandardclass.
        lblempname.setText("Teacher : " + myattlist[0].timeTableList[position].employee)

        return rowview
    }

}
