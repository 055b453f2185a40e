/*
 * Binds one row per StudentMarksData entry into the teachermarksrowitem layout. The Holder looks
 * up its three TextViews once per inflated row, and onBindViewHolder fills them for the entry at
 * that position. The marks cell shows the word Absent when isAbsent is set; otherwise it shows the
 * marks over the totalmarks given to the constructor, so 18 marks of 25 shows as 18 / 25.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudentMarksData

/** Each student's marks out of the test's total, read-only. */
class TeacherStudentTestMarksDetailAdapter(
    var cxt: Context,
    var markslist: ArrayList<StudentMarksData>,
    var totalmarks: Int
) : RecyclerView.Adapter<TeacherStudentTestMarksDetailAdapter.Holder>() {

    class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtrollno: TextView = rowview.findViewById(R.id.txtrollno)
        var txtstudentname: TextView = rowview.findViewById(R.id.txtstudentname)
        var txtmarks: TextView = rowview.findViewById(R.id.txtmarks)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(cxt).inflate(R.layout.teachermarksrowitem, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return markslist.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val student = markslist[position]
        // A null roll number becomes an empty cell rather than the text null.
        holder.txtrollno.text = "" + (student.rollNo ?: "")
        holder.txtstudentname.text = "" + student.studentName
        if (student.isAbsent) {
            holder.txtmarks.text = "Absent"
        } else {
            holder.txtmarks.text = "" + student.marks + " / " + totalmarks
        }
    }
}
