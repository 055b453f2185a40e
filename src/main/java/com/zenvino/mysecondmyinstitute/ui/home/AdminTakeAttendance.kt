/*
 * Builds an attendance screen whose RecyclerView shows month headers, each holding date children.
 * The data is generated in memory rather than loaded. onCreateView makes a fresh arrayList on
 * every call, fills it, and hands it to AdminTakeAttendanceListAdapter. Both lateinit fields are
 * therefore set only after the view has been created, and reading them earlier throws.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AttendanceRowItem

class AdminTakeAttendance : Fragment() {
    lateinit var arrayList: ArrayList<AttendanceRowItem>
    lateinit var adapter: AdminTakeAttendanceListAdapter

    companion object {
        /**
         * Attaches an empty Bundle as the arguments, so arguments is non-null even though nothing
         * is read from it.
         */
        fun newInstance(): AdminTakeAttendance {
            val fragment = AdminTakeAttendance()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.admintakeattendance, container, false)
        view.findViewById<ImageButton>(R.id.btnadattback).setOnClickListener {

            activity!!.onBackPressed()
        }
        val studentesList : RecyclerView = view.findViewById(R.id.recstudentlist)
        arrayList = ArrayList<AttendanceRowItem>()
        var month = ""
        // Both ranges are inclusive. i = 0..2 gives three headers ("0th month", "1th month", "2th
        // month"). k = 0..10 gives eleven children per header, 33 in all. Each child's label
        // depends only on i, so the eleven children under a header share one text.
        for (i in 0..2) {
            month = i.toString() + "th month"
            val item = AttendanceRowItem(month)
            item.setHeader(true)
            for (k in 0..10) {
                val d = i.toString() + "-June-2019"
                val itemt = AttendanceRowItem(d)
                itemt.setHeader(false)
                // Children go into the header's own list, not into arrayList, so arrayList holds
                // only the three headers.
                item.getMyChildren().add(itemt)
            }
            arrayList.add(item)
        }
        // The adapter receives this same list instance, not a copy.
        adapter = AdminTakeAttendanceListAdapter(activity!!,arrayList)

        studentesList.setLayoutManager(LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false))
        studentesList.setAdapter(adapter)
        studentesList.addItemDecoration(DividerItemDecoration(activity!!, DividerItemDecoration.VERTICAL))

        return view
    }
}
