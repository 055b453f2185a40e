/*
 * Lets a coordinator narrow tests by medium, standard and subject, then list them from the server.
 * The three spinners cascade. Picking a medium rebuilds the standard spinner from the logged-in
 * teacher's subjects and classes. Picking a standard rebuilds the subject spinner and, outside the
 * teacher role, also fetches subjects from the server to replace it. Picking a subject only
 * records it. The selected* fields hold that shared state. GetTestList reads the standard and
 * subject and fills the card's list, which stays hidden until a non-empty answer arrives. Rows go
 * through TestRowAdapter, whose detail override opens the coordinator's marks screen.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTestListParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTestListResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The coordinator's twin of TeacherTestList (same layout, no add button): medium, standard and
 * subject, Show → api/Coordinator/GetTestList; a row opens CoordinatorTestMarksDetail.
 */
class CoordinatorTestList : Fragment() {
    lateinit var btnshow: Button
    lateinit var spnsubject: Spinner
    lateinit var spnstandard: Spinner
    lateinit var spnmeduim: Spinner
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var subjectdapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    /**
     * Card around the test list. It is hidden at start, after a failure and after an empty answer,
     * and shown only once rows are bound.
     */
    var cadlist: CardView? = null
    /**
     * Set by the spinner listeners and null until a spinner first reports a pick. GetTestList does
     * nothing while the standard or the subject is null.
     */
    var selectedstandard: TeachersSubjects? = null
    var selectedsubject: TeachersSubjects? = null
    var selectedmedium: TeachersSubjects? = null
    /**
     * Backing lists for the three spinners. Each is reassigned to a new list, not edited, when its
     * parent spinner changes, and a new adapter is then built from it.
     */
    var SubjectLists: ArrayList<TeachersSubjects> = ArrayList()
    var MediumLists: ArrayList<TeachersSubjects> = ArrayList()
    var StandardLists: ArrayList<TeachersSubjects> = ArrayList()
    lateinit var rectestlist: RecyclerView
    /**
     * Holds the last non-empty answer of GetTestList, which is handed to TestRowAdapter.
     */
    var testlist = ArrayList<TeacherGetTestListResponse>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.teachertestlistfragment, container, false)
        root.findViewById<ImageButton>(R.id.btntetback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        rectestlist = root.findViewById(R.id.rechomeworklist)
        spnstandard = root.findViewById(R.id.spnteacherstandard)
        spnsubject = root.findViewById(R.id.spnsubject)
        spnmeduim = root.findViewById(R.id.spnmedium)
        btnshow = root.findViewById(R.id.btnshow)
        cadlist = root.findViewById(R.id.cadlist)
        // There is no coordinator route for creating a test.
        root.findViewById<View>(R.id.btnmyaddnewbutton).visibility = View.GONE
        rectestlist.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // Nothing is shown until Show returns at least one test.
        cadlist!!.visibility = View.GONE
        val dividerItemDecoration = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
        // Rows are separated by the listdivider drawable.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.listdivider)!!)
        rectestlist.addItemDecoration(dividerItemDecoration)

        // Mediums come from both the teacher's subjects and classes. Each source is deduplicated
        // by mediumName, the two are merged, and the result is deduplicated again, so a medium
        // found in both appears once. Example: subjects in English and Gujarati plus classes in
        // English give [English, Gujarati]. distinctBy keeps the first item for each name, so
        // subject entries win over class entries.
        MediumLists = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName }.toCollection(ArrayList())
        MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }.forEach { MediumLists.add(it) }
        MediumLists = MediumLists.distinctBy { it.mediumName }.toCollection(ArrayList())
        mediumadapter = TeacherSubjectAdapter(requireContext(), MediumLists, "medium")
        spnmeduim.adapter = mediumadapter

        // Setting an adapter makes a spinner report its first item, so the standard spinner fills
        // without a tap on the medium spinner.
        spnmeduim.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                selectedmedium = parentView!!.adapter.getItem(position) as TeachersSubjects
                // Standards are matched by mediumId but deduplicated by standardName. They are
                // merged from subjects first, then classes, in the same way as the mediums.
                StandardLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName }.toCollection(ArrayList())
                MainHomeFragment.loggedinteacher!!.classes.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName }.forEach { StandardLists.add(it) }
                StandardLists = StandardLists.distinctBy { it.standardName }.toCollection(ArrayList())
                // A fresh adapter replaces the standards of the previously picked medium.
                standardadatper = TeacherStandardAdapter(context!!, StandardLists)
                spnstandard.adapter = standardadatper
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }
        spnstandard.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                selectedstandard = parentView!!.adapter.getItem(position) as TeachersSubjects
                // Subjects come only from mysubjects, not from classes. They are matched by
                // standardId and deduplicated by subjectName.
                SubjectLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.standardId == selectedstandard!!.standardId }.distinctBy { it.subjectName }.toCollection(ArrayList())
                // Other roles get the standard's subjects from the server, as in TeacherTestList.
                if (MainActivity.currentrole!!.toLowerCase() != "teacher") {
                    // The local list below is shown at once. When the server answers,
                    // GetAssistantSubjects replaces it with the server's list and a new adapter.
                    GetAssistantSubjects()
                }
                subjectdapter = TeacherSubjectAdapter(context!!, SubjectLists, "subject")
                spnsubject.adapter = subjectdapter
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }
        spnsubject.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Only records the subject; the list loads when Show is pressed.
                selectedsubject = adapterView!!.adapter.getItem(i) as TeachersSubjects
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
        btnshow.setOnClickListener { GetTestList() }
        return root
    }

    /**
     * Sends the chosen standardId and subjectId, with the stored bearer token, to the coordinator
     * test list endpoint. It returns silently until both spinners have a selection. The loading
     * dialog opened here is dismissed in both callbacks. A failure shows the error text. An
     * unsuccessful, null or zero-length answer shows "No test found". Both cases hide the card.
     */
    fun GetTestList() {
        if (selectedstandard == null || selectedsubject == null) {
            return
        }
        Constants.showLoadingDialog("", requireActivity())
        // The medium is not sent; it only narrows the choices in the standard spinner.
        val parameter = TeacherGetTestListParameter(selectedstandard!!.standardId, selectedsubject!!.subjectId)
        ApiServiceClass.doLogin().CoordinatorGetTestList("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<ArrayList<TeacherGetTestListResponse>> {
                override fun onFailure(call: Call<ArrayList<TeacherGetTestListResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                    cadlist!!.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<ArrayList<TeacherGetTestListResponse>>,
                    response: Response<ArrayList<TeacherGetTestListResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    // Example: an answer of two tests binds two rows and shows the card, while []
                    // is treated as no tests found.
                    if (response.isSuccessful && response.body() != null && response.body()!!.size > 0) {
                        testlist = response.body()!!
                        rectestlist.adapter = TestRowAdapter(activity!!, testlist)
                        cadlist!!.visibility = View.VISIBLE
                    } else {
                        Toast.makeText(context!!, "No test found", Toast.LENGTH_LONG).show()
                        cadlist!!.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Fetches the subjects of selectedstandard from the assistant subjects endpoint. On success it
     * replaces SubjectLists and the subject spinner's adapter. selectedstandard must already be
     * set, as it is when the standard listener calls this. A failure only shows the error and
     * leaves the local subject list in place.
     */
    fun GetAssistantSubjects() {
        Constants.showLoadingDialog("", requireActivity())
        ApiServiceClass.doLogin().AssistantGetSubjects("bearer " + Constants.token, AssistantGetSubjectsParameter(selectedstandard!!.standardId))
            .enqueue(object : Callback<ArrayList<TeachersSubjects>> {
                override fun onFailure(call: Call<ArrayList<TeachersSubjects>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<TeachersSubjects>>,
                    response: Response<ArrayList<TeachersSubjects>>
                ) {
                    Constants.dialog!!.dismiss()
                    // A successful null body changes nothing. A successful empty list still
                    // replaces the spinner's items, leaving it with no subjects.
                    if (response.isSuccessful && response.body() != null) {
                        SubjectLists = response.body()!!
                        subjectdapter = TeacherSubjectAdapter(context!!, SubjectLists, "subject")
                        spnsubject.adapter = subjectdapter
                    }
                }
            })
    }

    /** Test rows (TeacherTestList's row adapter); a tap opens CoordinatorTestMarksDetail. */
    class TestRowAdapter(
        activity: FragmentActivity,
        testlist: ArrayList<TeacherGetTestListResponse>
    ) : TeacherTestListAdapter(activity, testlist) {

        /**
         * The only override: which fragment a tapped row opens.
         */
        override fun detail(test: TeacherGetTestListResponse): Fragment = CoordinatorTestMarksDetail(test)
    }
}
