/*
 * Binds the parent's children to selectstudentrowitem rows on SelectStudent and routes each row's
 * tap back to that fragment's onStudentSelected. The list is used as given. Holder looks up its
 * three views once for each inflated row.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetStudentListResponse
import com.squareup.picasso.Picasso

/**
 * The parent's children on SelectStudent (photo, name, standard-class); a tap picks the child.
 */
class SelectStudentListAdapter(var fragment: SelectStudent, var studentlist: ArrayList<GetStudentListResponse>) :
    RecyclerView.Adapter<SelectStudentListAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.selectstudentrowitem, parent, false))
    }

    override fun getItemCount(): Int {
        return studentlist.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val student = studentlist[position]
        holder.txtselstudname.text = "" + student.studentName
        // Example: standard 5 and class A show as 5-A.
        holder.txtselstudstd.text = "" + student.standardName + "-" + student.className
        // With no photo path, the profile icon is set directly. Otherwise Picasso loads baseUrl
        // plus the path and shows the same icon until the photo arrives, so a recycled row does
        // not keep another child's image.
        if (student.photo.isNullOrEmpty()) {
            holder.imgselstudphoto.setImageResource(R.drawable.ic_user_profile_icon)
        } else {
            Picasso.get().load(AppFunctions.baseUrl + student.photo).placeholder(R.drawable.ic_user_profile_icon)
                .into(holder.imgselstudphoto)
        }
        // The listener captures this row's student, so a tap picks the child bound here.
        holder.itemView.setOnClickListener {
            fragment.onStudentSelected(student)
        }
    }

    class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var imgselstudphoto: ImageView = rowview.findViewById(R.id.imgselstudphoto)
        var txtselstudname: TextView = rowview.findViewById(R.id.txtselstudname)
        var txtselstudstd: TextView = rowview.findViewById(R.id.txtselstudstd)
    }
}
