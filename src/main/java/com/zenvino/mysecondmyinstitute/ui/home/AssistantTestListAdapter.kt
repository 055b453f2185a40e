/*
 * Lists tests. Each row shows the date, type, standard(medium) : subject, total, paper style and
 * remarks, and leads to two screens. Both listeners look up the item by holder.adapterPosition
 * when clicked and replace the mycontainer fragment. This needs cxt to be a FragmentActivity.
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
import com.zenvino.mysecondmyinstitute.ui.AssistantTestListResponse

/**
 * One row per test. A tap opens the marks entry for the test (AssistantAddOrUpdateTestMarks); the
 * edit button opens the test form (TeacherUpdateTest).
 */
class AssistantTestListAdapter(var cxt: Context, var mylist: ArrayList<AssistantTestListResponse>) :
    RecyclerView.Adapter<AssistantTestListAdapter.TestHolder>() {

    /**
     * Typed fields resolve each view once when the row is inflated.
     */
    class TestHolder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txttestdate: TextView = rowview.findViewById(R.id.txttestdate)
        var txttesttype: TextView = rowview.findViewById(R.id.txttesttype)
        var txttestsubject: TextView = rowview.findViewById(R.id.txttestsubject)
        var txttesttotal: TextView = rowview.findViewById(R.id.txttesttotal)
        var txttestpaperstyle: TextView = rowview.findViewById(R.id.txttestpaperstyle)
        var txttestremarks: TextView = rowview.findViewById(R.id.txttestremarks)
        var btntestedit: ImageButton = rowview.findViewById(R.id.btntestedit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestHolder {
        // Inflates with cxt rather than parent.context, so rows take the theme of the context
        // passed in.
        val view = LayoutInflater.from(cxt).inflate(R.layout.assistanttestrowitem, parent, false)
        return TestHolder(view)
    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    override fun onBindViewHolder(holder: TestHolder, position: Int) {
        val test = mylist[position]
        holder.txttestdate.text = test.testDate
        holder.txttesttype.text = test.testTypeName
        // E.g. "8(English) : Maths".
        holder.txttestsubject.text = test.standardName + "(" + test.mediumName + ") : " + test.subjectName
        // E.g. totalMarks 50 gives "Total Marks : 50".
        holder.txttesttotal.text = "Total Marks : " + test.totalMarks
        holder.txttestpaperstyle.text = test.paperStyle
        holder.txttestremarks.text = test.remarks

        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, not captured at bind time, so the tap reaches
            // the item the row currently shows.
            val myfragment = AssistantAddOrUpdateTestMarks(mylist[holder.adapterPosition])
            (cxt as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.mycontainer, myfragment).commit()
        }
        holder.btntestedit.setOnClickListener {
            // Both navigations commit without addToBackStack, so the fragment they replace is not
            // kept on the fragment back stack.
            val myfragment = TeacherUpdateTest(mylist[holder.adapterPosition])
            (cxt as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.mycontainer, myfragment).commit()
        }
    }
}
