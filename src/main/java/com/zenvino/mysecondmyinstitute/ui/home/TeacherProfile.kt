package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTeacherDataParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTeacherDataResponse
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The logged-in staff member's own profile (name, role, photo, subject assignments), from
 * MainHomeFragment.loggedinteacher, fetched through api/User/GetUserData when it is not cached yet.
 * Shared by TeacherProfile (the "Profile" menu task) and TeacherDashboard (the dashboard tab),
 * which MainActivity.onBackPressed treats differently.
 */
abstract class StaffProfileFragment(val showback: Boolean) : Fragment() {
    lateinit var imgphoto: ImageView
    lateinit var txtname: TextView
    lateinit var txtrole: TextView
    lateinit var txtsubjects: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teacherprofile, container, false)
        val btnback = view.findViewById<ImageButton>(R.id.btntpback)
        btnback.setOnClickListener { requireActivity().onBackPressed() }
        btnback.visibility = if (showback) View.VISIBLE else View.GONE
        imgphoto = view.findViewById(R.id.imgtpphoto)
        txtname = view.findViewById(R.id.txttpname)
        txtrole = view.findViewById(R.id.txttprole)
        txtsubjects = view.findViewById(R.id.txttpsubjects)
        if (MainHomeFragment.loggedinteacher == null) {
            GetTeacherData()
        } else {
            showProfile()
        }
        return view
    }

    fun showProfile() {
        val teacher = MainHomeFragment.loggedinteacher!!
        txtname.text = "" + teacher.name
        txtrole.text = "" + MainActivity.currentrole
        var subjects = ""
        for (s in teacher.mysubjects) {
            subjects += s.standardName + "-" + s.className + " : " + s.subjectName + "\n"
        }
        txtsubjects.text = subjects.trim()
        val strphoto = AppFunctions.baseUrl + teacher.myPhoto
        Picasso.get().load(strphoto).placeholder(R.drawable.ic_user_profile_icon).error(R.drawable.ic_user_profile_icon).into(imgphoto)
    }

    fun GetTeacherData() {
        Constants.showLoadingDialog("", requireActivity())
        val param = TeacherGetTeacherDataParameter(LoginActvity.myloginresponse!!.employeeId.toInt(), LoginActvity.myloginresponse!!.year.toInt())
        ApiServiceClass.doLogin()
            .TeacherGetTeacherData("bearer " + Constants.token, param)
            .enqueue(object : Callback<TeacherGetTeacherDataResponse> {
                override fun onFailure(call: Call<TeacherGetTeacherDataResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(requireContext(), "Could not load data!!", Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<TeacherGetTeacherDataResponse>, response: Response<TeacherGetTeacherDataResponse>) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful && response.body() != null) {
                        MainHomeFragment.loggedinteacher = response.body()!!
                        showProfile()
                    } else {
                        Toast.makeText(requireContext(), "Could not load data!!", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }
}

/** The "Profile" menu task; back (its button or the device's) returns to MainHomeFragment. */
class TeacherProfile : StaffProfileFragment(true)
