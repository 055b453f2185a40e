/*
 * Builds a syllabus search from the logged-in teacher's own subjects and classes, read from
 * MainHomeFragment.loggedinteacher. Picking a medium refills the standard spinner, and picking a
 * standard refills the subject spinner. When Show is pressed, the chosen standard, subject and
 * from/to dates are sent. The spinner listeners and the date callbacks write the selection fields,
 * and GetSyllabousDetail reads them, so Show does nothing until a standard and a subject are
 * selected. The returned list is kept in syllabousdetaillist so that a tap on a row can hand that
 * entry to the detail screen.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherSyllabousDetailParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherSyllabousDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Syllabus progress, CoordSyllabousList's screen (same layout) without add, edit or delete:
 * medium, standard, subject and a date range, Show → api/User/GetSyllabusDetailListByDate. A row
 * opens TeacherSyllabousListdetails.
 */
class TeacherSyllabousDetail : Fragment() {
    lateinit var spnmeduim: Spinner
    lateinit var spnstandard: Spinner
    lateinit var spnsubject: Spinner
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    lateinit var recsyllabousdetail: ListView
    /**
     * Card wrapping the result list; it is hidden at start, shown when a search returns at least
     * one row, and hidden again when a search finds none.
     */
    var cadlist: CardView? = null
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    lateinit var subjectdapter: TeacherSubjectAdapter
    /**
     * Spinner sources; each one is replaced by a new list when the spinner above it changes,
     * rather than edited in place.
     */
    var MediumLists = ArrayList<TeachersSubjects>()
    var StandardLists = ArrayList<TeachersSubjects>()
    var SubjectLists = ArrayList<TeachersSubjects>()
    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var selectedsubject: TeachersSubjects? = null
    /**
     * Written only by the callbacks passed to dateRangeFromToday and sent unchanged in the
     * request.
     */
    var selectedfromdate = ""
    var selectedtodate = ""
    /**
     * Holds the last non-empty search result; row taps index into it, so it is replaced together
     * with the ListView adapter.
     */
    var syllabousdetaillist = ArrayList<TeacherSyllabousDetailResponse>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.coordsyllabouslistfragment, container, false)
        view.findViewById<ImageButton>(R.id.btncorsylstback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        // The layout is shared with the coordinator screen, so the to-date row is switched on here
        // and the add button is switched off.
        view.findViewById<LinearLayout>(R.id.lnltodate).visibility = View.VISIBLE
        view.findViewById<ImageButton>(R.id.addnewsyllabbous).visibility = View.GONE
        btnfromdate = view.findViewById(R.id.btnfromdate)
        btntodate = view.findViewById(R.id.btntodate)
        cadlist = view.findViewById(R.id.cadlist)
        spnstandard = view.findViewById(R.id.spnstandard)
        spnsubject = view.findViewById(R.id.spnsubject)
        spnmeduim = view.findViewById(R.id.spnmedium)
        recsyllabousdetail = view.findViewById(R.id.recsyllabousdetail)
        cadlist!!.visibility = View.GONE

        view.findViewById<Button>(R.id.btnshow).setOnClickListener {
            // Both a standard and a subject must be picked; the medium and the dates are not
            // checked here.
            if (selectedstandard != null && selectedsubject != null) {
                GetSyllabousDetail()
            }
        }

        // Media come from both the teacher's subjects and classes. Each source is deduplicated by
        // medium name, the two are concatenated, and the result is deduplicated again so a medium
        // found in both appears once: A, B from subjects plus A from classes gives A, B.
        MediumLists = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName }.toCollection(ArrayList())
        MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }.forEach { MediumLists.add(it) }
        MediumLists = MediumLists.distinctBy { it.mediumName }.toCollection(ArrayList())
        mediumadapter = TeacherSubjectAdapter(requireContext(), MediumLists, "medium")
        spnmeduim.adapter = mediumadapter

        spnmeduim.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Setting a new adapter on the standard spinner makes it select an item, which
                // fires its listener and refills subjects, so a medium change cascades down to the
                // subject spinner.
                selectedmedium = parent!!.adapter.getItem(position) as TeachersSubjects
                // Standards are filtered by mediumId, merged from subjects and classes, and
                // deduplicated by name in the same way as media.
                StandardLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName }.toCollection(ArrayList())
                MainHomeFragment.loggedinteacher!!.classes.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName }.forEach { StandardLists.add(it) }
                StandardLists = StandardLists.distinctBy { it.standardName }.toCollection(ArrayList())
                standardadatper = TeacherStandardAdapter(context!!, StandardLists)
                spnstandard.adapter = standardadatper
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        spnstandard.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedstandard = parent!!.adapter.getItem(position) as TeachersSubjects
                // Subjects are filtered by standardId alone and come only from mysubjects, so a
                // standard known only from classes gives an empty subject spinner.
                SubjectLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.standardId == selectedstandard!!.standardId }.distinctBy { it.subjectName }.toCollection(ArrayList())
                subjectdapter = TeacherSubjectAdapter(context!!, SubjectLists, "subject")
                spnsubject.adapter = subjectdapter
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        spnsubject.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedsubject = parent!!.adapter.getItem(position) as TeachersSubjects
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        dateRangeFromToday(btnfromdate, btntodate, { selectedfromdate = it }, { selectedtodate = it })
        // The position maps straight into syllabousdetaillist, the same list the ListView adapter
        // shows. The detail screen replaces this one in mycontainer with no addToBackStack call.
        recsyllabousdetail.setOnItemClickListener { _, _, position, _ ->
            requireFragmentManager().beginTransaction()
                .replace(R.id.mycontainer, TeacherSyllabousListdetails(syllabousdetaillist[position])).commit()
        }
        return view
    }

    fun GetSyllabousDetail() {
        // The loading dialog kept in Constants.dialog is dismissed in both onFailure and
        // onResponse; any new path out of the call needs the same dismiss.
        Constants.showLoadingDialog("", requireActivity())
        // Argument order is standardId, from date, to date, subjectId; the medium is not sent and
        // only narrows the spinners.
        val parameter = TeacherSyllabousDetailParameter(
            selectedstandard!!.standardId, selectedfromdate, selectedtodate, selectedsubject!!.subjectId
        )
        ApiServiceClass.doLogin().TeacherSyllabousDetail("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<ArrayList<TeacherSyllabousDetailResponse>> {
                override fun onFailure(call: Call<ArrayList<TeacherSyllabousDetailResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<TeacherSyllabousDetailResponse>>,
                    response: Response<ArrayList<TeacherSyllabousDetailResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    // An empty list is handled like a failed response: the card is hidden and a
                    // toast shown, while the previous list stays in syllabousdetaillist.
                    if (response.isSuccessful && response.body()!!.size > 0) {
                        syllabousdetaillist = response.body()!!
                        recsyllabousdetail.adapter = SyllabousRowAdapter(context!!, syllabousdetaillist)
                        cadlist!!.visibility = View.VISIBLE
                    } else {
                        cadlist!!.visibility = View.GONE
                        Toast.makeText(context!!, "No Syllabous found.", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    /** Date, subject and note of each syllabus entry (ListView rows). */
    class SyllabousRowAdapter(
        var cxt: Context,
        var list: ArrayList<TeacherSyllabousDetailResponse>
    ) : BaseAdapter() {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return list[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses convertView when the ListView offers one and inflates only otherwise. Both
            // text views are rewritten on every call, so a recycled row never keeps the previous
            // entry's text.
            val rowview = convertView ?: LayoutInflater.from(cxt).inflate(R.layout.teacherlistrowitem, parent, false)
            rowview.findViewById<TextView>(R.id.txtrowtitle).text = list[position].date + "  " + list[position].subjectName
            rowview.findViewById<TextView>(R.id.txtrowdetail).text = "" + list[position].note
            return rowview
        }
    }
}
