/*
 * Shows an attendance list screen. onCreateView inflates the layout, sends the back button to the
 * host activity, and binds a vertical RecyclerView with dividers to an adapter over myattlist. The
 * adapter reads myattlist as it stands, and this class adds no items to it.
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

class AdminAttendanceFragment : Fragment() {

    var myattlist : ArrayList<AttendanceRowItem> = ArrayList()
/**
 * The no-argument adapter is only a placeholder until onCreateView replaces it with one bound to
 * the activity and list.
 */
var adapter : AdminAttendanceListAdapter = AdminAttendanceListAdapter()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.adminattendancefragment, container, false)
        view.findViewById<ImageButton>(R.id.btnatttback).setOnClickListener {

            // activity!! throws if the fragment is no longer attached when the button is tapped.
            activity!!.onBackPressed()
        }
        var recattlist : RecyclerView = view.findViewById(R.id.recoldattendance)
        recattlist.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        // The adapter gets the same list reference, so items added to myattlist later show once
        // the adapter is notified.
        adapter   = AdminAttendanceListAdapter(activity!!,myattlist)
        recattlist.adapter = adapter
        recattlist.addItemDecoration(DividerItemDecoration(activity!!, DividerItemDecoration.VERTICAL))
        return view
    }

}
