/*
 * Adapts a list of HomeworkDetailRowItem to RecyclerView rows. Each row is inflated from a fixed
 * layout and, when tapped, swaps the MainActivity container to an AdminCreateHomeWork fragment.
 * Rows bind no item data, so only the list's size matters. Build it with the two-argument
 * constructor: the primary one leaves inflater and mysubjectlist uninitialized, and using them
 * then throws.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.HomeworkDetailRowItem

class AdminHomeworkListadapter(context: Context) : RecyclerView.Adapter<AdminHomeworkListadapter.HomeworkHolder>() {

    /**
     * cxt is already set here because property initializers run as part of the delegated primary
     * constructor call.
     */
    constructor(context: Context, myalist: ArrayList<HomeworkDetailRowItem>) : this(context) {
        mysubjectlist = myalist
        inflater =
            cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    lateinit var inflater: LayoutInflater
    lateinit var mysubjectlist: ArrayList<HomeworkDetailRowItem>
    var cxt = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminHomeworkListadapter.HomeworkHolder {
        return HomeworkHolder(inflater.inflate(R.layout.adminhomeworkrowitem,parent, false))
    }

    override fun getItemCount(): Int {
        return mysubjectlist.size
    }

    override fun onBindViewHolder(holder: HomeworkHolder, position: Int) {

        holder.itemView.setOnClickListener {
            var homeworkdetails = AdminCreateHomeWork()
            // The cast throws ClassCastException unless the adapter was given a MainActivity as
            // its context.
            var usermainactivity: MainActivity = cxt as MainActivity
            // No addToBackStack is called, so this replacement is not recorded on the fragment
            // back stack.
            usermainactivity.supportFragmentManager.beginTransaction().replace(R.id.mycontainer,homeworkdetails)
                .commit()
        }

    }

    class HomeworkHolder(rowview : View) : RecyclerView.ViewHolder(rowview) {

    }
}
