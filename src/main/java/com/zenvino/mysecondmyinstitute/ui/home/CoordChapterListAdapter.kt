/*
 * Adapts a list of ChapterDetail objects to a ListView, turning each chapter's completion flag
 * into a status label.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.ChapterDetail

/** Read-only ListView rows: a chapter's name and whether it is completed. */
class CoordChapterListAdapter(var cxt: Context, var chapters: ArrayList<ChapterDetail>) : BaseAdapter() {

    override fun getCount(): Int {
        return chapters.size
    }

    override fun getItem(position: Int): Any {
        return chapters[position]
    }

    /**
     * Ids are simply positions, so they follow the list order rather than the chapter.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled rows are reused, and both texts are rewritten on every call, so no value from
        // an earlier chapter remains.
        val rowview = convertView ?: LayoutInflater.from(cxt).inflate(R.layout.coordchapterrowitem, parent, false)
        rowview.findViewById<TextView>(R.id.txtchaptername).text = chapters[position].ChapterName
        rowview.findViewById<TextView>(R.id.txtchapterstatus).text =
            if (chapters[position].isCompleted) "Completed" else "Pending"
        return rowview
    }
}
