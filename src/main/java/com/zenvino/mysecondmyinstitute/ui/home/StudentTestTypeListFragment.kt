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
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetTestTypeResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Test results, step one: the test types. A tap opens StudentTestDetailFragment for that type.
 */
class StudentTestTypeListFragment : Fragment() {
    lateinit var rectesttypes: RecyclerView
    var testtypelist = ArrayList<GetTestTypeResponse>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.studentlistscreen, container, false)
        root.findViewById<ImageButton>(R.id.btnstudlistback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        root.findViewById<TextView>(R.id.lblstudlisttitle).setText(R.string.stud_test_types)
        rectesttypes = root.findViewById(R.id.recstudlist)
        rectesttypes.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        getTestTypes()
        return root
    }

    fun getTestTypes() {
        Constants.showLoadingDialog("", requireActivity())
        ApiServiceClass.doLogin().GetTestTypes("bearer " + Constants.token)
            .enqueue(object : Callback<ArrayList<GetTestTypeResponse>> {
                override fun onFailure(call: Call<ArrayList<GetTestTypeResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<GetTestTypeResponse>>,
                    response: Response<ArrayList<GetTestTypeResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful && response.body()!!.size > 0) {
                        testtypelist = response.body()!!
                        val rows = ArrayList<Array<String>>()
                        for (item in testtypelist) {
                            rows.add(arrayOf("" + item.testTypeName))
                        }
                        rectesttypes.adapter = StudentRowListAdapter(requireContext(), rows) { position ->
                            requireFragmentManager().beginTransaction()
                                .replace(R.id.mycontainer, StudentTestDetailFragment(testtypelist[position])).commit()
                        }
                    } else {
                        Toast.makeText(context, "No data found.", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }
}
