package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import com.zenvino.mysecondmyinstitute.ui.GetDisciplineDetailResponse
import com.zenvino.mysecondmyinstitute.ui.GetDisciplineParameter

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The discipline remarks staff entered for MainActivity.selectedstudent: pick From and To, then
 * Show lists date, remark and who wrote it.
 */
class DisciplineFragment : Fragment() {
    lateinit var recdiscipline: RecyclerView
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    var fromdate: String = ""
    var todate: String = ""
    var disciplinelist = ArrayList<GetDisciplineDetailResponse>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.studentdaterange, container, false)
        root.findViewById<ImageButton>(R.id.btnstuddrback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        root.findViewById<TextView>(R.id.lblstuddrtitle).text =
            getString(R.string.stud_discipline) + " : " + MainActivity.selectedstudent!!.studentName
        recdiscipline = root.findViewById(R.id.recstuddrlist)
        recdiscipline.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        btnfromdate = root.findViewById(R.id.btnfromdate)
        btntodate = root.findViewById(R.id.btntodate)
        btnfromdate.setOnClickListener { pickDate(btnfromdate) { fromdate = it } }
        btntodate.setOnClickListener { pickDate(btntodate) { todate = it } }
        root.findViewById<Button>(R.id.btnshow).setOnClickListener {
            if (fromdate.isEmpty()) {
                Toast.makeText(requireActivity(), "Please select From Date", Toast.LENGTH_LONG).show()
            } else if (todate.isEmpty()) {
                Toast.makeText(requireActivity(), "Please select To Date", Toast.LENGTH_LONG).show()
            } else {
                getDisciplineDetail()
            }
        }
        return root
    }

    fun pickDate(button: Button, onpicked: (String) -> Unit) {
        val now = Calendar.getInstance()
        DatePickerDialog(requireActivity(), { _, year, month, dayOfMonth ->
            button.text = "${year}-${month + 1}-${dayOfMonth}"
            onpicked("${year}-${month + 1}-${dayOfMonth}")
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE)).show()
    }

    fun getDisciplineDetail() {
        Constants.showLoadingDialog("", requireActivity())
        val parameter = GetDisciplineParameter(MainActivity.selectedstudent!!.studentID.toInt(), fromdate, todate)
        ApiServiceClass.doLogin().GetDisciplineDetail("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<ArrayList<GetDisciplineDetailResponse>> {
                override fun onFailure(call: Call<ArrayList<GetDisciplineDetailResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<GetDisciplineDetailResponse>>,
                    response: Response<ArrayList<GetDisciplineDetailResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        disciplinelist = response.body()!!
                        val rows = ArrayList<Array<String>>()
                        for (item in disciplinelist) {
                            rows.add(arrayOf("" + item.remarks, "" + item.date, "By : " + item.employeeName))
                        }
                        recdiscipline.adapter = StudentRowListAdapter(requireContext(), rows)
                        if (rows.isEmpty()) {
                            Toast.makeText(context, "No data found.", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(context, "Could not get the data.", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }
}
