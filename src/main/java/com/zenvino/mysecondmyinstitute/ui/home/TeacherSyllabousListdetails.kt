/*
 * Shows one syllabus entry handed in through the constructor. Its header fields go into text
 * views, and its chapters go into a vertical RecyclerView through ChapterRowAdapter.
 * selectedsyllabous is lateinit and only the one-argument constructor sets it, so it must be set
 * before onCreateView runs.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.ChapterDetail
import com.zenvino.mysecondmyinstitute.ui.TeacherSyllabousDetailResponse

/**
 * One syllabus entry of TeacherSyllabousDetail, read-only (no route): date, standard, subject,
 * note and its chapters with done/not-done. Back goes to TeacherSyllabousDetail.
 */
class TeacherSyllabousListdetails : Fragment {
    constructor()
    constructor(entry: TeacherSyllabousDetailResponse) {
        selectedsyllabous = entry
    }

    lateinit var selectedsyllabous: TeacherSyllabousDetailResponse

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teachersyllabouslistdetails, container, false)
        view.findViewById<ImageButton>(R.id.btntsyldback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Concatenating with an empty string turns each value, null included, into text.
        view.findViewById<TextView>(R.id.txtdate).text = "" + selectedsyllabous.date
        view.findViewById<TextView>(R.id.txtstandard).text = "" + selectedsyllabous.standardName
        view.findViewById<TextView>(R.id.txtsubject).text = "" + selectedsyllabous.subjectName
        view.findViewById<TextView>(R.id.txtnote).text = "" + selectedsyllabous.note
        val recchapters = view.findViewById<RecyclerView>(R.id.recchapters)
        recchapters.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // A null chapter list is shown as an empty list.
        recchapters.adapter = ChapterRowAdapter(requireContext(), selectedsyllabous.chapterNames ?: ArrayList())
        return view
    }

    /**
     * Supplies only the bind step of TitleDetailRowAdapter: the chapter name goes in the title,
     * and the completed flag becomes one of two fixed phrases.
     */
    class ChapterRowAdapter(
        cxt: Context,
        chapters: ArrayList<ChapterDetail>
    ) : TitleDetailRowAdapter<ChapterDetail>(cxt, chapters) {

        override fun bind(holder: TitleDetailRowAdapter.Holder, item: ChapterDetail) {
            holder.txtrowtitle.text = "" + item.ChapterName
            holder.txtrowdetail.text = if (item.isCompleted) "Completed" else "Not completed"
        }
    }
}
