/*
 * Lists students with a submission checkbox, using each `StudentList` item for display and for the
 * box's starting state. A toggle does not change that item. Instead it replaces the entry at the
 * same index in `AssistantStudyMaterialDetails.mystudentlist` with a new `StudentList` carrying
 * the new checked state. Index i in `datalist` must therefore match index i in `mystudentlist`.
 * Rows are reached through synthetic `itemView` accessors rather than fields on a holder.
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
import com.zenvino.mysecondmyinstitute.ui.StudentList

import java.util.ArrayList

import kotlinx.android.synthetic.main.assistanthomeworkdetailsraw.view.*

class AssitantStudyMaterialDetailsStudentListAdapter(private var datalist: ArrayList<StudentList>,
                                                     private val contex: Context): RecyclerView.Adapter<AssitantStudyMaterialDetailsStudentListAdapter.MyViewHolder>() {

    // Inflates the row into a bare `MyViewHolder`; the views are looked up later, at bind time,
    // through `itemView`.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.assistanthomeworkdetailsraw, parent, false)
        return MyViewHolder(rowView)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Null or empty roll numbers show blank instead of the text "null".
        if(datalist[position].rollNo.isNullOrEmpty()){
            holder.itemView.lblRollno.text = ""
        }else{
            holder.itemView.lblRollno.text = datalist[position].rollNo.toString()
        }

        holder.itemView.lblName.text = datalist[position].studentName.toString()

        // Detach the recycled row's listener so setting the state does not write to its old position
        holder.itemView.chkSubmit.setOnCheckedChangeListener(null)

        // A null `status` makes `!!` throw, so every item must carry a status.
        holder.itemView.chkSubmit.isChecked = datalist[position].status!!

        val thisdata = datalist[position]

        holder.itemView.chkSubmit.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
               // Reads the item at the bound position on each toggle to copy its identifying
               // fields.
               val studentData = datalist[position]
               // Stores an empty string instead of a null roll number in the replacement entry.
               val rollno = if(studentData.rollNo.isNullOrEmpty()){
                   ""
               }else{
                   studentData.rollNo
               }
                if(isChecked){
                    // `mystudentlist` must be non-null (`!!`) and hold at least position+1
                    // entries, or the set throws. For example, checking row 2 sets
                    // `mystudentlist[2]` to a copy of `datalist[2]`'s roll number, id and name
                    // with status true. `datalist[2]` keeps its old status, so a later bind of
                    // that row reads the old value.
                    AssistantStudyMaterialDetails.mystudentlist!![position] = StudentList(rollno,studentData.studentId,studentData.studentName,true)
                }else{
                     AssistantStudyMaterialDetails.mystudentlist!![position] = StudentList(rollno,studentData.studentId,studentData.studentName,false)
                }

            }
        })

    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = if (datalist.isEmpty()) 0 else datalist.size

    class ViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

        var lblRollNo = itemLayoutView.findViewById<TextView>(R.id.lblRollno)
        var lblName = itemLayoutView.findViewById<TextView>(R.id.lblName)
        var chkSubmit = itemLayoutView.findViewById<CheckBox>(R.id.chkSubmit)
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
