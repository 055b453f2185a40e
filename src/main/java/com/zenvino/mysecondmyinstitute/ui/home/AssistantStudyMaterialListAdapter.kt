/*
 * Binds each study material item to a row showing standard, subject and date. A tap on a row swaps
 * `AssistantStudyMaterialDetails` into `MainActivity`'s container, with that item's fields packed
 * into the fragment's arguments. Rows are held by the field-less `MyViewHolder`, so each bind
 * looks its labels up by id.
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
import com.zenvino.mysecondmyinstitute.ui.AssistantStudyMaterialListResponse

import java.util.ArrayList

class AssistantStudyMaterialListAdapter(
     private var datalist: ArrayList<AssistantStudyMaterialListResponse>,
     private val contex: Context

 ) :
        RecyclerView.Adapter<AssistantStudyMaterialListAdapter.MyViewHolder>() {


    /**
     * Holds the three row labels, found once when the holder is built; each stays null if the
     * layout has no view with that id.
     */
    class ViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var lblStandName: TextView? = itemLayoutView.findViewById(R.id.lblStudyStad)
        var lblSubjectName: TextView? = itemLayoutView.findViewById(R.id.lblSubjectName)
        var lblstudydate: TextView? = itemLayoutView.findViewById(R.id.lbldate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.assistantstudymateriallistraw, parent, false)
        return MyViewHolder(view)
    }

    // Returns the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        // An empty list yields 0, the same value `size` would give.
        if (datalist.isEmpty()) {
            return 0
        } else {
            return datalist.size
        }
    }


    override fun onBindViewHolder(holder: AssistantStudyMaterialListAdapter.MyViewHolder, position: Int) {
        // Labels are found on every bind, because `MyViewHolder` caches no views.
        holder.itemView.findViewById<TextView>(R.id.lblStudyStad).text =datalist[position].standardName
        holder.itemView.findViewById<TextView>(R.id.lblSubjectName).text =datalist[position].subjectName
        holder.itemView.findViewById<TextView>(R.id.lbldate).text =datalist[position].date

        // The listener captures `position` as it was at bind time.
        holder.itemView.setOnClickListener {
            var newFragment = AssistantStudyMaterialDetails()
            var args = Bundle()
            // Keys "id" and "sid" carry the material and standard ids, and the subject name is
            // stored under both "subjectname" and "subject".
            args.putInt("id",datalist[position].materialId)
            args.putInt("sid",datalist[position].standardId)
            args.putString("standardname",datalist[position].standardName)
            args.putString("subjectname",datalist[position].subjectName)
            args.putString("strdate",datalist[position].date)
            args.putString("subject",datalist[position].subjectName)
            newFragment.setArguments(args)
            (contex as MainActivity).supportFragmentManager.beginTransaction().replace(R.id.mycontainer, newFragment).commit()

        }
    }

    /**
     * A plain holder with no fields; all view lookups happen in `onBindViewHolder`.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
