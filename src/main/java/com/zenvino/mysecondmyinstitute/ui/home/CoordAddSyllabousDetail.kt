/*
 * A fragment screen where the user picks a medium, standard, subject and date, loads that
 * subject's chapters from the server, and posts back the chapters marked completed. onCreateView
 * binds the views and listeners, and onViewCreated fills the medium spinner. Each spinner
 * selection rebuilds the next spinner down: medium, then standard, then subject. Show runs
 * GetSyllabousDetail, which stores ChapterLists and lists it. Save runs addSyllabousDetail, which
 * sends the completed chapters and then goes back. Every request first shows the shared
 * Constants.dialog, and each path in its callbacks dismisses it.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.ChapterDetail
import com.zenvino.mysecondmyinstitute.ui.CoordAddSyllabousDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailResponse
import com.zenvino.mysecondmyinstitute.ui.CoordaddSyllabousDetailsres
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class CoordAddSyllabousDetail : Fragment() {
    var spnstandard: Spinner? = null
    var spnsubject: Spinner? = null
    lateinit var spnmeduim: Spinner
    lateinit var btnfromdate: Button
    var recsyllabousdetail: ListView? = null
    lateinit var btnshow: Button
    var btnsave: Button? = null
    /**
     * Holds the chosen date in yyyy-MM-dd form, which is the form the server requests receive; the
     * button shows the same date as dd-MMM-yyyy.
     */
    var selectedfromdate: String = ""
    /**
     * The same object is handed to CoordSyllabousDetailAdapter, and addSyllabousDetail later reads
     * its chapters' isCompleted flags.
     */
    lateinit var ChapterLists: CoordSyllabousDetailResponse
    var coddaddsyllabousresponse: CoordaddSyllabousDetailsres? = null
    lateinit var chapterlistadapter: CoordChapterListAdapter
    /**
     * These three selections are set by the spinner listeners. Show and Save are gated on
     * selectedsubject being non-null, and the requests read standardId and subjectId from them.
     */
    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var selectedsubject: TeachersSubjects? = null
    var StandardLists: ArrayList<TeachersSubjects> = ArrayList()
    var SubjectLists: ArrayList<TeachersSubjects> = ArrayList()
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var subjectdapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    var syllabousadapter: CoordSyllabousDetailAdapter? = null
    lateinit var btnback: ImageButton

    /**
     * Sent as the note field of the save request.
     */
    var strNote: String = ""
    /**
     * This runs after onCreateView, so spnmeduim is already bound. The medium list joins the
     * teacher's subjects and classes, keeping one entry per mediumName. For example, subject
     * mediums [English, English, Gujarati] become [English, Gujarati]; appending class mediums
     * [Gujarati, Hindi] and deduplicating gives [English, Gujarati, Hindi]. distinctBy keeps the
     * first entry, so a medium found in both lists comes from mysubjects.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var TeachersMediumUnique = MainHomeFragment.loggedinteacher!!.mysubjects
            .distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        val ClassesMediumUnique = MainHomeFragment.loggedinteacher!!.classes
            .distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        for (subjects in ClassesMediumUnique) {
            TeachersMediumUnique.add(subjects)
        }
        TeachersMediumUnique = TeachersMediumUnique
            .distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        mediumadapter =
            TeacherSubjectAdapter(requireContext(), TeachersMediumUnique, "medium")
        // Once the adapter is set, the spinner reports its first item as selected, and that starts
        // the medium, standard, subject chain.
        spnmeduim.adapter = mediumadapter
    }

    @SuppressLint("SimpleDateFormat")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.coordaddsyllabousdetail, container, false)
        root.findViewById<TextView>(R.id.lblsytitle).setText("Add Syllabous Detail")
        btnfromdate = root.findViewById(R.id.btnfromdate) as Button
        btnback = root.findViewById(R.id.btncorsyback) as ImageButton
        btnback.setOnClickListener {

            requireActivity().onBackPressed()
        }
        spnstandard = root.findViewById<Spinner>(R.id.spnstandard)
        spnsubject = root.findViewById<Spinner>(R.id.spnsubject)
        spnmeduim = root.findViewById<Spinner>(R.id.spnmedium)
        recsyllabousdetail = root.findViewById<ListView>(R.id.recsyllabousdetail)
        btnsave = root.findViewById<Button>(R.id.btnsdsave)
        btnshow = root.findViewById(R.id.btnshow) as Button

        btnsave!!.setOnClickListener {

            addSyllabousDetail()
        }
        btnshow.setOnClickListener {
            if (isDataValid()) {
                GetSyllabousDetail()
            }
        }


        // Builds the standards for the chosen medium. It takes every subject entry with that
        // mediumId, appends class entries for the medium (one per standardName), then keeps the
        // first entry per standardName. For example, subjects in standard 5 and 5 plus a class in
        // 6 give [5, 6].
        spnmeduim!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterview: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                selectedmedium = adapterview!!.adapter!!.getItem(position) as TeachersSubjects

                StandardLists =
                    MainHomeFragment.loggedinteacher!!.mysubjects.filter {
                        it.mediumId == selectedmedium!!.mediumId
                    } as ArrayList<TeachersSubjects>
                var ClassStandardLists = MainHomeFragment.loggedinteacher!!.classes.filter {
                    it.mediumId == selectedmedium!!.mediumId
                } as MutableList<TeachersSubjects>
                ClassStandardLists = ClassStandardLists.distinctBy { it.standardName } as MutableList<TeachersSubjects>
                for (subjects in ClassStandardLists) {
                    StandardLists.add(subjects)
                }

                StandardLists = StandardLists.filter {
                    it.mediumId == selectedmedium!!.mediumId
                } as ArrayList<TeachersSubjects>
                StandardLists = StandardLists.distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                standardadatper = TeacherStandardAdapter(context!!, StandardLists)
                spnstandard!!.adapter = standardadatper
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}


        }
        // Subjects are matched by standardId alone, not by medium. The list is rebuilt each time a
        // standard is picked.
        spnstandard!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterview: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedstandard = adapterview!!.adapter!!.getItem(position) as TeachersSubjects

                SubjectLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter {
                    it.standardId == selectedstandard!!.standardId
                } as ArrayList<TeachersSubjects>
                // An empty list selects nothing, so the last standard's subject is dropped here.
                selectedsubject = null

                // For roles other than teacher (compared in lower case), the server is also asked
                // for the subjects. The local list is shown right away and is replaced when that
                // response arrives.
                if (MainActivity.currentrole!!.toLowerCase() != "teacher")
                    GetAssistantSubjects()
                subjectdapter = TeacherSubjectAdapter(context!!, SubjectLists, "subject")
                spnsubject!!.adapter = subjectdapter
            }

            override fun onNothingSelected(adapterview: AdapterView<*>?) {
            }
        }
        spnsubject!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterview: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Holds the chosen subject, which lets Show and Save run.
                selectedsubject = adapterview!!.adapter.getItem(position) as TeachersSubjects
            }

            override fun onNothingSelected(adapterview: AdapterView<*>?) {
            }
        }
        // Both strings come from the current time. The first is shown on the button and the second
        // is the one sent, so Save works even if no date is ever picked.
        val date = SimpleDateFormat("dd-MMM-yyyy")
        val todayDate = Calendar.getInstance().time
        var strtodaydate = date.format(todayDate)
        btnfromdate.text = strtodaydate

        val date1 = SimpleDateFormat("yyyy-MM-dd")
        val todayDate1 = Calendar.getInstance().time
        strtodaydate = date1.format(todayDate1)
        selectedfromdate = strtodaydate

        // Lets the user pick the date shown on the button and sent to the server
        btnfromdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picker always opens on today, not on a date picked earlier.
                val calendar = Calendar.getInstance()
                DatePickerDialog(
                    requireContext(),
                    DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                        calendar.set(year, month, dayOfMonth)
                        btnfromdate.text = SimpleDateFormat("dd-MMM-yyyy").format(calendar.time)
                        selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
        })
        return root
    }

    /**
     * This returns true once a subject is selected, including when the date is empty.
     */
    fun isDataValid(): Boolean {
        if (selectedfromdate.length == 0) {
            // an empty date is let through as well
        }

        return selectedsubject != null
    }


    /**
     * Needs selectedstandard and selectedsubject to be non-null. The Show button checks the
     * subject, and a subject can only be picked after a standard. The chosen date is sent as both
     * range ends, so the query covers that single day.
     */
    fun GetSyllabousDetail() {


        Constants.showLoadingDialog("", requireActivity())

        val parameter = CoordSyllabousDetailParameter(
            selectedstandard!!.standardId,
            selectedfromdate,
            selectedfromdate, selectedsubject!!.subjectId
        )
        val call1 = ApiServiceClass.doLogin()
            .CoordGetSyllabousList(
                "bearer " + Constants.token,
                parameter
            )
        // Runs on the main thread, so it can touch views directly. The context ?: return guards
        // stop the callback if the fragment has been detached by the time the response arrives.
        call1.enqueue(object : Callback<CoordSyllabousDetailResponse> {
            override fun onResponse(
                call: Call<CoordSyllabousDetailResponse>,
                response: Response<CoordSyllabousDetailResponse>
            ) {
                if (response.isSuccessful) {

                    Constants.dialog!!.dismiss()
                    // This sets the lateinit ChapterLists that addSyllabousDetail reads. Saving
                    // before a successful Show does nothing.
                    ChapterLists = response.body()!!
                    // ChapterLists is replaced even when it is empty. In that case the list view
                    // keeps its previous adapter, while a later save reads the new, empty chapter
                    // list.
                    if (ChapterLists.chapterNames.size > 0) {


                        // If the fragment is no longer attached, the callback returns here, after
                        // the dialog has been dismissed and before any adapter is built.
                        syllabousadapter = CoordSyllabousDetailAdapter(
                            context ?: return,
                            ChapterLists, this@CoordAddSyllabousDetail
                        )
                        recsyllabousdetail!!.adapter = syllabousadapter


                    } else {

                        Constants.dialog!!.dismiss()
                        Toast.makeText(context ?: return, "No chapters available", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context ?: return, "No chapters available", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<CoordSyllabousDetailResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context ?: return, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    fun addSyllabousDetail() {

        // Nothing to save until Show has loaded the chapters and a subject is selected.
        if (!this::ChapterLists.isInitialized || !isDataValid()) return
        Constants.showLoadingDialog("", requireActivity())

        // The id of 0 and the filter on isCompleted == true mean only ticked chapters are sent.
        // Because the comparison is with true, a null flag counts as not completed.
        val parameter = CoordAddSyllabousDetailParameter(
            0,
            selectedfromdate,
            selectedsubject!!.subjectId, selectedstandard!!.standardId,
            strNote,
            ChapterLists.chapterNames.filter { it.isCompleted == true } as ArrayList<ChapterDetail>
        )


        val call1 = ApiServiceClass.doLogin().CoordAddSyllabousDetail(
            "bearer " + Constants
                .token, parameter
        )

        call1.enqueue(object : Callback<CoordaddSyllabousDetailsres> {
            override fun onResponse(
                call: Call<CoordaddSyllabousDetailsres>,
                response: Response<CoordaddSyllabousDetailsres>
            ) {
                if (response.isSuccessful) {
                    Constants.dialog!!.dismiss()
                    coddaddsyllabousresponse = response.body()!!

                    Toast.makeText(
                        context ?: return, "" +
                                coddaddsyllabousresponse!!.message, Toast.LENGTH_LONG
                    ).show()
                    // Reuses the back button's handler, so a successful save leaves the screen the
                    // same way the back arrow does.
                    btnback.callOnClick()
                } else {
                    Constants.dialog!!.dismiss()
                    // On a non-success status the screen stays open, with the chosen selections
                    // kept for another try.
                    Toast.makeText(context ?: return, "Syllabous Not Add", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<CoordaddSyllabousDetailsres>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context ?: return, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }



    /**
     * Asks the server for the subjects of selectedstandard, and is called from the standard
     * listener only for roles other than teacher. A successful response replaces SubjectLists,
     * clears selectedsubject and rebuilds the subject spinner. On an error status the locally
     * built list stays in place.
     */
    fun GetAssistantSubjects() {


        Constants.showLoadingDialog("", requireActivity())

        val parameter =
            AssistantGetSubjectsParameter(selectedstandard!!.standardId)

        val call1 =
            ApiServiceClass.doLogin().AssistantGetSubjects("bearer " + Constants.token, parameter)
        call1.enqueue(object : Callback<ArrayList<TeachersSubjects>> {

            override fun onResponse(
                call: Call<ArrayList<TeachersSubjects>>,
                response: Response<ArrayList<TeachersSubjects>>
            ) {
                if (response.isSuccessful) {

                    Constants.dialog!!.dismiss()
                    SubjectLists = response.body()!!
                    // Clearing the subject makes Show and Save wait until the rebuilt spinner
                    // reports a selection.
                    selectedsubject = null
                    spnsubject!!.isEnabled = true
                    subjectdapter = TeacherSubjectAdapter(context ?: return, SubjectLists, "subject")
                    spnsubject!!.adapter = subjectdapter


                } else {
                    Constants.dialog!!.dismiss()
                }
            }

            override fun onFailure(call: Call<ArrayList<TeachersSubjects>>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context ?: return, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }
}
