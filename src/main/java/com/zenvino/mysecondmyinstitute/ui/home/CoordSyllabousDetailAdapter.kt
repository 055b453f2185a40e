/*
 * Shows a syllabus detail's chapterNames as check boxes in a ListView. Each tick is written
 * straight into that chapter's isCompleted, so the CoordSyllabousDetailResponse passed in is the
 * only store of the user's choices.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailResponse

/**
 * ListView rows of a subject's chapters, each a CheckBox. Ticking writes the chapter's isCompleted
 * in place, so the host saves the ticked chapters from the same object.
 */
class CoordSyllabousDetailAdapter(
    var cxt: Context,
    var syllabous: CoordSyllabousDetailResponse,
    var fragment: Fragment
) : BaseAdapter() {

    override fun getCount(): Int {
        return syllabous.chapterNames.size
    }

    override fun getItem(position: Int): Any {
        return syllabous.chapterNames[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowview = convertView ?: LayoutInflater.from(cxt).inflate(R.layout.coordsyllabousdetailrowitem, parent, false)
        val chapter = syllabous.chapterNames[position]
        val chk = rowview.findViewById<CheckBox>(R.id.chkchapter)
        // A recycled row still carries the previous chapter's listener. Clearing it before setting
        // isChecked keeps this chapter's state from being written into that other chapter.
        chk.setOnCheckedChangeListener(null)
        chk.text = chapter.ChapterName
        chk.isChecked = chapter.isCompleted
        chk.setOnCheckedChangeListener { _, checked -> chapter.isCompleted = checked }
        return rowview
    }
}
