/*
 * Binds each homework entry to a studentrowitem row in the order of myhomeworklist. The title is
 * the subject, the date line joins the given and submission dates, and the detail line puts the
 * remarks above a submitted or not-submitted status. Rows have no tap handling.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetHomeworkDetailResponse

/**
 * The child's homework rows on StudentHomeworkDetail: subject, given and submission dates,
 * remarks and whether the child submitted it.
 */
class StudentHomeworkDetailAdapter(var cxt: Context, var myhomeworklist: ArrayList<GetHomeworkDetailResponse>) :
    RecyclerView.Adapter<StudentHomeworkDetailAdapter.Holder>() {
    /**
     * Taken once from cxt's system service and reused for every row this adapter creates.
     */
    var inflater: LayoutInflater = cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(inflater.inflate(R.layout.studentrowitem, parent, false))
    }

    override fun getItemCount(): Int {
        return myhomeworklist.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val homework = myhomeworklist[position]
        holder.txtrowtitle.text = "" + homework.subjectName
        holder.txtrowdate.text = "Given : " + homework.givenDate + "   Submit by : " + homework.submissionDate
        // For example, remarks "Ex 3" with status false give "Ex 3" on one line and "Not
        // submitted" on the next.
        holder.txtrowdetail.text = "" + homework.remarks + "\n" + (if (homework.status) "Submitted" else "Not submitted")
    }

    class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtrowtitle: TextView = rowview.findViewById(R.id.txtrowtitle)
        var txtrowdate: TextView = rowview.findViewById(R.id.txtrowdate)
        var txtrowdetail: TextView = rowview.findViewById(R.id.txtrowdetail)
    }
}
