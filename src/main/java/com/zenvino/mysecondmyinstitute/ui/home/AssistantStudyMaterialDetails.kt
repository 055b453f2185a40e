/*
 * Shows the students of one study material and saves who received it. onCreateView must run first,
 * because it reads materialId from the arguments and sets up lststudents and the Save button.
 * onViewCreated then starts the fetch. Its response both sets the row adapter and stores copies of
 * the students in the static mystudentlist. Save sends mystudentlist only when it holds at least
 * one student.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantStudyMaterialdetailsParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantStudyMaterialdetailsResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateStudyMaterialdetailsParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateStudyMaterialdetailsResponse
import com.zenvino.mysecondmyinstitute.ui.StudentList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One study material (opened from AssistantStudyMaterialListAdapter with arguments "id", "sid",
 * "standardname", "subjectname", "strdate", "subject"): its students from
 * api/User/GetStudyMaterialDetail, ticked when the material was given to them. Ticks go into
 * mystudentlist (an index-aligned copy the row adapter writes), which Save sends to
 * api/User/UpdateStudyMaterialDetail. Save needs the "STUDY MATERIAL FULL" task.
 */
class AssistantStudyMaterialDetails : Fragment() {
    /**
     * Set in onCreateView. The fetch callback assigns its adapter.
     */
    lateinit var lststudents: RecyclerView
    lateinit var btnsave: Button
    /**
     * Read from the "id" argument. Bundle.getInt gives 0 when the key is absent.
     */
    var materialId = 0

    companion object {
        /**
         * Static, so it is shared by every instance and outlives this fragment. It is replaced on
         * each successful fetch and otherwise kept as it was.
         */
        var mystudentlist: ArrayList<StudentList>? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.assistantstudymaterialdetails, container, false)
        view.findViewById<ImageButton>(R.id.btnstudmatdetback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        // requireArguments throws if the fragment was created without arguments.
        materialId = requireArguments().getInt("id")
        view.findViewById<TextView>(R.id.txtstudmatstandard).text = requireArguments().getString("standardname")
        view.findViewById<TextView>(R.id.txtstudmatsubject).text = requireArguments().getString("subjectname")
        view.findViewById<TextView>(R.id.txtstudmatdate).text = requireArguments().getString("strdate")

        lststudents = view.findViewById(R.id.lststudmatstudents)
        lststudents.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        lststudents.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        btnsave = view.findViewById(R.id.btnstudmatsave)
        // Hidden rather than disabled, so a user without the task still sees the list but cannot
        // save.
        btnsave.visibility = if (MainHomeFragment.taskfilter("STUDY MATERIAL FULL")) View.VISIBLE else View.GONE
        btnsave.setOnClickListener {
            UpdateStudyMaterialDetails()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fetch starts only after the view exists, so its callback can assign
        // lststudents.adapter.
        GetStudyMaterialDetails()
    }

    fun GetStudyMaterialDetails() {
        Constants.showLoadingDialog("", requireActivity())
        ApiServiceClass.doLogin().GetStudyMaterialdetailsListData("bearer " + Constants.token, AssistantStudyMaterialdetailsParameter(materialId))
            .enqueue(object : Callback<AssistantStudyMaterialdetailsResponse> {
                override fun onResponse(
                    call: Call<AssistantStudyMaterialdetailsResponse>,
                    response: Response<AssistantStudyMaterialdetailsResponse>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        val students = response.body()!!.students
                        // copy() makes new StudentList objects, so mystudentlist shares no items
                        // with the students list given to the adapter. Both keep the server's
                        // order, so index i matches row i.
                        mystudentlist = ArrayList(students.map { it.copy() })
                        lststudents.adapter = AssitantStudyMaterialDetailsStudentListAdapter(students, context!!)
                        // An empty result still sets an adapter, which clears any earlier rows,
                        // before the toast.
                        if (students.isEmpty()) {
                            Toast.makeText(context, "Student Not Found", Toast.LENGTH_LONG).show()
                        }
                    }
                }

                override fun onFailure(call: Call<AssistantStudyMaterialdetailsResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }

    fun UpdateStudyMaterialDetails() {
        // Covers both null (no fetch has succeeded yet) and an empty fetch, and nothing is sent
        // then.
        if (mystudentlist.isNullOrEmpty()) {
            Toast.makeText(context, "Student Not Found", Toast.LENGTH_LONG).show()
            return
        }
        Constants.showLoadingDialog("", requireActivity())
        // Sends the whole list with the material id, not only the changed entries.
        ApiServiceClass.doLogin().GetStudyMaterialdetailsUpdateListData("bearer " + Constants.token, AssistantUpdateStudyMaterialdetailsParameter(materialId, mystudentlist!!))
            .enqueue(object : Callback<AssistantUpdateStudyMaterialdetailsResponse> {
                override fun onResponse(
                    call: Call<AssistantUpdateStudyMaterialdetailsResponse>,
                    response: Response<AssistantUpdateStudyMaterialdetailsResponse>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        // Shows the server's message whatever status the body carries.
                        Toast.makeText(context, response.body()!!.message, Toast.LENGTH_LONG).show()
                    } else {
                        // A non-2xx HTTP status gives a generic message.
                        Toast.makeText(context, "fail", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<AssistantUpdateStudyMaterialdetailsResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
