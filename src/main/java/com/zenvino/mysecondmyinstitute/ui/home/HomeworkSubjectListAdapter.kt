/*
 * Lists homework subjects by title in a RecyclerView. Each row is inflated from
 * testsubjectrowitem, and its holder keeps the txtsubject view. Tapping a row builds
 * StudentHomeworkDetail for that subject and replaces the content of mycontainer in the hosting
 * MainActivity.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StdSubject

import java.util.ArrayList

class HomeworkSubjectListAdapter(var cxt: Context) : RecyclerView.Adapter<HomeworkSubjectListAdapter.TestMyHolder>() {
    var mysubjectlist: ArrayList<StdSubject> = ArrayList()
    /**
     * Only the two-argument constructor sets this, so the adapter must be built through it before
     * RecyclerView calls onCreateViewHolder.
     */
    lateinit var inflater: LayoutInflater

    constructor(context: Context, myalist: ArrayList<StdSubject>) : this(context) {
        // The caller's list is kept by reference, so later changes to it show up here once the
        // adapter is notified.
        mysubjectlist = myalist
        this.inflater = cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestMyHolder {
        val rowview = inflater.inflate(R.layout.testsubjectrowitem, parent, false)
        return TestMyHolder(rowview)
    }

    override fun getItemCount(): Int {
        return mysubjectlist.size
    }

    override fun onBindViewHolder(holder: TestMyHolder, position: Int) {
        holder.txtsublist.text = mysubjectlist[position].title
        holder.itemView.setOnClickListener(View.OnClickListener {

            val selectedsub: StdSubject = mysubjectlist[position]
            val frag = StudentHomeworkDetail.newInstance(
                    selectedsub
            )
            (cxt as MainActivity) .supportFragmentManager.beginTransaction()
                    .replace(R.id.mycontainer, frag)
                    .commit()
        })
    }

    class TestMyHolder : RecyclerView.ViewHolder {
        var txtsublist: TextView

        constructor(rowview: View) : super(rowview) {
            txtsublist = rowview.findViewById(R.id.txtsubject)
        }
    }
}
