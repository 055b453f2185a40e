/*
 * Binds each TeacherGetTestListResponse into the teachertestrowitem layout through Holder, which
 * caches the seven row TextViews. Each bind also sets a click listener that replaces the fragment
 * in mycontainer with whatever detail returns for that test, so a subclass changes the target
 * screen by overriding detail alone. The activity passed in supplies both the inflater context and
 * the fragment manager.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTestListResponse

/**
 * Rows of TeacherTestList; a tap opens the marks of that test (detail() picks the screen, so
 * CoordinatorTestList.TestRowAdapter opens the coordinator's). Its Holder also serves
 * TeacherTestPlanTestListAdapter, on the same row layout.
 */
open class TeacherTestListAdapter(
    var activity: FragmentActivity,
    var testlist: ArrayList<TeacherGetTestListResponse>
) : RecyclerView.Adapter<TeacherTestListAdapter.Holder>() {

    /**
     * Relies only on the view ids of teachertestrowitem, so any adapter that inflates that layout
     * can reuse it.
     */
    class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtgivendate: TextView = rowview.findViewById(R.id.txtgivendate)
        var txttesttype: TextView = rowview.findViewById(R.id.txttesttype)
        var txtstandard: TextView = rowview.findViewById(R.id.txtstandard)
        var txtsubject: TextView = rowview.findViewById(R.id.txtsubject)
        var txttotalmarks: TextView = rowview.findViewById(R.id.txttotalmarks)
        var txtpaperstyle: TextView = rowview.findViewById(R.id.txtpaperstyle)
        var txtremarks: TextView = rowview.findViewById(R.id.txtremarks)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(activity).inflate(R.layout.teachertestrowitem, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return testlist.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val test = testlist[position]
        holder.txtgivendate.text = "" + test.dDate
        holder.txttesttype.text = "" + test.testTypeName
        holder.txtstandard.text = "Standard : " + test.standardName
        holder.txtsubject.text = "Subject : " + test.subjectName
        holder.txttotalmarks.text = "Total Marks : " + test.totalMarks
        holder.txtpaperstyle.text = "Paper Style : " + test.paperStyle
        holder.txtremarks.text = "Remarks : " + test.remarks
        // The listener is set again on every bind, so a recycled row opens the test now at its
        // position rather than the one it showed before; the transaction adds no back stack entry.
        holder.itemView.setOnClickListener {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mycontainer, detail(test)).commit()
        }
    }

    open fun detail(test: TeacherGetTestListResponse): Fragment = TeacherTestMarksDetail(test)
}
