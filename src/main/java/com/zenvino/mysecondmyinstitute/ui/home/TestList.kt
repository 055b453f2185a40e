/*
 * A screen where a teacher picks a medium, a standard and a subject from three linked spinners,
 * then loads the matching tests from the server and lists them. Mediums and standards come from
 * the logged-in teacher's own subject records. Subjects are fetched from the server each time a
 * standard is picked, with an "ALL" entry put first. The chosen records live in fields that the
 * spinner listeners and the network callbacks share. The show button checks all three choices
 * before it requests tests, and the results appear in a card that stays hidden when there are
 * none.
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
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantTestListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantTestListResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TestList : Fragment() {

    var rectestlist: RecyclerView? = null
    var testadapter: AssistantTestListAdapter? = null
    /**
     * Each successful test-list response replaces this list rather than adding to it.
     */
    var testlist: ArrayList<AssistantTestListResponse> = ArrayList()
    lateinit var btnaddtest: ImageButton
    var spnmedium: Spinner? = null
    var spnstandard: Spinner? = null
    var spnsubject: Spinner? = null
    lateinit var subjectdapter: TeacherSubjectAdapter
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    /**
     * Each spinner row is a TeachersSubjects record. The medium and standard lists keep one record
     * for each distinct name, so only that record's name and id fields mean anything for the row.
     */
    var SubjectLists = ArrayList<TeachersSubjects>()
    var MediumLists = ArrayList<TeachersSubjects>()
    var StandardLists = ArrayList<TeachersSubjects>()
    /**
     * Each selection stays null until its spinner reports a pick. isDataValid blocks the show
     * button while any of them is null.
     */
    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var selectedsubject: TeachersSubjects? = null
    lateinit var cardlist: CardView
    lateinit var btnshow: Button


    companion object {
        /**
         * This lives in the companion object, so it is shared by every instance of the fragment
         * and keeps its value after the view is gone.
         */
        var isallsub: Boolean = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.assistanttestlist, container, false)
        view.findViewById<TextView>(R.id.lbltitlet).text = "Test"
        btnaddtest = view.findViewById<ImageButton>(R.id.btnaddtest)!!

        // The add button only shows when MainHomeFragment.taskfilter returns true for "TEST ADD".
        if (MainHomeFragment.taskfilter("TEST ADD")) {
            btnaddtest.visibility = View.VISIBLE
        } else {
            btnaddtest.visibility = View.GONE
        }

        // Nothing is added to the back stack before the replace, so this transaction cannot be
        // undone with back.
        btnaddtest.setOnClickListener {
            fragmentManager!!.beginTransaction().replace(
                R.id.mycontainer, TeacherCreateTest()
            ).commit()
        }
        view.findViewById<ImageButton>(R.id.btnback)!!.setOnClickListener {
            activity!!.onBackPressed()
        }

        spnstandard = view.findViewById<Spinner>(R.id.spnstandard)
        spnsubject = view.findViewById<Spinner>(R.id.spnsubject)
        rectestlist = view.findViewById<RecyclerView>(R.id.rectestlist)
        rectestlist!!.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL))

        spnmedium = view.findViewById<Spinner>(R.id.spnmedium)
        cardlist = view.findViewById(R.id.cadlist)
        btnshow = view.findViewById(R.id.btnshow)
        // If validation fails, the button only moves focus to the first spinner that has no choice
        // and sends no request.
        btnshow.setOnClickListener {
            if (isDataValid()) {
                AssistanttestList()
            }
        }
        // One entry per medium among the teacher's subjects
        MediumLists = MainHomeFragment.loggedinteacher!!.mysubjects
            .distinctBy { t -> t.mediumName } as ArrayList<TeachersSubjects>


        // Setting an adapter makes the spinner report position 0 as selected. This starts a chain:
        // the first medium is selected, which fills the standards, which selects the first
        // standard, which fetches its subjects.
        mediumadapter = TeacherSubjectAdapter(context!!, MediumLists, "medium")
        spnmedium!!.adapter = mediumadapter
        spnmedium!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterview: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedmedium = (adapterview!!.adapter!!.getItem(position)) as TeachersSubjects
                // Rows are matched on mediumId but deduplicated on standardName. For example, the
                // rows (English, Std 5, Maths), (English, Std 5, Science), (English, Std 6, Maths)
                // and (Hindi, Std 5, Maths) give Std 5 and Std 6 when English is chosen.
                StandardLists = MainHomeFragment.loggedinteacher!!.mysubjects
                    .filter { s -> s.mediumId == selectedmedium!!.mediumId }
                    .distinctBy { t -> t.standardName } as ArrayList<TeachersSubjects>

                standardadatper = TeacherStandardAdapter(context!!, StandardLists)
                spnstandard!!.adapter = standardadatper


            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        spnstandard!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterview: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedstandard = (adapterview!!.adapter!!.getItem(position)) as TeachersSubjects
                // The subject spinner is disabled and emptied, and its selection cleared, while
                // subjects for the new standard load. This keeps subjects from the previous
                // standard off the screen and out of the request.
                spnsubject!!.isEnabled = false
                spnsubject!!.setAdapter(null)
                selectedsubject = null
                // The request uses the standardId of the record just stored in selectedstandard.
                GetAssistantSubjects()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        spnsubject!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                p3: Long
            ) {
                selectedsubject = (adapterView!!.adapter.getItem(position)) as TeachersSubjects
                // This is true only when the name matches "ALL" exactly, as on the entry that
                // GetAssistantSubjects puts first with subject id -1.
                isallsub = selectedsubject!!.subjectName.equals("ALL")
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        // The card stays hidden until a request returns a non-empty test list.
        cardlist.visibility = View.GONE

        return view
    }

    /**
     * The checks run in the order standard, medium, subject, and the first null one gets focus. It
     * returns true only when all three are set.
     */
    fun isDataValid(): Boolean {
        if (selectedstandard == null) {
            spnstandard!!.requestFocus()
            return false
        } else if (selectedmedium == null) {
            spnmedium!!.requestFocus()
            return false
        } else if (selectedsubject == null) {
            spnsubject!!.requestFocus()
            return false
        }
        return true
    }


    fun GetAssistantSubjects() {


        // Only the standard id is sent. The chosen medium is not part of this request.
        val getsubject = AssistantGetSubjectsParameter(
            selectedstandard!!.standardId

        )
        val call = ApiServiceClass.doLogin()
            .AssistantGetSubjects("bearer " + Constants.token, getsubject)
        call.enqueue(object : Callback<ArrayList<TeachersSubjects>> {
            override fun onFailure(call: Call<ArrayList<TeachersSubjects>>, t: Throwable) {
                // The reply can arrive after the fragment has been detached. Without this guard,
                // context!! would throw.
                if (!isAdded) return
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(
                call: Call<ArrayList<TeachersSubjects>>,
                response: Response<ArrayList<TeachersSubjects>>
            ) {
                if (!isAdded) return
                // On a failed status the subject spinner stays disabled and empty, and
                // selectedsubject stays null. The show button then does nothing until another
                // standard loads its subjects.
                if (response.isSuccessful) {

                    SubjectLists = response.body()!!
                    // The "ALL" entry copies its ids and names from the selected standard record,
                    // with subject id -1.
                    spnsubject!!.isEnabled = true
                    // Leading "ALL" entry (subject id -1) for the selected standard
                    SubjectLists.add(
                        0,
                        TeachersSubjects(
                            selectedstandard!!.employeeId,
                            selectedstandard!!.mediumId,
                            selectedstandard!!.standardId,
                            -1,
                            selectedstandard!!.classId,
                            selectedstandard!!.mediumName,
                            selectedstandard!!.standardName,
                            "ALL",
                            selectedstandard!!.className
                        )
                    )
                    subjectdapter = TeacherSubjectAdapter(
                        context!!,
                        SubjectLists,
                        "subject"
                    )
                    // Setting the adapter selects position 0. So the "ALL" entry becomes
                    // selectedsubject and sets isallsub to true until the user picks another
                    // subject.
                    spnsubject!!.adapter = subjectdapter
                }
            }
        })
    }

    fun AssistanttestList() {

        // If "ALL" is selected, the subject id sent here is -1.
        val parameter = AssistantTestListParameter(
            selectedstandard!!.standardId,
            selectedsubject!!.subjectId
        )
        val call = ApiServiceClass.doLogin()
            .AssistantGetTestList("bearer " + Constants.token, parameter)

        call.enqueue(object : Callback<ArrayList<AssistantTestListResponse>> {
            override fun onFailure(call: Call<ArrayList<AssistantTestListResponse>>, t: Throwable) {
                if (!isAdded) return
                Toast.makeText(
                    context!!,
                    "Could not connect to server, please check your internet connection.",
                    Toast.LENGTH_LONG
                ).show()
            }
            override fun onResponse(
                call: Call<ArrayList<AssistantTestListResponse>>,
                response: Response<ArrayList<AssistantTestListResponse>>
            ) {
                // Same detach guard as in GetAssistantSubjects. A late reply must not touch the
                // views or call context!!.
                if (!isAdded) return
                if (response.isSuccessful) {
                    // A successful status is assumed to carry a body, and a null body would throw
                    // here.
                    testlist = response.body()!!

                    if (testlist.size > 0) {
                        // The layout manager and adapter are built fresh for every non-empty
                        // response, so the old rows are dropped.
                        rectestlist!!.layoutManager = LinearLayoutManager(
                            context!!,
                            LinearLayoutManager.VERTICAL,
                            false
                        )

                        testadapter = AssistantTestListAdapter(context!!, testlist)

                        rectestlist!!.adapter = testadapter!!

                        cardlist.visibility = View.VISIBLE
                    } else {
                        // An empty result hides any list shown before and shows a toast instead.
                        cardlist.visibility = View.GONE
                        Toast.makeText(
                            context!!, "No test found",
                            Toast.LENGTH_LONG
                        ).show()

                    }
                } else {
                    // A failed status gives the same hidden card and "No test found" toast as an
                    // empty list.
                    cardlist.visibility = View.GONE
                    Toast.makeText(
                        context!!, "No test found",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }
}
