/*
 * Lists students with a homework-submitted checkbox, in either an editable mode or a read-only
 * view mode. The mode is chosen by the three-argument constructor. In editable mode, toggles write
 * the new state into the `status` of the matching `datalist` item. In view mode, the box shows the
 * stored status but is disabled. `datalist` is a public `var`, so callers can read the edited
 * statuses from it.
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

class AssitantUpdateHomeworkStudentListAdapter(var datalist: ArrayList<StudentList>,
                                               private val contex: Context): RecyclerView.Adapter<AssitantUpdateHomeworkStudentListAdapter.MyViewHolder>() {
    /**
     * False by default, meaning editable. A change reaches a row only the next time that row is
     * bound.
     */
    var isViewMode = false

    /**
     * Delegates to the primary constructor, then sets the mode.
     */
    constructor(datalist1: ArrayList<StudentList>,
                contex1: Context, isViewMod: Boolean) : this(datalist1, contex1) {
        isViewMode = isViewMod
    }
    /**
     * Caches the label and checkbox views once per row; binding here uses these fields.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view){
         var lblRollNo = view.findViewById<TextView>(R.id.lblRollno)
         var lblName = view.findViewById<TextView>(R.id.lblName)
         var chkSubmit = view.findViewById<CheckBox>(R.id.chkSubmit)

    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.assistanthomeworkdetailsraw, parent, false)
        return MyViewHolder(rowView)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Blank for null or empty roll numbers, since `toString` on null gives "null".
        if(datalist[position].rollNo.isNullOrEmpty()){
            holder.lblRollNo.text = ""
        }else{
            holder.lblRollNo.text = datalist[position].rollNo.toString()
        }

        holder.lblName.text = datalist[position].studentName.toString()

        // Detaching first stops the next line from firing the listener of whatever row this holder
        // showed before.
        holder.chkSubmit.setOnCheckedChangeListener(null)

        // Throws through `!!` if an item's status is null.
        holder.chkSubmit.isChecked = datalist[position].status!!

        // In view mode the checkbox still shows the stored status but cannot be toggled, so no
        // write-back occurs.
        holder.chkSubmit.isEnabled  = !isViewMode!!

        // Each toggle updates `datalist[position].status`, which is the list callers read results
        // from.
        holder.chkSubmit.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                datalist[position].status = isChecked
            }
        })

    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = if (datalist.isEmpty()) 0 else datalist.size



}
