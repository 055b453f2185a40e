/*
 * Shows a student's homework entries for one subject between two chosen dates. onCreateView wires
 * a back button, two date pickers that each store a year-month-day string, a subject spinner and a
 * show button. onViewCreated then fills the spinner from the subject list cached in HomeFragment,
 * or fetches that list if it is not cached yet. Pressing show runs isDataValid, and only when a
 * subject and both dates are set does getHomeworkDetail send them with the selected student's ID
 * and fill the list. Both network calls share the loading dialog held in Constants, and every
 * callback path dismisses it.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetHomeworkDetailParameter
import com.zenvino.mysecondmyinstitute.ui.GetHomeworkDetailResponse
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsResponse
import com.zenvino.mysecondmyinstitute.ui.StdSubject

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StudentHomeworkDetail : Fragment() {
    lateinit var subjecttitle: StdSubject
    lateinit var rectestlist: RecyclerView
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    lateinit var btnshow: Button
    lateinit var spnsubject: Spinner
    /**
     * Empty until a date is picked, and isDataValid treats empty as not chosen. Month and day are
     * not zero-padded, so single-digit values are written with one digit.
     */
    var fromdate: String = ""
    var todate: String = ""
    /**
     * Replaced by a successful subject fetch and then shared through
     * HomeFragment.studentSubjectsList.
     */
    var mysubjectlist: ArrayList<GetSubjectsResponse> = arrayListOf<GetSubjectsResponse>()
    /**
     * Holds the latest homework result, stored in reversed order.
     */
    var mytestlist: ArrayList<GetHomeworkDetailResponse> = arrayListOf<GetHomeworkDetailResponse>()
    /**
     * Stays null until the spinner reports a selection, and while null, isDataValid blocks the
     * homework request.
     */
    var selectedsubject : GetSubjectsResponse? = null
    /**
     * Rebuilt on each successful homework load rather than updated in place.
     */
    lateinit var dataadapter: StudentHomeworkDetailAdapter
    /**
     * Assigned in onViewCreated or in the subject fetch callback; the spinner listener reads it,
     * so it must be set before any selection arrives.
     */
    lateinit var adapter: StudentSubjectListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.homeworkdetail, container, false)
        val btnback: ImageButton = root.findViewById(R.id.btnstdtlback)
        // Hands back navigation to the hosting activity's back handling.
        btnback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                requireActivity().onBackPressed()
            }

        })
        rectestlist = root.findViewById(R.id.rectests)
        rectestlist.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        btnfromdate = root.findViewById(R.id.btnfromdate)
        btntodate = root.findViewById(R.id.btntodate)
        btnshow = root.findViewById(R.id.btnshow)
        spnsubject = root.findViewById(R.id.spnsubject)

        btnfromdate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The picker opens on today's date, read field by field from Calendar. Calendar
                // months are zero-based, which is why the chosen month is written as month+1.
                var fromdatepickerdialog: DatePickerDialog = DatePickerDialog(
                    requireActivity(), object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                            // The same string goes to the button label and to the field sent with
                            // the request.
                            btnfromdate.text = "${year}-${month+1}-${dayOfMonth}"
                            fromdate = "${year}-${month+1}-${dayOfMonth}"
                        }
                    },
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DATE)
                )
                fromdatepickerdialog.show()
            }
        })
        // Works the same way as the from-date picker but fills todate.
        btntodate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                var todatepickerdialog: DatePickerDialog = DatePickerDialog(
                    requireActivity(), object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                            btntodate.text = "${year}-${month+1}-${dayOfMonth}"
                            todate = "${year}-${month+1}-${dayOfMonth}"
                        }
                    },
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DATE)
                )
                todatepickerdialog.show()
            }
        })
        spnsubject.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The item at the chosen position becomes the subject whose subid is sent with the
                // request.
                selectedsubject = adapter.getItem(position) as GetSubjectsResponse
            }

            // Leaves selectedsubject unchanged, so any earlier choice remains in effect.
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        btnshow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The request is sent only after all three inputs pass validation.
                if(isDataValid()){
                    getHomeworkDetail()
                }
            }
        })
        return root
    }

    companion object {
        /**
         * Stores subjecttitle directly on the new instance; the Bundle set as arguments stays
         * empty.
         */
        fun newInstance(subjecttitle: StdSubject): StudentHomeworkDetail {
            val fragment = StudentHomeworkDetail()
            val args: Bundle = Bundle()
            fragment.subjecttitle = subjecttitle
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Checks subject, then from date, then to date. The first missing one shows its own toast and
     * returns false, so the user sees one message at a time.
     */
    fun isDataValid(): Boolean {
        if(selectedsubject==null){
            Toast.makeText(requireActivity(), "Please select subject", Toast.LENGTH_LONG).show()
            return false
        }
        if(fromdate.isNullOrEmpty()){
            Toast.makeText(requireActivity(), "Please select From Date", Toast.LENGTH_LONG).show()
            return false
        }
        if(todate.isNullOrEmpty()){
            Toast.makeText(requireActivity(), "Please select To Date", Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }
    /**
     * Builds the request from both date strings, the selected subject's subid, the selected
     * student's ID converted to Int, and a fixed 1. It then enqueues the request asynchronously
     * and shows the loading dialog until a callback dismisses it.
     */
    fun getHomeworkDetail(){
        Constants.showLoadingDialog("",requireActivity())
        val parameter = GetHomeworkDetailParameter(fromdate,todate,selectedsubject!!.subid,MainActivity.selectedstudent!!.studentID.toInt(),1)
        val call: Call<ArrayList<GetHomeworkDetailResponse>> = ApiServiceClass.doLogin().GetHomeworkDetail(
            "bearer ${Constants.token}",
            parameter
        )
        call.enqueue(object : Callback<ArrayList<GetHomeworkDetailResponse>> {
            override fun onFailure(call: Call<ArrayList<GetHomeworkDetailResponse>>, t: Throwable) {
                // If the fragment is no longer attached, only the dialog is dismissed, so no toast
                // or view work uses a missing context.
                if (!isAdded) { Constants.dialog!!.dismiss(); return }
                Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
                Constants.dialog!!.dismiss()
            }

            override fun onResponse(call: Call<ArrayList<GetHomeworkDetailResponse>>, response: Response<ArrayList<GetHomeworkDetailResponse>>) {
                if (!isAdded) { Constants.dialog!!.dismiss(); return }
                if (response.isSuccessful) {
                    // The body is assumed to be non-null. The list is reversed in place, so a
                    // reply of a, b, c is shown as c, b, a.
                    mytestlist = response.body()!!
                    mytestlist.reverse()
                    Constants.dialog!!.dismiss()
                    // A fresh adapter replaces the old one, so the list always shows only the
                    // latest query.
                    dataadapter = StudentHomeworkDetailAdapter(activity!!, mytestlist)
                    rectestlist.adapter = dataadapter
                } else {
                    // Any unsuccessful HTTP status ends here; the list keeps whatever it showed
                    // before.
                    Toast.makeText(context, "Could not get the data.", Toast.LENGTH_LONG)
                        .show()
                    Constants.dialog!!.dismiss()
                }
            }
        })
    }

    /**
     * Loads the selected student's subjects and caches them in HomeFragment so later openings of
     * this screen skip the fetch.
     */
    fun getAllSubjects(){
        Constants.showLoadingDialog("",requireActivity())
        var parameter: GetSubjectsParameter = GetSubjectsParameter(MainActivity.selectedstudent!!.studentID.toInt())
        val call: Call<ArrayList<GetSubjectsResponse>> = ApiServiceClass.doLogin().GetSubjectsByStudent(
            "Bearer ${Constants.token}",
            parameter
        )
        call.enqueue(object : Callback<ArrayList<GetSubjectsResponse>> {
            override fun onFailure(call: Call<ArrayList<GetSubjectsResponse>>, t: Throwable) {
                // Same detached check as the homework call: the dialog is closed, and nothing else
                // runs.
                if (!isAdded) { Constants.dialog!!.dismiss(); return }
                Toast.makeText(
                    context,
                    "Could not fetch detail",
                    Toast.LENGTH_LONG
                )
                    .show()

                Constants.dialog!!.dismiss()
            }

            override fun onResponse(
                call: Call<ArrayList<GetSubjectsResponse>>,
                response: Response<ArrayList<GetSubjectsResponse>>
            ) {
                if (!isAdded) { Constants.dialog!!.dismiss(); return }

                if (response.isSuccessful) {
                    mysubjectlist = response.body()!!
                    // Caching here means onViewCreated takes the else branch next time.
                    HomeFragment.studentSubjectsList = mysubjectlist
                    adapter = StudentSubjectListAdapter(activity!!, HomeFragment.studentSubjectsList!!)
                    // Giving the spinner a non-empty adapter makes it select the first item, and
                    // that reaches onItemSelected and sets selectedsubject.
                    spnsubject?.adapter= adapter
                    Constants.dialog!!.dismiss()
                } else {
                    Toast.makeText(
                        context,
                        "Could not fetch detail",
                        Toast.LENGTH_LONG
                    )
                        .show()
                    Constants.dialog!!.dismiss()
                }
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so spnsubject is already assigned. Without a cached list it
        // fetches one; otherwise it builds the adapter from the cache immediately.
        if(HomeFragment.studentSubjectsList==null){
            getAllSubjects()
        } else{
            adapter = StudentSubjectListAdapter(requireActivity(), HomeFragment.studentSubjectsList!!)
            spnsubject?.adapter= adapter
        }
    }
}
