/*
 * Shows one day of the staff time table as a list of periods. newInstance creates a page for a day
 * name. onCreateView finds the first non-null header in the shared timetabledata whose day matches
 * that name and lists its TimeTableList. The day also travels in the arguments bundle, so a page
 * the system rebuilds still knows it. A day without a header shows an empty list.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTimeTableResponse

/**
 * One day page of the staff time table (CoordTimeTable's pager): the periods of the header entry
 * in timetabledata whose day matches this page's day.
 */
class TimeTableDetail : Fragment() {

    var lsttimetable: ListView? = null
    var currentday: String = ""

    companion object {

        // Filled by the host before the pager adapter is built; one header entry per day.
        var timetabledata: ArrayList<AssistantGetTimeTableResponse?> = ArrayList()

        /**
         * Stores the day both as an argument and in the field; onCreateView prefers the argument.
         */
        fun newInstance(myday: String): Fragment {
            val fragment = TimeTableDetail()
            val args = Bundle()
            args.putString("day", myday)
            fragment.arguments = args
            fragment.currentday = myday
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.timetabledata, container, false)
        lsttimetable = rootView.findViewById<View>(R.id.lsttimetable) as ListView
        currentday = arguments?.getString("day") ?: currentday

        // Matching ignores case, so a page for "monday" finds a header whose day is "Monday".
        val header = timetabledata.find { it != null && it.day.equals(currentday, true) }
        // With no matching header, or a null period list, the page shows an empty list.
        val periods: ArrayList<AssistantGetTimeTableResponse> = header?.TimeTableList ?: ArrayList()
        lsttimetable!!.adapter = PeriodAdapter(requireContext(), periods)
        return rootView
    }

    class PeriodAdapter(val cxt: Context, val periods: ArrayList<AssistantGetTimeTableResponse>) : BaseAdapter() {
        override fun getCount(): Int {
            return periods.size
        }

        override fun getItem(position: Int): Any {
            return periods[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses a recycled row when the ListView passes one, so every text is set again
            // below.
            val rowview = convertView ?: LayoutInflater.from(cxt).inflate(R.layout.studenttimetablechildrowitem, parent, false)
            rowview.findViewById<TextView>(R.id.txtstdtime).text = "Time : " + periods[position].time
            rowview.findViewById<TextView>(R.id.txtstdsubject).text = "Sub : " + periods[position].subject
            // This label shows the period's employee.
            rowview.findViewById<TextView>(R.id.txtstdmediumstandardclass).text = "Teacher : " + periods[position].employee
            return rowview
        }
    }
}
