package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsResponse
import com.zenvino.mysecondmyinstitute.ui.StdSubject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The child's subjects (HomeworkSubjectListAdapter); a tap opens StudentHomeworkDetail. Uses the
 * subject list cached on HomeFragment when there is one, as StudentHomeworkDetail does.
 */
class StudentHomeworkSelectSubject : Fragment() {
    lateinit var recsubjects: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.studentlistscreen, container, false)
        root.findViewById<ImageButton>(R.id.btnstudlistback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        root.findViewById<TextView>(R.id.lblstudlisttitle).setText(R.string.stud_homework)
        recsubjects = root.findViewById(R.id.recstudlist)
        recsubjects.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        if (HomeFragment.studentSubjectsList == null) {
            getAllSubjects()
        } else {
            showSubjects(HomeFragment.studentSubjectsList!!)
        }
        return root
    }

    fun showSubjects(subjects: ArrayList<GetSubjectsResponse>) {
        val stdsubjects = ArrayList<StdSubject>()
        for (item in subjects) {
            stdsubjects.add(StdSubject(item.subdetail, item.subid))
        }
        recsubjects.adapter = HomeworkSubjectListAdapter(requireActivity(), stdsubjects)
    }

    fun getAllSubjects() {
        Constants.showLoadingDialog("", requireActivity())
        val parameter = GetSubjectsParameter(MainActivity.selectedstudent!!.studentID.toInt())
        ApiServiceClass.doLogin().GetSubjectsByStudent("Bearer " + Constants.token, parameter)
            .enqueue(object : Callback<ArrayList<GetSubjectsResponse>> {
                override fun onFailure(call: Call<ArrayList<GetSubjectsResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context, "Could not fetch detail", Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<GetSubjectsResponse>>,
                    response: Response<ArrayList<GetSubjectsResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        HomeFragment.studentSubjectsList = response.body()!!
                        showSubjects(HomeFragment.studentSubjectsList!!)
                    } else {
                        Toast.makeText(context, "Could not fetch detail", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }
}
