/*
 * Shows one row per student with a roll number, a name and an attendance checkbox, and writes each
 * toggle back into the `status` of the matching item. The adapter keeps the same `ArrayList`
 * object the caller passed in. Any code holding that list therefore sees the attendance choices.
 * Each bind first clears the checkbox listener, then sets the checked state, then attaches a
 * listener for the new position.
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

import kotlinx.android.synthetic.main.assistantstudentlistraw.view.*

class AssistantUpdateStudentListAdapter(private var datalist: ArrayList<StudentList>, private val contex: Context) : RecyclerView.Adapter<AssistantUpdateStudentListAdapter.MyViewHolder>() {


    // Caches the row's views. Binding reads the checkbox from here but sets the labels through the
    // synthetic `itemView` accessors.
    class MyViewHolder(rowview: View) : RecyclerView.ViewHolder(rowview){
        var lblRollNo = rowview.findViewById<TextView>(R.id.lblRollno)
        var lblName = rowview.findViewById<TextView>(R.id.lblName)
        var chkatten = rowview.findViewById<CheckBox>(R.id.chkAttendance)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.assistantstudentlistraw, parent, false)
        return MyViewHolder(rowView)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // A null or empty roll number shows as blank, because calling `toString` on null would
        // print the text "null".
        if(datalist[position].rollNo.isNullOrEmpty()){
            holder.itemView.lblRollno.text = ""
        }else{
            holder.itemView.lblRollno.text = datalist[position].rollNo.toString()
        }

        holder.itemView.lblName.text = datalist[position].studentName.toString()

        // Without this, setting `isChecked` on a recycled row would fire its old listener and
        // overwrite the status of the row it last showed.
        holder.chkatten.setOnCheckedChangeListener(null)

        // `status` must be non-null, or `!!` throws a NullPointerException during binding.
        holder.chkatten.isChecked = datalist[position].status!!

       // Toggling writes straight into the list item at this position, so the list itself holds
       // the attendance result.
       holder.chkatten.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
           override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
               datalist[position].status = isChecked
           }

       })

    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = if (datalist.isEmpty()) 0 else datalist.size


}
