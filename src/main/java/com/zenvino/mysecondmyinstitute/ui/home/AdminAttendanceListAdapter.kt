/*
 * Binds a list of AttendanceRowItem to rows of the adminattendancerowitem layout, showing each
 * item's title with the present checkbox hidden. The no-argument constructor leaves activity null
 * and the list empty, so the adapter shows no rows; the secondary constructor sets both. Its
 * Holder is also used by AdminTakeAttendanceListAdapter.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AttendanceRowItem

/** Rows of AdminAttendanceFragment: one title per AttendanceRowItem; empty when built with no list. */
class AdminAttendanceListAdapter() : RecyclerView.Adapter<AdminAttendanceListAdapter.Holder>() {
    var activity: FragmentActivity? = null
    var mylist: ArrayList<AttendanceRowItem> = ArrayList()

    constructor(act: FragmentActivity, list: ArrayList<AttendanceRowItem>) : this() {
        activity = act
        mylist = list
    }

    class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtadmintitle: TextView = rowview.findViewById(R.id.txtadmintitle)
        var chkadminpresent: CheckBox = rowview.findViewById(R.id.chkadminpresent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.adminattendancerowitem, parent, false))
    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.txtadmintitle.text = mylist[position].title
        // Every row here hides the checkbox; AdminTakeAttendanceListAdapter, which shares this
        // Holder, shows it on child rows.
        holder.chkadminpresent.visibility = View.GONE
    }
}
