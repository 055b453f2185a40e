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
 * A logged-in staff member's own profile on the teacherprofile layout (name, role, photo, subject
 * assignments), from the cached reply, fetched when it is not cached yet. StaffProfileFragment,
 * AssistantProfile and CoordProfile pass where the reply is cached, the request and the texts.
 */
abstract class OwnProfileFragment<T : Any>(val showback: Boolean) : Fragment() {
    lateinit var imgphoto: ImageView
    lateinit var txtname: TextView
    lateinit var txtrole: TextView
    lateinit var txtsubjects: TextView

    /** The cached reply; null until it has been fetched. */
    abstract var cached: T?

    abstract fun request(): Call<T>

    /** Fills the name, role and subjects texts from [data] and returns the photo's path. */
    abstract fun fill(data: T): String?

    /** The toast shown when the request fails. */
    open fun failuretext(t: Throwable): String? = t.message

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
        if (cached == null) {
            GetProfileData()
        } else {
            showProfile()
        }
        return view
    }

    fun showProfile() {
        val strphoto = AppFunctions.baseUrl + fill(cached!!)
        Picasso.get().load(strphoto).placeholder(R.drawable.ic_user_profile_icon).error(R.drawable.ic_user_profile_icon).into(imgphoto)
    }

    fun GetProfileData() {
        Constants.showLoadingDialog("", requireActivity())
        request().enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(requireContext(), failuretext(t), Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                Constants.dialog!!.dismiss()
                if (response.isSuccessful && response.body() != null) {
                    cached = response.body()!!
                    showProfile()
                } else {
                    Toast.makeText(requireContext(), "Could not load data!!", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}

/**
 * The logged-in teacher's own profile, from MainHomeFragment.loggedinteacher, fetched through
 * api/User/GetUserData when it is not cached yet.
 * Shared by TeacherProfile (the "Profile" menu task) and TeacherDashboard (the dashboard tab),
 * which MainActivity.onBackPressed treats differently.
 */
abstract class StaffProfileFragment(showback: Boolean) : OwnProfileFragment<TeacherGetTeacherDataResponse>(showback) {
    override var cached: TeacherGetTeacherDataResponse?
        get() = MainHomeFragment.loggedinteacher
        set(value) { MainHomeFragment.loggedinteacher = value }

    override fun request(): Call<TeacherGetTeacherDataResponse> {
        val param = TeacherGetTeacherDataParameter(LoginActvity.myloginresponse!!.employeeId.toInt(), LoginActvity.myloginresponse!!.year.toInt())
        return ApiServiceClass.doLogin().TeacherGetTeacherData("bearer " + Constants.token, param)
    }

    override fun fill(data: TeacherGetTeacherDataResponse): String? {
        txtname.text = "" + data.name
        txtrole.text = "" + MainActivity.currentrole
        var subjects = ""
        for (s in data.mysubjects) {
            subjects += s.standardName + "-" + s.className + " : " + s.subjectName + "\n"
        }
        txtsubjects.text = subjects.trim()
        return data.myPhoto
    }

    override fun failuretext(t: Throwable): String? = "Could not load data!!"
}

/** The "Profile" menu task; back (its button or the device's) returns to MainHomeFragment. */
class TeacherProfile : StaffProfileFragment(true)
