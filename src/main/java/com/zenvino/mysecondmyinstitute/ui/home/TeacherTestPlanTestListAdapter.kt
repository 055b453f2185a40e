/*
 * Binds each TeacherFutureTestResponse into the shared teachertestrowitem row through
 * TeacherTestListAdapter.Holder, and makes each row open a detail screen for that test. The host
 * fragment given to the constructor serves two purposes: its type chooses the detail screen, and
 * it supplies the fragment manager for the replace.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherFutureTestResponse

/**
 * Rows of planned tests. The host fragment picks the detail screen a tap opens: CoordTestPlan opens
 * CoordTestPlanDetail, StudentTestPlan opens StudTestPlanDetail, any other host (TeacherTestPlan)
 * opens TeacherTestPlanDetail; each matches its back branch in MainActivity.
 */
class TeacherTestPlanTestListAdapter(
    var fragment: Fragment,
    var testlist: ArrayList<TeacherFutureTestResponse>
) : RecyclerView.Adapter<TeacherTestListAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherTestListAdapter.Holder {
        // Inflates from the parent's context because this adapter holds a Fragment, not a Context.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.teachertestrowitem, parent, false)
        return TeacherTestListAdapter.Holder(view)
    }

    override fun getItemCount(): Int {
        return testlist.size
    }

    override fun onBindViewHolder(holder: TeacherTestListAdapter.Holder, position: Int) {
        val test = testlist[position]
        holder.txtgivendate.text = "" + test.testDate
        holder.txttesttype.text = "" + test.testTypeName
        // Standard and medium share one line, so standard 5 in medium M shows as Standard : 5 (M).
        holder.txtstandard.text = "Standard : " + test.standardName + " (" + test.mediumName + ")"
        holder.txtsubject.text = "Subject : " + test.subjectName
        holder.txttotalmarks.text = "Total Marks : " + test.totalMarks
        holder.txtpaperstyle.text = "Paper Style : " + test.paperStyle
        holder.txtremarks.text = "Remarks : " + test.remarks
        holder.itemView.setOnClickListener {
            // The branches are checked in order on each tap, and the else branch catches every
            // other host.
            val detail: Fragment = when (fragment) {
                is CoordTestPlan -> CoordTestPlanDetail(test)
                is StudentTestPlan -> StudTestPlanDetail(test)
                else -> TeacherTestPlanDetail(test)
            }
            fragment.requireFragmentManager().beginTransaction()
                .replace(R.id.mycontainer, detail).commit()
        }
    }
}
