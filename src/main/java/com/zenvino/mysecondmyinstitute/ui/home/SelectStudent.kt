/*
 * Loads the logged-in parent's children for the current login year and lists them; picking one
 * hands control to HomeFragment. onCreateView starts getStudentList at once. Its answer binds
 * SelectStudentListAdapter to this fragment, and the adapter calls onStudentSelected on a tap.
 * That method writes the pick into MainActivity's shared state, clears the subject cache and swaps
 * in HomeFragment. It then starts a birthday check whose positive result shows a dialog on the
 * activity.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.CheckStudentBirthdayParam
import com.zenvino.mysecondmyinstitute.ui.CheckStudentBirthdayResponse
import com.zenvino.mysecondmyinstitute.ui.GetStudentListParameter
import com.zenvino.mysecondmyinstitute.ui.GetStudentListResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The parent's home tab: lists the parent's children. A tap sets MainActivity.selectedstudent,
 * opens HomeFragment for that child and, on the child's birthday, shows the birthday dialog.
 */
class SelectStudent : Fragment() {
    lateinit var recstudentlist: RecyclerView
    var studentlist = ArrayList<GetStudentListResponse>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.studentlistscreen, container, false)
        // While choosing, the dashboard tab shows NoRoleDashboard.
        MainActivity.currentrole = "selectstudent"
        // No screen lies behind the picker, so it has no back button.
        root.findViewById<ImageButton>(R.id.btnstudlistback).visibility = View.GONE
        root.findViewById<TextView>(R.id.lblstudlisttitle).setText(R.string.stud_select_student)
        recstudentlist = root.findViewById(R.id.recstudlist)
        recstudentlist.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        getStudentList()
        return root
    }

    /**
     * Sends the login's userid and year, both converted with toInt, to the student list endpoint.
     * The loading dialog is dismissed in both callbacks. A failure shows "Could not fetch detail".
     * An unsuccessful or zero-length answer shows "No data found."
     */
    fun getStudentList() {
        Constants.showLoadingDialog("", requireActivity())
        val parameter = GetStudentListParameter(
            LoginActvity.myloginresponse!!.userid.toInt(),
            LoginActvity.myloginresponse!!.year.toInt()
        )
        ApiServiceClass.doLogin().GetStudentList("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<ArrayList<GetStudentListResponse>> {
                override fun onFailure(call: Call<ArrayList<GetStudentListResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context, "Could not fetch detail", Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<GetStudentListResponse>>,
                    response: Response<ArrayList<GetStudentListResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful && response.body()!!.size > 0) {
                        studentlist = response.body()!!
                        recstudentlist.adapter = SelectStudentListAdapter(this@SelectStudent, studentlist)
                    } else {
                        Toast.makeText(context, "No data found.", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    fun onStudentSelected(student: GetStudentListResponse) {
        // Every student screen and every back branch of MainActivity reads the picked child.
        MainActivity.selectedstudent = student
        // Clearing currentrole ends the "selectstudent" state set in onCreateView.
        MainActivity.currentrole = ""
        // The cached subjects belong to the child picked before.
        HomeFragment.studentSubjectsList = null
        // The activity is captured before the replace, so the birthday dialog can still be shown
        // once this fragment is no longer attached.
        val activity = requireActivity()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.mycontainer, HomeFragment(student)).commit()
        checkBirthday(student, activity)
    }

    /**
     * Asks the server whether the student has a birthday, sending the student's id and the role
     * string "student". Failures are ignored. A successful answer with IsBirthday true shows the
     * birthday dialog with the student's name on the given activity.
     */
    fun checkBirthday(student: GetStudentListResponse, activity: FragmentActivity) {
        ApiServiceClass.doLogin().CheckStudentBirthday(
            "bearer " + Constants.token,
            CheckStudentBirthdayParam(student.studentID.toInt(), "student")
        ).enqueue(object : Callback<CheckStudentBirthdayResponse> {
            override fun onFailure(call: Call<CheckStudentBirthdayResponse>, t: Throwable) {
            }

            override fun onResponse(
                call: Call<CheckStudentBirthdayResponse>,
                response: Response<CheckStudentBirthdayResponse>
            ) {
                if (response.isSuccessful && response.body()!!.IsBirthday) {
                    Constants.showBirthdayDialog(student.studentName, activity)
                }
            }
        })
    }
}
