/*
 * Loads the homework the logged-in teacher gave as soon as the view is built, and lists it.
 * onCreateView sets up the list with a custom divider, hides its card and calls GetHomeworkList,
 * which sends the employee id with the bearer token. A non-empty reply becomes a new
 * TeacherHomeworkListadapter and shows the card. An empty or unsuccessful reply hides the card and
 * shows a toast. A network failure only shows the error message.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherGetHomeworkListParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetHomeworkListResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The homework the logged-in teacher gave (api/Teacher/GetHomeworkList, by employee id), loaded on
 * opening. A row (TeacherHomeworkListadapter) opens TeacherHomeWorkDetail.
 */
class TeacherHomeWorkList : Fragment() {
    lateinit var recmyhomeworklist: RecyclerView
    var cadlist: CardView? = null
    /**
     * Built anew from each non-empty reply and unset until then, so nothing may read it before the
     * first such reply.
     */
    lateinit var adapter: TeacherHomeworkListadapter
    var myhomeworklist = ArrayList<TeacherGetHomeworkListResponse>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teacherhomeworklist, container, false)
        view.findViewById<ImageButton>(R.id.btnthwback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        recmyhomeworklist = view.findViewById(R.id.rechomeworklist)
        cadlist = view.findViewById(R.id.cadlist)
        recmyhomeworklist.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL)
        // The listdivider drawable replaces the default divider. The !! requires that drawable to
        // resolve.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.listdivider)!!)
        recmyhomeworklist.addItemDecoration(dividerItemDecoration)
        // Hidden until a non-empty reply arrives, so an empty card never shows while loading.
        cadlist!!.visibility = View.GONE
        // Runs on every view creation, so each return to this screen fetches the list again.
        GetHomeworkList()
        return view
    }

    fun GetHomeworkList() {
        Constants.showLoadingDialog("", requireActivity())
        val parameter = TeacherGetHomeworkListParameter(LoginActvity.myloginresponse!!.employeeId.toInt())
        ApiServiceClass.doLogin().TeacherGetHomeworkList("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<ArrayList<TeacherGetHomeworkListResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<TeacherGetHomeworkListResponse>>,
                    response: Response<ArrayList<TeacherGetHomeworkListResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    // A successful reply with zero items is treated like an error: the card hides
                    // and the no-homework toast shows.
                    if (response.isSuccessful && response.body()!!.size > 0) {
                        myhomeworklist = response.body()!!
                        // Given the activity rather than a plain context, because a row tap casts
                        // it to FragmentActivity to swap in TeacherHomeWorkDetail.
                        adapter = TeacherHomeworkListadapter(activity!!, myhomeworklist)
                        recmyhomeworklist.adapter = adapter
                        cadlist!!.visibility = View.VISIBLE
                    } else {
                        cadlist!!.visibility = View.GONE
                        Toast.makeText(context!!, "No homework found.", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<ArrayList<TeacherGetHomeworkListResponse>>, t: Throwable) {
                    // Dismisses the dialog opened in GetHomeworkList and shows the throwable's
                    // message. The card keeps whatever visibility it had.
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
