/*
 * Flattens the headers and their children into one list of rows and binds each row to the shared
 * admin attendance row. Headers are bold with no checkbox; children are in normal weight with the
 * checkbox shown. The flattened list is not stored: each count and each bind rebuilds it from
 * headers.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AttendanceRowItem

/**
 * Rows of AdminTakeAttendance: each header row followed by its children (getMyChildren), the
 * children with a present tick.
 */
class AdminTakeAttendanceListAdapter(var activity: FragmentActivity, var headers: ArrayList<AttendanceRowItem>) :
    RecyclerView.Adapter<AdminAttendanceListAdapter.Holder>() {

    /**
     * Example: header A with children a1 and a2, then header B with none, gives A, a1, a2, B. The
     * count is 4, and position 3 binds B.
     */
    fun rows(): List<AttendanceRowItem> {
        val rows = ArrayList<AttendanceRowItem>()
        for (header in headers) {
            rows.add(header)
            rows.addAll(header.getMyChildren())
        }
        return rows
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminAttendanceListAdapter.Holder {
        return AdminAttendanceListAdapter.Holder(
            LayoutInflater.from(activity).inflate(R.layout.adminattendancerowitem, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return rows().size
    }

    override fun onBindViewHolder(holder: AdminAttendanceListAdapter.Holder, position: Int) {
        val row = rows()[position]
        holder.txtadmintitle.text = row.title
        holder.txtadmintitle.setTypeface(null, if (row.isHeader()) Typeface.BOLD else Typeface.NORMAL)
        holder.chkadminpresent.visibility = if (row.isHeader()) View.GONE else View.VISIBLE
    }
}
