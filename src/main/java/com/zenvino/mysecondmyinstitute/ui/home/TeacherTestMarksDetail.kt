/*
 * A fragment that shows one test's header details and, after a class is picked from a spinner and
 * the show button is pressed, fetches and lists the students' marks for that test and class.
 * onCreateView inflates the layout, binds the views and wires the back button, spinner and show
 * button. It also builds the class list from the logged-in teacher's subjects and classes for the
 * test's standard. onViewCreated then fills the text views from selectedtest, so it depends on
 * onCreateView having bound them first. GetMarksDetail shows a loading dialog, posts the test and
 * class ids with a bearer token, and replaces the list adapter when the response arrives.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudentMarksData
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTestListResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherTestDetailParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherTestDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows one test's details and its students' marks; selectedtest must be set before the view is
 * created: the second constructor sets it, and onCreate restores it when the fragment is recreated.
 */
class TeacherTestMarksDetail : Fragment {
    constructor()
    /**
     * Only this constructor sets selectedtest; a fragment made with the empty constructor has it
     * only when onCreate restores it from saved state.
     */
    constructor(st: TeacherGetTestListResponse){
        selectedtest = st
    }
    lateinit var testmarksadapter: TeacherStudentTestMarksDetailAdapter
    lateinit var recmarkdetaillist: RecyclerView
    var selectedclass: TeachersSubjects? = null
    var studentmarkslist: ArrayList<StudentMarksData> = ArrayList()
    lateinit var selectedtest: TeacherGetTestListResponse
    lateinit var classadapter: TeacherSubjectAdapter
    var txttotalmarks: TextView? = null
    var txtgivendate: TextView? = null
    var txtremarks: TextView? = null
    var txtstandard: TextView? = null
    var btnshow: Button? = null
    var txtpaperstyle: TextView? = null
    var spnclass: Spinner? = null
    var txttesttype: TextView? = null
    var txtsubject: TextView? = null
    var ClassLists: ArrayList<TeachersSubjects>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the value written by onSaveInstanceState, so the key must stay the same in both
        // places.
        if (savedInstanceState != null) selectedtest = savedInstanceState.getSerializable("selectedtest") as TeacherGetTestListResponse
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("selectedtest", selectedtest)
    }
    /**
     * Each value goes through toString, so fields of any type can be put into the text views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        txtsubject!!.text = selectedtest.subjectName.toString() + ""
        txtremarks!!.text = selectedtest.remarks.toString() + ""
        txtstandard!!.text = selectedtest.standardName.toString() + ""
        txtgivendate!!.text = selectedtest.dDate.toString() + ""
        txttotalmarks!!.text = selectedtest.totalMarks.toString() + ""
        txtpaperstyle!!.text = selectedtest.paperStyle.toString() + ""
        txttesttype!!.text = selectedtest.testTypeName.toString() + ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.teachertestmarkdetail, container, false)
        view.findViewById<ImageButton>(R.id.btncortback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        recmarkdetaillist = view.findViewById(R.id.recmarksdetail)
        txttotalmarks = view.findViewById(R.id.txttotalmarks)
        txtgivendate = view.findViewById(R.id.txtgivendate)
        txtremarks = view.findViewById(R.id.txtremarks)
        txtstandard = view.findViewById(R.id.txtstandard)
        txtsubject = view.findViewById(R.id.txtsubject)
        txtpaperstyle = view.findViewById(R.id.txtpaperstyle)
        txttesttype = view.findViewById(R.id.txttesttype)
        btnshow = view.findViewById(R.id.btnshow)
        spnclass = view.findViewById(R.id.spnclass)
        // GetMarksDetail reads selectedclass, which only the spinner listener below assigns.
        btnshow!!.setOnClickListener {
            GetMarksDetail()
        }
        val cntx = requireContext()
        recmarkdetaillist.layoutManager = LinearLayoutManager(cntx, RecyclerView.VERTICAL, false)
        spnclass!!.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapter: AdapterView<*>?,
                view: View?,
                position: Int,
                p3: Long
            ) {

                // The cast assumes the spinner's adapter returns TeachersSubjects items, as
                // TeacherSubjectAdapter is given ClassLists below.
                selectedclass = adapter!!.adapter.getItem(position) as TeachersSubjects
            }

            // Leaves selectedclass at its last value.
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        // Classes of the test's standard, one per class name from subjects and classes,
        // then reduced to one entry per class
        val dataloggedintecher=MainHomeFragment.loggedinteacher
        // Example: if mysubjects for this standard holds (A, id 1), (A, id 1) and (B, id 2), the
        // first pass keeps A1 and B2. If classes holds (A, id 1), (C, id 3) and (D, id 0), the
        // loop adds A1 and C3, and the classId pass at the end leaves A1, B2 and C3.
        var classfinallist = dataloggedintecher!!.mysubjects.filter {
            it.standardId == selectedtest.standardId
        }
        // HashSet.add returns false for a name already seen, so the filter keeps only the first
        // entry of each className, and all null names count as one.
        val uniqueValues=HashSet<String?>()
        val filteredClasses = classfinallist.filter { uniqueValues.add(it.className) }
        ClassLists=ArrayList<TeachersSubjects>(filteredClasses)
        var subjectfinallist = dataloggedintecher!!.classes.filter {
            it.standardId == selectedtest.standardId
        }
        val uniqueValues1=HashSet<String?>()
        val filteredClasses1 = subjectfinallist.filter { uniqueValues1.add(it.className) }
        for (dp in filteredClasses1)
        {
            // Entries with a classId of zero or below are not added.
            if(dp.classId>0)
            {
                ClassLists!!.add(dp)
            }
        }
      // Both sources were already filtered by the same standardId, so this filter keeps every
      // entry.
      var  customfilteredClasses =   ClassLists!!.filter {
            it.standardId == selectedtest.standardId
        }
        val uniqueValues2=HashSet<Int>()
        // One entry per classId, taken from mysubjects when it had one.
        val filteredClasses2 = customfilteredClasses.filter { uniqueValues2.add(it.classId) }
        ClassLists=ArrayList<TeachersSubjects>(filteredClasses2)
        // With an empty ClassLists the spinner has no items and selectedclass stays null.
        classadapter = TeacherSubjectAdapter(cntx, ClassLists!!, "class")
        spnclass!!.adapter = classadapter
        return view
    }
    fun GetMarksDetail(){
        Constants.showLoadingDialog("", requireActivity())
        // The request identifies the marks by the test's master id together with the chosen
        // class's id.
        val dataclassmodel = TeacherTestDetailParameter(selectedtest.testMasterId, selectedclass!!.classId)
        val retrofit = ApiServiceClass.doLogin()
        retrofit.TeacherGetTestMarksDetail("bearer " + Constants.token, dataclassmodel)
            .enqueue(object : Callback<TeacherTestDetailResponse> {
                override fun onResponse(
                    call: Call<TeacherTestDetailResponse>,
                    response: Response<TeacherTestDetailResponse>
                ) {
                    if (response.isSuccessful) {
                        // The dialog is dismissed before the isAdded check, so it closes even when
                        // the fragment has been detached in the meantime.
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return
                        val data = response.body()!!
                        // A new adapter is built on each response instead of updating the old one,
                        // and it receives the test's totalMarks along with the list.
                        studentmarkslist = data.studentMarks!!
                        testmarksadapter =
                            TeacherStudentTestMarksDetailAdapter(context!!, studentmarkslist,selectedtest.totalMarks)
                        recmarkdetaillist.adapter = testmarksadapter
                        Log.v("AppLog", response.raw().toString())
                    } else {
                        // A response that is not successful only closes the dialog and shows
                        // nothing to the user.
                        Constants.dialog!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<TeacherTestDetailResponse>, t: Throwable) {
                    // The dialog is closed on every path, including network or conversion failures
                    // that reach onFailure.
                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    // The toast shows the throwable's message text.
                    Toast.makeText(context!!, t.message.toString(), Toast.LENGTH_LONG).show()
                }
            })
    }


}
