/*
 * Shows one test's details and, for a chosen class of that test's standard, each student's marks.
 * The test arrives through the constructor that takes it. onCreateView reads it to fill the header
 * and to build the class spinner from the logged-in teacher's subjects and classes. The spinner
 * listener stores the pick in selectedclass. Show calls GetMarksDetail only once a class has been
 * picked; that call sends the test and class ids and binds the returned students.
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

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.CoordinatorTestDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordinatorTestDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTestListResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The coordinator's twin of TeacherTestMarksDetail (same layout): the test's details, a class of
 * its standard, Show → api/Coordinator/GetTestMarksDetail lists each student's marks.
 */
class CoordinatorTestMarksDetail : Fragment {
    constructor()
    /**
     * selectedtest is lateinit and must be set before the view is created. Only this constructor
     * sets it; the empty one leaves it unset.
     */
    constructor(st: TeacherGetTestListResponse) {
        selectedtest = st
    }

    lateinit var selectedtest: TeacherGetTestListResponse
    lateinit var recmarkdetaillist: RecyclerView
    var selectedclass: TeachersSubjects? = null
    var spnclass: Spinner? = null
    var ClassLists: ArrayList<TeachersSubjects> = ArrayList()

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
        recmarkdetaillist.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Each header value is joined to an empty string, so a null field shows as the text null.
        view.findViewById<TextView>(R.id.txtsubject).text = "" + selectedtest.subjectName
        view.findViewById<TextView>(R.id.txtremarks).text = "" + selectedtest.remarks
        view.findViewById<TextView>(R.id.txtstandard).text = "" + selectedtest.standardName
        view.findViewById<TextView>(R.id.txtgivendate).text = "" + selectedtest.dDate
        view.findViewById<TextView>(R.id.txttotalmarks).text = "" + selectedtest.totalMarks
        view.findViewById<TextView>(R.id.txtpaperstyle).text = "" + selectedtest.paperStyle
        view.findViewById<TextView>(R.id.txttesttype).text = "" + selectedtest.testTypeName
        spnclass = view.findViewById(R.id.spnclass)
        spnclass!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapter: AdapterView<*>?, view: View?, position: Int, p3: Long) {
                // Only records the class; marks load when Show is pressed.
                selectedclass = adapter!!.adapter.getItem(position) as TeachersSubjects
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        // The classes of the test's standard, one per classId, from subjects and classes.
        val loggedin = MainHomeFragment.loggedinteacher!!
        // Subject entries are filtered by the test's standardId alone. Class entries must also
        // have classId > 0. The merge keeps the first item per classId. Example: two subjects of
        // class 5 plus a class entry 5 give one row for class 5.
        ClassLists = loggedin.mysubjects.filter { it.standardId == selectedtest.standardId }.toCollection(ArrayList())
        loggedin.classes.filter { it.standardId == selectedtest.standardId && it.classId > 0 }.forEach { ClassLists.add(it) }
        ClassLists = ClassLists.distinctBy { it.classId }.toCollection(ArrayList())
        spnclass!!.adapter = TeacherSubjectAdapter(requireContext(), ClassLists, "class")
        view.findViewById<Button>(R.id.btnshow).setOnClickListener {
            // Show does nothing until the spinner has reported a class.
            if (selectedclass != null) {
                GetMarksDetail()
            }
        }
        return view
    }

    /**
     * Requests the marks of selectedtest for selectedclass with the bearer token. selectedclass
     * must be set, which the Show button checks before calling. The loading dialog is dismissed in
     * both callbacks. A successful answer with a Students list rebinds the list, passing along the
     * test's total marks. Any other answer shows "No marks found." and leaves the previous rows in
     * place.
     */
    fun GetMarksDetail() {
        Constants.showLoadingDialog("", requireActivity())
        val parameter = CoordinatorTestDetailParameter(selectedtest.testMasterId, selectedclass!!.classId)
        ApiServiceClass.doLogin().CoordinatorGetTestMarksDetail("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<CoordinatorTestDetailResponse> {
                override fun onResponse(
                    call: Call<CoordinatorTestDetailResponse>,
                    response: Response<CoordinatorTestDetailResponse>
                ) {
                    Constants.dialog!!.dismiss()
                    val data = response.body()
                    if (response.isSuccessful && data != null && data.Students != null) {
                        recmarkdetaillist.adapter =
                            TeacherStudentTestMarksDetailAdapter(context!!, data.Students, selectedtest.totalMarks)
                    } else {
                        Toast.makeText(context!!, "No marks found.", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<CoordinatorTestDetailResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    // toString turns a missing error message into the text null.
                    Toast.makeText(context!!, t.message.toString(), Toast.LENGTH_LONG).show()
                }
            })
    }
}
