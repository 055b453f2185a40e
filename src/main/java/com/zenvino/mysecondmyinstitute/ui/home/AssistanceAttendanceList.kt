/*
 * Lets a teacher narrow three cascading spinners (medium, then standard, then class) built from
 * the logged-in teacher's subjects and classes. It can then load that class's attendance into a
 * list, or open the add-attendance screen. Each spinner listener rebuilds the next spinner's
 * adapter, so a pick higher up refreshes everything below it and also updates the shared fields
 * selectedmedium, selectedstandard, selectedclass, stdid and divid. Both buttons read those fields
 * only after isDataValid confirms the three selections exist. The show button calls the attendance
 * list endpoint through Retrofit and reveals the list card only when rows come back.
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantGetStudentsByStandardAndClassParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetStudentsByStandardAndClassResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Response

class AssistanceAttendanceList : Fragment() {
    lateinit var recattendancelist: RecyclerView
    lateinit var spnmedium: Spinner
    lateinit var spnstandard: Spinner
    lateinit var spnclass: Spinner
    lateinit var btnshow: Button
    var cadlist: CardView? = null
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    lateinit var classadapter: TeacherSubjectAdapter
    lateinit var adapter: AssistantAttendanceListAdapter
    /**
     * These stay null until the matching spinner reports a selection, and every later !! on them
     * relies on isDataValid having run first.
     */
    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var selectedclass: TeachersSubjects? = null
    /**
     * divid copies the selected class's classId and stdid comes from the first class entry; both
     * are read only by the add button.
     */
    var divid: Int?=null
    var stdid: Int?=null
    var attendancelist: ArrayList<AssistantAttendanceListResponse> = ArrayList()
    var classList: ArrayList<TeachersSubjects> = ArrayList()
    var mediumLists: ArrayList<TeachersSubjects> = ArrayList()
    var standardLists: ArrayList<TeachersSubjects> = ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
// Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.assistanceattendancelist, container, false)
        view.findViewById<ImageButton>(R.id.btnassattback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        spnmedium = view.findViewById(R.id.spnmedium)
        spnstandard = view.findViewById(R.id.spnstandard)
        spnclass = view.findViewById(R.id.spnclass)
        recattendancelist = view.findViewById(R.id.recattendancelist)
        btnshow = view.findViewById(R.id.btnshow)
        recattendancelist.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                LinearLayoutManager.VERTICAL
            )
        )
        cadlist = view.findViewById(R.id.cadlist)
        val btnaddatt = view.findViewById<ImageButton>(R.id.btnaddatt)

        // The card stays hidden until a successful response with at least one attendance row.
        cadlist!!.visibility = View.GONE
        // The add button is shown only when taskfilter returns true for this task name; otherwise
        // it is removed from layout.
        if (MainHomeFragment.taskfilter("STUDENT ATTENDANCE ADD")) {
            btnaddatt.visibility = View.VISIBLE
        }
        else {
            btnaddatt.visibility = View.GONE
        }
        btnaddatt.setOnClickListener {
            if (!isDataValid()) return@setOnClickListener
            // isDataValid guarantees the three selections, so the !! calls here hold. The bundle
            // carries stdid and divid with attid and btnid fixed at 0.
            var fragment =AssistantAddAttendance(selectedmedium!!,selectedstandard!!,selectedclass!!)
            val b = Bundle()
            b.putInt("stdid", stdid!!)
            b.putInt("divid", divid!!)
            b.putInt("attid", 0)
            b.putInt("btnid", 0)
            fragment.arguments = b
            activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.mycontainer,fragment)?.commit()
        }
        btnshow.setOnClickListener {
            if (isDataValid()) {
                AssistanceGetAttendanceList()
            }
        }
        // Mediums are the union of the teacher's subject entries and class entries, each first
        // reduced to one entry per mediumName.
        mediumLists = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy{ it.mediumName }  as ArrayList<TeachersSubjects>
        var teacherClasses = MainHomeFragment.loggedinteacher!!.classes.distinctBy{ it.mediumName }  as ArrayList<TeachersSubjects>
        for (assisclass in teacherClasses){
            mediumLists.add(assisclass)
        }
        // Deduplicating again after the merge keeps one entry per medium, and distinctBy keeps the
        // first occurrence. For example, subjects giving English and classes giving English and
        // Hindi end as [English from subjects, Hindi from classes].
        mediumLists = mediumLists.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        mediumadapter = TeacherSubjectAdapter(requireContext(), mediumLists, "medium")
        spnmedium.adapter = mediumadapter
        spnmedium.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Attaching a non-empty adapter to a spinner normally produces a selection callback
            // for position 0, so choosing a medium also fills the standard spinner and, through
            // it, the class spinner.
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                selectedmedium = adapterview!!.adapter.getItem(p2) as TeachersSubjects
                // Standards are limited to the selected mediumId and merged from subjects and
                // classes the same way as mediums, one per standardName with subject entries
                // first.
                standardLists =  MainHomeFragment.loggedinteacher!!.mysubjects.
                filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                val mediumClasses = MainHomeFragment.loggedinteacher!!.classes.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName }
                for (assisclass in mediumClasses){
                    standardLists.add(assisclass)
                }
                standardLists = standardLists.filter { it.mediumId == selectedmedium!!.mediumId } .distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                // A new adapter replaces the old one on every medium pick, so the standard spinner
                // restarts at its first item and its own listener rebuilds the class list.
                standardadatper = TeacherStandardAdapter(context!!, standardLists)
                spnstandard.adapter = standardadatper
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }
        spnstandard.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                selectedstandard = adapterview!!.adapter.getItem(p2) as TeachersSubjects
                // Classes are matched on standardId and deduplicated by classId, so the same
                // classId never appears twice even when it shows up in both subjects and classes.
                classList = MainHomeFragment.loggedinteacher!!.mysubjects.
                filter { it.standardId == selectedstandard!!.standardId }.distinctBy { it.classId } as ArrayList<TeachersSubjects>
                val standardClasses = MainHomeFragment.loggedinteacher!!.classes.filter { it.standardId == selectedstandard!!.standardId }.distinctBy { it.classId }
                for(subjects in standardClasses){
                    // Only entries from the classes source are skipped when classId is 0 or below;
                    // subject entries are not checked this way.
                    if(subjects.classId>0)
                        classList.add(subjects)
                }
                classList = classList .filter { it.standardId == selectedstandard!!.standardId } .distinctBy { it.classId } as ArrayList<TeachersSubjects>
                classadapter = TeacherSubjectAdapter(context!!, classList, "class")
                spnclass.adapter = classadapter
                // Every entry in classList matches the selected standardId, so the first one's
                // standardId equals the selected standard's. If the list is empty, stdid keeps its
                // previous value and the class is cleared, so show and add wait for a class.
                if (classList.size > 0) {
                    stdid = classList[0].standardId
                } else {
                    selectedclass = null
                    Toast.makeText(context!!, "Class Not Found", Toast.LENGTH_LONG).show()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }
        spnclass.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // divid always mirrors the latest class selection, so it changes together with
                // selectedclass.
                selectedclass = adapterview!!.adapter.getItem(p2) as TeachersSubjects
                divid = selectedclass!!.classId
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }
        return view
    }

    /**
     * Checks run in the order standard, medium, class, and only the first missing one gets focus;
     * nothing is shown to the user on failure.
     */
    fun isDataValid(): Boolean {
        if (selectedstandard == null) {
            spnstandard.requestFocus()
            return false
        } else if (selectedmedium == null) {
            spnmedium.requestFocus()
            return false
        } else if (selectedclass == null) {
            spnclass.requestFocus()
            return false
        }
        return true
    }

    /**
     * Builds the request from the selected standard and class ids plus the login year converted
     * with toInt, so selectedstandard and selectedclass must already be set.
     */
    fun GetStudentsByStandardAndClass() {
        val stdid = selectedstandard!!.standardId
        val divid = selectedclass!!.classId
        val year = LoginActvity.myloginresponse!!.year.toInt()
        val getstudentForJournal =
            AssistantGetStudentsByStandardAndClassParameter(stdid, divid, year)
        // The saved token is sent with a "bearer " prefix, in the same way as the attendance call.
        ApiServiceClass.doLogin()
            .AssistantGetStudentsByStandardAndClass("bearer " + Constants.token, getstudentForJournal)
            .enqueue(object :
                retrofit2.Callback<ArrayList<AssistantGetStudentsByStandardAndClassResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<AssistantGetStudentsByStandardAndClassResponse>>,
                    response: Response<ArrayList<AssistantGetStudentsByStandardAndClassResponse>>
                ) {
                    // The toast shows the body's toString; a missing body shows as the text
                    // "null".
                    Toast.makeText(context!!, response.body().toString(), Toast.LENGTH_LONG).show()
                }

                override fun onFailure(
                    call: Call<ArrayList<AssistantGetStudentsByStandardAndClassResponse>>,
                    t: Throwable
                ) {
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }

    fun AssistanceGetAttendanceList() {
        // The loading dialog is shown before the call and dismissed on every path, also when the
        // user has left the screen before the answer.
        Constants.showLoadingDialog("", requireActivity())
        // The request takes its ids from the selected spinner items rather than from the stdid and
        // divid fields.
        val getattendance = AssistantAttendanceListParameter(selectedstandard!!.standardId,selectedclass!!.classId)
        ApiServiceClass.doLogin()
            .AssistantAttendanceList("bearer " + Constants.token, getattendance)
            .enqueue(object :
                retrofit2.Callback<ArrayList<AssistantAttendanceListResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<AssistantAttendanceListResponse>>,
                    response: Response<ArrayList<AssistantAttendanceListResponse>>
                ) {
                    // When the fragment is no longer attached there is no context to build views
                    // or toasts, so the callback only dismisses the dialog and stops.
                    if (!isAdded) { Constants.dialog!!.dismiss(); return }
                    if (response.isSuccessful) {
                        // A successful response is expected to carry a body; a null body would
                        // throw at the !!.
                        attendancelist= response.body()!!
                        if (attendancelist.size > 0) {
                            // Each response builds a fresh adapter and layout manager, fully
                            // replacing any list shown for an earlier selection.
                            adapter = AssistantAttendanceListAdapter(context!!, attendancelist)
                            recattendancelist.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
                            recattendancelist.adapter = adapter
                            cadlist!!.visibility = View.VISIBLE
                            Constants.dialog!!.dismiss()
                        } else {
                            Constants.dialog!!.dismiss()
                            Toast.makeText(context!!, "No Attendance Found.", Toast.LENGTH_LONG)
                                .show()
                            cadlist!!.visibility = View.GONE
                        }
                    } else {
                        // For a non-2xx reply the HTTP status message is shown and any earlier
                        // list is hidden again.
                        Constants.dialog!!.dismiss()
                        Toast.makeText(context!!, response.message(), Toast.LENGTH_LONG).show()
                        cadlist!!.visibility = View.GONE
                    }
                }

                override fun onFailure(
                    call: Call<ArrayList<AssistantAttendanceListResponse>>,
                    t: Throwable
                ) {
                    // The dialog is dismissed before the isAdded check so it is cleared even when
                    // the toast is skipped.
                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG)
                        .show()
                }
            })
    }
}
