/*
 * Binds one teacher homework per row and opens its detail on tap. The row layout carries given-by,
 * edit and delete controls, which onBindViewHolder hides on every bind. The remaining fields come
 * straight from the item. The tap replaces the mycontainer fragment with TeacherHomeWorkDetail for
 * that homework.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherGetHomeworkListResponse

/**
 * Rows of TeacherHomeWorkList, on AssistantHomeworkListadapter's row layout without its edit and
 * delete buttons (there is no teacher route for them). A tap opens TeacherHomeWorkDetail.
 */
class TeacherHomeworkListadapter(
    var cxt: Context,
    var mysubjectlist: ArrayList<TeacherGetHomeworkListResponse>
) : RecyclerView.Adapter<TeacherHomeworkListadapter.HomeworkHolder>() {

    /**
     * Finds every row view once, including the three controls this adapter only ever hides.
     */
    class HomeworkHolder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtgivenby: TextView = rowview.findViewById(R.id.txtgivenby)
        var txtsubmissiondate: TextView = rowview.findViewById(R.id.txtsubmissiondate)
        var txtgivendate: TextView = rowview.findViewById(R.id.txtgivendate)
        var txtremarks: TextView = rowview.findViewById(R.id.txtremarks)
        var txtstandard: TextView = rowview.findViewById(R.id.txtstandard)
        var txtclass: TextView = rowview.findViewById(R.id.txtclass)
        var txthmsubject: TextView = rowview.findViewById(R.id.txthmsubject)
        var btndelete: ImageButton = rowview.findViewById(R.id.btndelete)
        var btnhwedit: ImageButton = rowview.findViewById(R.id.btnhwedit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeworkHolder {
        val view = LayoutInflater.from(cxt).inflate(R.layout.teacherhomeworkrowitem, parent, false)
        return HomeworkHolder(view)
    }

    override fun getItemCount(): Int {
        return mysubjectlist.size
    }

    override fun onBindViewHolder(holder: HomeworkHolder, position: Int) {
        val homework = mysubjectlist[position]
        // Hidden on each bind rather than only at inflation, so a recycled row never shows them.
        holder.txtgivenby.visibility = View.GONE
        holder.btndelete.visibility = View.GONE
        holder.btnhwedit.visibility = View.GONE
        holder.txtstandard.text = homework.standardName
        holder.txtclass.text = homework.className
        // The empty-string prefix shows a null subject name as the text null.
        holder.txthmsubject.text = "" + homework.subjectName
        holder.txtgivendate.text = homework.givenDate
        holder.txtsubmissiondate.text = homework.submissionDate
        holder.txtremarks.text = homework.remarks
        // cxt must be a FragmentActivity, or this cast throws on tap. The transaction replaces the
        // container's fragment and is committed without being added to the back stack.
        holder.itemView.setOnClickListener {
            (cxt as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.mycontainer, TeacherHomeWorkDetail(homework)).commit()
        }
    }
}
