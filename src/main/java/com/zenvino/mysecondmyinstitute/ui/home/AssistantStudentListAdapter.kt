/*
 * Binds student rows for taking attendance. Each checkbox writes straight into the status of the
 * matching item in datalist. The adapter keeps no copy, so a caller holding the same list reads
 * the ticks back without any further call.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetStudentListDataResponse

/**
 * Students of a new attendance (AssistantAddAttendance, add mode): roll number, name and a present
 * tick that writes into the item's status, which the save reads.
 */
class AssistantStudentListAdapter(private var datalist: ArrayList<GetStudentListDataResponse>, private val contex: Context) : RecyclerView.Adapter<AssistantStudentListAdapter.MyViewHolder>() {

    /**
     * Looks up the row's views once when the row is inflated.
     */
    class MyViewHolder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var lblRollNo = rowview.findViewById<TextView>(R.id.lblRollno)
        var lblName = rowview.findViewById<TextView>(R.id.lblName)
        var chkatten = rowview.findViewById<CheckBox>(R.id.chkAttendance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.assistantstudentlistraw, parent, false)
        return MyViewHolder(rowView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null roll number shows as an empty label.
        holder.lblRollNo.text = datalist[position].rollNo ?: ""
        holder.lblName.text = datalist[position].studentName

        // Detach the recycled row's listener before setting the state.
        holder.chkatten.setOnCheckedChangeListener(null)
        // With no listener attached, this assignment cannot fire the old row's listener and write
        // this value into another item.
        holder.chkatten.isChecked = datalist[position].status
        // Attached after the state is set, so only user taps change status. It writes by the
        // position captured at bind time.
        holder.chkatten.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                datalist[position].status = isChecked
            }
        })
    }

    override fun getItemCount() = datalist.size
}
