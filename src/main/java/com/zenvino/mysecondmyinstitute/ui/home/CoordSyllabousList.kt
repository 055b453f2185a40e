/*
 * Lets the user pick a medium, a standard, a subject and a date range, then fetches matching
 * syllabus entries from the server and shows them in a list. The three spinners cascade. Choosing
 * a medium builds the standard list from the logged-in teacher's subjects and classes. Choosing a
 * standard builds the subject list, locally and, for roles other than "teacher", also from the
 * server. The selected* fields hold the state that all listeners share. The show button validates
 * that state, copies it into companion fields and calls GetSyllabousDetailByDate, whose callback
 * fills the list and reveals its card.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CoordSyllabousList : Fragment() {

    // Declare required variables.
    lateinit var spnmeduim: Spinner
    var spnstandard: Spinner? = null
    lateinit var subjectdapter: TeacherSubjectAdapter
    var spnsubject: Spinner? = null
    var mediumadapter: TeacherSubjectAdapter? = null
    var standardadatper: TeacherStandardAdapter? = null
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    lateinit var btnshow: Button
    lateinit var btnaddnew: ImageButton
    /**
     * Hold the dates in yyyy-MM-dd form for the request, while the date buttons show the same day
     * as dd-MMM-yyyy.
     */
    var selectedfromdate: String = ""
    var selectedtodate: String = ""
    var StandardLists: ArrayList<TeachersSubjects> = ArrayList()
    var MediumLists: ArrayList<TeachersSubjects> = ArrayList()
    var mSubjectsList: ArrayList<TeachersSubjects> = ArrayList()
    var SubjectLists: ArrayList<TeachersSubjects> = ArrayList()
    var cadlist: CardView? = null
    /**
     * Assigned only when a syllabus request succeeds, so reading it before that throws.
     */
    lateinit var syllabousdetaillist: ArrayList<CoordSyllabousDetailResponse>
    lateinit var recsyllabousdetail: ListView
    /**
     * Set by the spinner listeners from the adapter item at the chosen position; each stays null
     * until its spinner reports a selection.
     */
    var selectedstandard: TeachersSubjects? = null
    var selectedsubject: TeachersSubjects? = null
    var selectedmedium: TeachersSubjects? = null
    lateinit var syllabousadapter: CoordSyllabousListAdapter
    lateinit var lnltodate: LinearLayout


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Throws if MainHomeFragment.loggedinteacher has not been set before this view is created.
        var loggedinteacher = MainHomeFragment.loggedinteacher!!

        // The cast throws ClassCastException unless distinctBy's runtime result is an ArrayList;
        // the same holds for the later filter and distinctBy casts.
        MediumLists = loggedinteacher!!.mysubjects.distinctBy({ s -> s.mediumName }) as ArrayList<TeachersSubjects>

        // Adds mediums from classes and then deduplicates again by name, keeping the first
        // occurrence. Example: mysubjects gives English, Hindi and classes gives Hindi, Gujarati;
        // the merged list English, Hindi, Hindi, Gujarati becomes English, Hindi, Gujarati.
        for (x in loggedinteacher!!.classes.distinctBy({ s -> s.mediumName })) {
            MediumLists.add(x)

        }

        MediumLists = MediumLists.distinctBy { s -> s.mediumName } as ArrayList<TeachersSubjects>

        mediumadapter = TeacherSubjectAdapter(requireContext(), MediumLists, "medium")
        // spnmeduim is assigned in onCreateView, which the fragment lifecycle runs before this
        // method. Once the adapter is set, the spinner reports its first item, which fills the
        // standard spinner.
        spnmeduim.adapter = mediumadapter


    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val view = inflater.inflate(R.layout.coordsyllabouslistfragment, container, false)

        var btnback = view.findViewById<ImageButton>(R.id.btncorsylstback)
        btnback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                requireActivity().onBackPressed()
            }

        })


        lnltodate = view.findViewById<LinearLayout>(R.id.lnltodate)

        lnltodate.visibility = View.VISIBLE

        btnfromdate = view.findViewById<Button>(R.id.btnfromdate)
        btntodate = view.findViewById<Button>(R.id.btntodate)
        btnaddnew = view.findViewById<ImageButton>(R.id.addnewsyllabbous)
        cadlist = view.findViewById<CardView>(R.id.cadlist)
        spnstandard = view.findViewById<Spinner>(R.id.spnstandard)
        spnsubject = view.findViewById<Spinner>(R.id.spnsubject)
        spnmeduim = view.findViewById<Spinner>(R.id.spnmedium)
        recsyllabousdetail = view.findViewById<ListView>(R.id.recsyllabousdetail)
        btnshow = view.findViewById<Button>(R.id.btnshow)
        // The result card stays hidden until a search returns at least one row.
        cadlist!!.visibility = View.GONE

        btnfromdate.isEnabled = true

        btnshow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                if (isDataValid() == true) {
                    // Companion fields outlive this instance and keep the last submitted search.
                    strcslfromdate = "" + selectedfromdate
                    strcsltodate = "" + selectedtodate

                    // isDataValid has checked the subject; these !! throw if the medium or standard
                    // spinner has never reported a selection.
                    strcslmed = "" + selectedmedium!!.mediumName
                    strcslstd = "" + selectedstandard!!.standardName
                    strcslsub = "" + selectedsubject!!.subjectName
                    GetSyllabousDetail()
                }
            }

        })

        btnaddnew.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val fm = requireFragmentManager().beginTransaction()
                // Replaces the container's content; this transaction is not added to the back
                // stack.
                fm.replace(R.id.mycontainer,CoordAddSyllabousDetail())
                fm.commit()

            }

        })

        // The add button is shown only when Constants.isfullrights is true.
        if (Constants.isfullrights == true)
            btnaddnew.visibility = View.VISIBLE
        else
            btnaddnew.visibility = View.GONE

        spnmeduim.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {


            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                selectedmedium = parent!!.adapter.getItem(position) as TeachersSubjects


                // Standards are taken from subjects and classes of the chosen medium and
                // deduplicated by standardName, keeping the first entry for each name. Setting the
                // new adapter then triggers the standard listener.
                StandardLists = (MainHomeFragment.loggedinteacher!!.mysubjects.filter { c -> c.mediumId == (selectedmedium!!.mediumId) }).distinctBy { s -> s.standardName } as ArrayList<TeachersSubjects>


                for (x in MainHomeFragment.loggedinteacher!!.classes.filter { c -> c.mediumId == (selectedmedium!!.mediumId) }.distinctBy { s -> s.standardName }) {
                    StandardLists.add(x)
                }

                StandardLists = StandardLists.filter { c -> c.mediumId == (selectedmedium!!.mediumId) }.distinctBy { s -> s.standardName } as ArrayList<TeachersSubjects>

                // context!! throws if the fragment is detached when the selection fires.
                standardadatper = TeacherStandardAdapter(this@CoordSyllabousList.context!!, StandardLists)
                spnstandard!!.adapter = standardadatper

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        spnstandard!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, p1: View?, position: Int, p3: Long) {


                selectedstandard = parent!!.adapter.getItem(position) as TeachersSubjects

                var loggedinteacher = MainHomeFragment.loggedinteacher!!

                // Any role other than "teacher", compared case-insensitively, also asks the server
                // for subjects. The reply arrives later and replaces the local subject adapter
                // built below.
                if (MainActivity.currentrole!!.toLowerCase() != "teacher") {
                    GetAssistantSubjects()
                }

                SubjectLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter { c -> c.mediumId == (selectedmedium!!.mediumId) }.distinctBy { s -> s.subjectId } as ArrayList<TeachersSubjects>

                SubjectLists.distinctBy { c -> c.subjectId }


                // Only the subjects of the chosen standard go into the spinner.
                val standardsubjects = SubjectLists.filter { c -> c.standardId == (selectedstandard!!.standardId) } as ArrayList<TeachersSubjects>

                // If no local subject matches, the subject spinner and selectedsubject are cleared,
                // so no subject of the previous standard is left selected.
                if (standardsubjects.size > 0) {
                    mSubjectsList = standardsubjects

                    subjectdapter = TeacherSubjectAdapter(this@CoordSyllabousList.context!!, mSubjectsList, "subject")
                    spnsubject!!.adapter = subjectdapter
                } else {
                    selectedsubject = null
                    spnsubject!!.adapter = null
                }
            }

        }


        spnsubject!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Updated on every subject pick; isDataValid relies on it being non-null.
                selectedsubject = (parent!!.adapter.getItem(position)) as TeachersSubjects


            }

        }


        // Both buttons start on today's date in display form, while the request form is
        // yyyy-MM-dd.
        val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")
        val formatteddt = simpleDateFormat.format(Calendar.getInstance().time)

        btnfromdate.text = formatteddt
        selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)

        btntodate.text = formatteddt

        // With both dates on today, a search made without opening a picker covers a single day.
        selectedtodate = selectedfromdate

        btnfromdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val calendar = Calendar.getInstance()
                // Each picker opens on today's date, not on the date picked before. Only the OK
                // callback updates the button text and the request date.
                DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    calendar.set(year, month, dayOfMonth)
                    btnfromdate.text = SimpleDateFormat("dd-MMM-yyyy").format(calendar.time)
                    selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }

        })

        btntodate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val calendar = Calendar.getInstance()
                DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    calendar.set(year, month, dayOfMonth)
                    btntodate.text = SimpleDateFormat("dd-MMM-yyyy").format(calendar.time)
                    selectedtodate = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }

        })

        return view
    }

    fun GetSyllabousDetail() {
        // Delegates to the date-range request, which reads the current selections, not the
        // companion copies.
        GetSyllabousDetailByDate()
    }

    fun updateSyllabous() {

        val fm = requireFragmentManager().beginTransaction()
        // The !! calls throw if medium, standard or subject is unselected. The dates are passed in
        // yyyy-MM-dd form.
        fm.replace(R.id.mycontainer, CoordUpdateSyllabousDetail(selectedmedium!!,selectedstandard!!,selectedfromdate,selectedtodate,selectedsubject!!))
        fm.commit()


    }

    fun GetSyllabousDetailByDate() {
        // Shows the shared loading dialog; every callback branch dismisses Constants.dialog.
        Constants.showLoadingDialog("", requireActivity())

        // The request sends only standard id, both dates and subject id; the medium is not part of
        // it.
        val parameter = CoordSyllabousDetailParameter(
            selectedstandard!!.standardId,
            selectedfromdate,
            selectedtodate,
            selectedsubject!!.subjectId
        )
        val call: Call<ArrayList<CoordSyllabousDetailResponse>> =
            ApiServiceClass.doLogin()
                .CoordGetSyllabousListByDate("bearer " + Constants.token, parameter)
        call.enqueue(object : Callback<ArrayList<CoordSyllabousDetailResponse>> {
            override fun onFailure(
                call: Call<ArrayList<CoordSyllabousDetailResponse>>,
                t: Throwable
            ) {
                Constants.dialog!!.dismiss()
                // When the fragment is detached, the dialog is still dismissed, but `?: return`
                // skips the toast.
                Toast.makeText(this@CoordSyllabousList.context ?: return, t.message, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(
                call: Call<ArrayList<CoordSyllabousDetailResponse>>,
                response: Response<ArrayList<CoordSyllabousDetailResponse>>
            ) {
                if (response.isSuccessful) {

                    Constants.dialog!!.dismiss()
                    // Throws if a successful response has no body.
                    syllabousdetaillist = response.body()!!
                    // A non-empty list replaces the adapter and shows the card. An empty list
                    // hides the card and shows a toast.
                    if (syllabousdetaillist.size > 0) {
                        syllabousadapter = CoordSyllabousListAdapter(this@CoordSyllabousList.context ?: return, syllabousdetaillist, this@CoordSyllabousList,true)
                        recsyllabousdetail.adapter = syllabousadapter
                        cadlist!!.visibility = View.VISIBLE

                    } else {
                        Constants.dialog!!.dismiss()
                        cadlist!!.visibility = View.GONE
                        Toast.makeText(
                            this@CoordSyllabousList.context ?: return,
                            "No Syllabous found.",
                            Toast.LENGTH_LONG
                        ).show()
                    }


                } else {
                    // A non-2xx reply shows the same toast but leaves the card's visibility
                    // unchanged, so earlier results stay on screen.
                    Constants.dialog?.dismiss()
                    Toast.makeText(
                        this@CoordSyllabousList.context ?: return,
                        "No Syllabous found.",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }

        })
    }

    /**
     * Shared by every instance of this fragment; written only by the show button after validation
     * passes.
     */
    companion object {
        var strcslfromdate:String=""
        var strcsltodate:String=""
        var strcslmed:String=""
        var strcslstd:String=""
        var strcslsub:String=""
    }
    fun isDataValid(): Boolean {
        // Both dates are filled in onCreateView, so only a missing subject is refused.
        selectedfromdate.length
        selectedtodate.length

        // Returns true only when a subject is selected. The date lengths are read but do not
        // affect the result.
        return selectedsubject != null
    }


    fun GetAssistantSubjects() {
        Constants.showLoadingDialog("", requireActivity())

        // The server request sends only the selected standard id.
        val parameter = AssistantGetSubjectsParameter(
            selectedstandard!!.standardId
        )
        val call: Call<ArrayList<TeachersSubjects>> =
            ApiServiceClass.doLogin()
                .AssistantGetSubjects("bearer " + Constants.token, parameter)
        call.enqueue(object : Callback<ArrayList<TeachersSubjects>> {
            override fun onFailure(
                call: Call<ArrayList<TeachersSubjects>>,
                t: Throwable
            ) {
                Constants.dialog!!.dismiss()
                Toast.makeText(this@CoordSyllabousList.context ?: return, t.message, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(
                call: Call<ArrayList<TeachersSubjects>>,
                response: Response<ArrayList<TeachersSubjects>>
            ) {
                if (response.isSuccessful) {
                    Constants.dialog!!.dismiss()

                    // The server list replaces SubjectLists and the spinner adapter, but not
                    // mSubjectsList. selectedsubject is reset to null until the spinner reports
                    // its first item.
                    SubjectLists = response.body()!!
                    selectedsubject = null
                    spnsubject!!.isEnabled = true
                    subjectdapter = TeacherSubjectAdapter(this@CoordSyllabousList.context ?: return, SubjectLists, "subject")
                    spnsubject!!.adapter = subjectdapter

                } else {
                    // On a non-2xx reply, the spinner keeps the locally built subject list.
                    Constants.dialog!!.dismiss()
                }
            }

        })
    }
}
