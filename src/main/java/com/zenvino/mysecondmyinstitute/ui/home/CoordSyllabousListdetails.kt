/*
 * Shows one syllabus entry's chapters in two passes. onCreateView fills the header from
 * CoordSyllabousList's companion fields and from the entry's date and note. It then binds the
 * entry's own chapterNames right away and calls GetChapters. GetChapters fetches the subject's
 * full chapter list, ticks each chapter by matching ChapterId against the entry, and swaps the
 * adapter. Without an entry, only the header is filled and nothing is fetched.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.ChapterDetail
import com.zenvino.mysecondmyinstitute.ui.CoordGetChaptersParameter
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One syllabus entry from CoordSyllabousList: the query it came from (CoordSyllabousList's
 * companion), its date and note, and every chapter of its subject (api/User/GetChapters) marked
 * completed when the entry records it.
 */
class CoordSyllabousListdetails() : Fragment() {
    /**
     * Stays null when the fragment is built through the no-arg constructor, as happens when the
     * system recreates it. onCreateView then skips the entry part.
     */
    var syllabous: CoordSyllabousDetailResponse? = null
    lateinit var lstchapters: ListView

    constructor(entry: CoordSyllabousDetailResponse) : this() {
        syllabous = entry
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.coordsyllabouslistdetails, container, false)
        view.findViewById<ImageButton>(R.id.btnsyldback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        lstchapters = view.findViewById(R.id.lstchapters)
        // These come from CoordSyllabousList's companion fields, so they show the list's last
        // query, not values stored in the entry.
        view.findViewById<TextView>(R.id.txtsyldmedium).text =
            CoordSyllabousList.strcslmed + " / " + CoordSyllabousList.strcslstd + " / " + CoordSyllabousList.strcslsub
        view.findViewById<TextView>(R.id.txtsyldrange).text =
            CoordSyllabousList.strcslfromdate + " - " + CoordSyllabousList.strcsltodate
        val entry = syllabous
        if (entry != null) {
            view.findViewById<TextView>(R.id.txtsylddate).text = entry.date
            view.findViewById<TextView>(R.id.txtsyldnote).text = entry.note
            // Bound first, so the entry's own chapters show while the full list loads. They also
            // stay on screen if the fetch fails.
            lstchapters.adapter = CoordChapterListAdapter(requireContext(), entry.chapterNames)
            GetChapters(entry)
        }
        return view
    }

    fun GetChapters(entry: CoordSyllabousDetailResponse) {
        Constants.showLoadingDialog("", requireActivity())
        ApiServiceClass.doLogin().CoordGetchapters("bearer " + Constants.token, CoordGetChaptersParameter(entry.subjectId))
            .enqueue(object : Callback<ArrayList<ChapterDetail>> {
                override fun onResponse(
                    call: Call<ArrayList<ChapterDetail>>,
                    response: Response<ArrayList<ChapterDetail>>
                ) {
                    Constants.dialog!!.dismiss()
                    // A non-2xx reply or a null body keeps the entry-only list and shows no
                    // message.
                    if (response.isSuccessful && response.body() != null) {
                        val chapters = response.body()!!
                        // A chapter is done when this entry records it as completed.
                        for (ch in chapters) {
                            // A fetched chapter is ticked only if the entry has the same ChapterId
                            // marked completed; the flag from the server is replaced. For example,
                            // an entry with 2 done and 3 open, and fetched chapters 1, 2 and 3,
                            // ticks only 2.
                            ch.isCompleted = entry.chapterNames.any { it.ChapterId == ch.ChapterId && it.isCompleted }
                        }
                        lstchapters.adapter = CoordChapterListAdapter(requireContext(), chapters)
                    }
                }

                override fun onFailure(call: Call<ArrayList<ChapterDetail>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
