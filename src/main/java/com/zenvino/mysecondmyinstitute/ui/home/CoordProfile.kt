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
import com.squareup.picasso.Picasso
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The logged-in coordinator's profile: name, role, photo and classes, from
 * CoordHomeFragment.loggedinassistant, fetched through api/User/GetCoordinatorData when not cached
 * yet. Uses the staff profile layout; back goes to MainHomeFragment.
 */
class CoordProfile : Fragment() {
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
        view.findViewById<ImageButton>(R.id.btntpback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        imgphoto = view.findViewById(R.id.imgtpphoto)
        txtname = view.findViewById(R.id.txttpname)
        txtrole = view.findViewById(R.id.txttprole)
        txtsubjects = view.findViewById(R.id.txttpsubjects)
        if (CoordHomeFragment.loggedinassistant == null) {
            GetCoordinatorData()
        } else {
            showProfile()
        }
        return view
    }

    fun showProfile() {
        val coordinator = CoordHomeFragment.loggedinassistant!!
        txtname.text = "" + coordinator.name
        txtrole.text = "Coordinator"
        var classes = ""
        for (s in coordinator.mysubjects + coordinator.classes) {
            classes += s.standardName + "(" + s.mediumName + ")-" + s.className +
                    (if (s.subjectName.isNullOrEmpty()) "" else " : " + s.subjectName) + "\n"
        }
        txtsubjects.text = classes.trim()
        val url = AppFunctions.baseUrl + coordinator.myPhoto
        Picasso.get().load(url).placeholder(R.drawable.ic_user_profile_icon)
            .error(R.drawable.ic_user_profile_icon).into(imgphoto)
    }

    fun GetCoordinatorData() {
        Constants.showLoadingDialog("", requireActivity())
        val param = AssistantGetAssistantDataParameter(
            LoginActvity.myloginresponse!!.employeeId.toInt(),
            LoginActvity.myloginresponse!!.year.toInt()
        )
        ApiServiceClass.doLogin().CoordGetCoordinatorData("bearer " + Constants.token, param)
            .enqueue(object : Callback<AssistantGetAssistantDataResponse> {
                override fun onResponse(
                    call: Call<AssistantGetAssistantDataResponse>,
                    response: Response<AssistantGetAssistantDataResponse>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful && response.body() != null) {
                        CoordHomeFragment.loggedinassistant = response.body()!!
                        showProfile()
                    } else {
                        Toast.makeText(context!!, "Could not load data!!", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<AssistantGetAssistantDataResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
