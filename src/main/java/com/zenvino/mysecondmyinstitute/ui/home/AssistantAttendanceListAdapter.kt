/*
 * Binds saved attendance records to rows showing the date, the class and the present and absent
 * counts. A tap builds a Bundle of the record's ids, date and names, then replaces mycontainer
 * with an AssistantAddAttendance carrying it, so cxt must be a MainActivity or the cast throws on
 * tap.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListResponse

/**
 * Rows of saved attendances (AssistanceAttendanceList, EmpAttendanceList). A tap opens the
 * attendance in AssistantAddAttendance in update mode (btnid 1) with the arguments it reads.
 */
class AssistantAttendanceListAdapter(var cxt: Context, var attendancelist: ArrayList<AssistantAttendanceListResponse>) :
    RecyclerView.Adapter<AssistantAttendanceListAdapter.AttendanceHolder>() {

    class AttendanceHolder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtattdate = rowview.findViewById<TextView>(R.id.txtattdate)
        var txtattclass = rowview.findViewById<TextView>(R.id.txtattclass)
        var txtattcount = rowview.findViewById<TextView>(R.id.txtattcount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.assistantattendancelistrow, parent, false)
        return AttendanceHolder(view)
    }

    override fun getItemCount(): Int {
        return attendancelist.size
    }

    override fun onBindViewHolder(holder: AttendanceHolder, position: Int) {
        val item = attendancelist[position]
        holder.txtattdate.text = item.date
        // Example: standard "5", medium "English" and class "A" show as "5(English)-A".
        holder.txtattclass.text = item.standardName + "(" + item.mediumName + ")-" + item.className
        // Three spaces separate the two counts, for example "Present: 30   Absent: 2".
        holder.txtattcount.text = "Present: " + item.present + "   Absent: " + item.absent

        // The listener captures the item bound now; a recycled view gets a fresh listener on its
        // next bind, so a tap opens the record currently shown.
        holder.itemView.setOnClickListener {
            val fragment = AssistantAddAttendance()
            val b = Bundle()
            b.putInt("stdid", item.standardId)
            b.putInt("divid", item.classId)
            b.putInt("attid", item.attendanceId)
            // Alongside btnid, attid carries the record's attendanceId. All keys, MediumdName
            // included, must match the names AssistantAddAttendance reads, or it gets defaults.
            b.putInt("btnid", 1)
            b.putString("attdate", item.date)
            b.putString("StandardName", item.standardName)
            b.putString("MediumdName", item.mediumName)
            b.putString("ClassName", item.className)
            fragment.arguments = b
            (cxt as MainActivity).supportFragmentManager.beginTransaction().replace(R.id.mycontainer, fragment).commit()
        }
    }
}
