/*
 * Reopens a syllabus entry for editing with a fixed medium, standard and subject. The
 * five-argument constructor stores the choices, and onCreateView locks the three spinners to them,
 * defaults the date and wires Show and Save. onViewCreated loads the chapters at once when
 * standard and subject are set. GetSyllabousDetail fetches the chapters for the date range. If
 * editentry belongs to the same subject, it copies that entry's ticks, SyllabusId and note into
 * ChapterLists. updateSyllabousDetail sends the ticked chapters of ChapterLists and goes back on
 * any 2xx reply.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.ChapterDetail
import com.zenvino.mysecondmyinstitute.ui.CoordAddSyllabousDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordAddSyllabousDetailResponse
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The edit version of CoordAddSyllabousDetail, opened by CoordSyllabousList.updateSyllabous() with
 * the list's medium, standard, subject and date range. It loads the subject's chapters
 * (api/User/GetSyllabusDetailList); when a list row set editentry, that entry's chapters are the
 * ticked ones and Save sends the ticks to api/User/UpdateSyllabusDetail under its SyllabusId.
 */
class CoordUpdateSyllabousDetail() : Fragment() {
    /**
     * Static, and never cleared in this file. It keeps the last row passed by the list adapter
     * until another edit replaces it, and later loads for the same subject apply it again.
     */
    companion object {
        // The row whose edit button opened this screen (set by CoordSyllabousListAdapter).
        var editentry: CoordSyllabousDetailResponse? = null
    }

    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var selectedsubject: TeachersSubjects? = null
    /**
     * Dates in yyyy-MM-dd form sent to the server. onCreateView sets an empty from date to today
     * and an empty to date to the from date.
     */
    var selectedfromdate: String = ""
    var selectedtodate: String = ""
    /**
     * The loaded detail, null until a load returns at least one chapter. The adapter ticks
     * chapters inside it, so Save reads the user's choices from here.
     */
    var ChapterLists: CoordSyllabousDetailResponse? = null
    var syllabousadapter: CoordSyllabousDetailAdapter? = null
    lateinit var recsyllabousdetail: ListView
    lateinit var btnfromdate: Button

    /**
     * Called by CoordSyllabousList.updateSyllabous(). With the no-arg constructor all three
     * choices stay null, the automatic load is skipped, and pressing Show throws at
     * selectedstandard!!.
     */
    constructor(
        medium: TeachersSubjects,
        standard: TeachersSubjects,
        from: String,
        to: String,
        subject: TeachersSubjects
    ) : this() {
        selectedmedium = medium
        selectedstandard = standard
        selectedfromdate = from
        selectedtodate = to
        selectedsubject = subject
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.coordaddsyllabousdetail, container, false)
        root.findViewById<TextView>(R.id.lblsytitle).setText("Update Syllabous Detail")
        root.findViewById<ImageButton>(R.id.btncorsyback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        btnfromdate = root.findViewById(R.id.btnfromdate)
        recsyllabousdetail = root.findViewById(R.id.recsyllabousdetail)
        val spnmedium = root.findViewById<Spinner>(R.id.spnmedium)
        val spnstandard = root.findViewById<Spinner>(R.id.spnstandard)
        val spnsubject = root.findViewById<Spinner>(R.id.spnsubject)
        // The entry's medium, standard and subject are fixed here.
        selectedmedium?.let { spnmedium.adapter = TeacherSubjectAdapter(requireContext(), arrayListOf(it), "medium") }
        selectedstandard?.let { spnstandard.adapter = TeacherStandardAdapter(requireContext(), arrayListOf(it)) }
        selectedsubject?.let { spnsubject.adapter = TeacherSubjectAdapter(requireContext(), arrayListOf(it), "subject") }
        spnmedium.isEnabled = false
        spnstandard.isEnabled = false
        spnsubject.isEnabled = false

        // An empty range becomes a single day: today, or the given from date.
        if (selectedfromdate.isEmpty()) {
            selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
        }
        if (selectedtodate.isEmpty()) {
            selectedtodate = selectedfromdate
        }
        // The button shows the readable form, while selectedfromdate keeps the yyyy-MM-dd value
        // for the server.
        btnfromdate.text = showDate(selectedfromdate)
        btnfromdate.setOnClickListener {
            MyUtilities().setDate(requireActivity(), object : DateInterface {
                override fun returnData(retdate: String?, sqlDate: String?, calender: java.util.Calendar?) {
                    btnfromdate.text = retdate
                    // Sets both ends of the range to the picked day, so the next Show loads one
                    // day. The button shows retdate, and the server gets sqlDate.
                    selectedfromdate = sqlDate!!
                    selectedtodate = sqlDate
                }
            })
        }
        // Show reloads with the current range and may replace ChapterLists. Save sends whatever
        // ChapterLists holds at that moment.
        root.findViewById<Button>(R.id.btnshow).setOnClickListener { GetSyllabousDetail() }
        root.findViewById<Button>(R.id.btnsdsave).setOnClickListener { updateSyllabousDetail() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load runs without a tap, but only when standard and subject are set, because
        // GetSyllabousDetail unwraps both with !!.
        if (selectedstandard != null && selectedsubject != null) {
            GetSyllabousDetail()
        }
    }

    /**
     * Turns a yyyy-MM-dd string into day, short month name and year, as in dd-MMM-yyyy. A string
     * that fails to parse is returned as it is.
     */
    fun showDate(sqldate: String): String {
        return try {
            SimpleDateFormat("dd-MMM-yyyy").format(SimpleDateFormat("yyyy-MM-dd").parse(sqldate)!!)
        } catch (e: Exception) {
            sqldate
        }
    }

    fun GetSyllabousDetail() {
        Constants.showLoadingDialog("", requireActivity())
        val parameter = CoordSyllabousDetailParameter(
            selectedstandard!!.standardId,
            selectedfromdate,
            selectedtodate,
            selectedsubject!!.subjectId
        )
        ApiServiceClass.doLogin().CoordGetSyllabousList("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<CoordSyllabousDetailResponse> {
                override fun onResponse(
                    call: Call<CoordSyllabousDetailResponse>,
                    response: Response<CoordSyllabousDetailResponse>
                ) {
                    Constants.dialog!!.dismiss()
                    // A non-2xx reply, a null body or an empty chapterNames shows "No chapters
                    // available" and keeps the previous ChapterLists and adapter.
                    if (response.isSuccessful && response.body() != null && response.body()!!.chapterNames.size > 0) {
                        ChapterLists = response.body()!!
                        val entry = editentry
                        // Applied only when editentry has the current subjectId. For another
                        // subject, the server's ticks and syllabusId stand.
                        if (entry != null && entry.subjectId == selectedsubject!!.subjectId) {
                            // The edited entry's own chapters, id and note.
                            for (ch in ChapterLists!!.chapterNames) {
                                // A chapter is ticked only when editentry has the same ChapterId
                                // marked completed. For example, an entry with 5 done, loaded
                                // against chapters 4, 5 and 6, leaves only 5 ticked.
                                ch.isCompleted = entry.chapterNames.any { it.ChapterId == ch.ChapterId && it.isCompleted }
                            }
                            // Save sends this id, so the edited entry is updated rather than the
                            // one the range query returned. The note is copied so Save resends it
                            // unchanged.
                            ChapterLists!!.syllabusId = entry.syllabusId
                            ChapterLists!!.note = entry.note
                        }
                        // A new adapter on each load, bound to ChapterLists, so ticks are written
                        // into the object Save reads.
                        syllabousadapter = CoordSyllabousDetailAdapter(
                            context!!,
                            ChapterLists!!, this@CoordUpdateSyllabousDetail
                        )
                        recsyllabousdetail.adapter = syllabousadapter
                    } else {
                        Toast.makeText(context!!, "No chapters available", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<CoordSyllabousDetailResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Does nothing until a load has set ChapterLists. It sends the syllabusId, only the from date,
     * the subject, the standard, the note (empty text when null) and the chapters ticked at this
     * moment.
     */
    fun updateSyllabousDetail() {
        val entry = ChapterLists ?: return
        Constants.showLoadingDialog("", requireActivity())
        val parameter = CoordAddSyllabousDetailParameter(
            entry.syllabusId,
            selectedfromdate,
            selectedsubject!!.subjectId, selectedstandard!!.standardId,
            entry.note ?: "",
            entry.chapterNames.filter { it.isCompleted } as ArrayList<ChapterDetail>
        )
        ApiServiceClass.doLogin().CoordUpdateSyllabousDetail("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<CoordAddSyllabousDetailResponse> {
                override fun onResponse(
                    call: Call<CoordAddSyllabousDetailResponse>,
                    response: Response<CoordAddSyllabousDetailResponse>
                ) {
                    Constants.dialog!!.dismiss()
                    // Any 2xx reply counts as saved. The body's message is shown without a status
                    // check, and the screen goes back.
                    if (response.isSuccessful) {
                        Toast.makeText(context!!, "" + response.body()!!.message, Toast.LENGTH_LONG).show()
                        requireActivity().onBackPressed()
                    } else {
                        // Only a non-2xx reply gets this fixed text; network failures show the
                        // throwable's message below.
                        Toast.makeText(context!!, "Syllabous Not Updated", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<CoordAddSyllabousDetailResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
