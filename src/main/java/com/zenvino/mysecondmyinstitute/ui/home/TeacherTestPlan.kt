/*
 * Lets a teacher narrow down medium, standard and subject with three chained spinners, then
 * fetches upcoming tests for the chosen subject and shows them in a list inside a card. The
 * spinner entries come from the logged-in teacher's subject rows held by MainHomeFragment.
 * Choosing a medium fills the standard spinner, and choosing a standard fills the subject spinner.
 * The show button sends the selected subject id and today's date to the API, and the reply fills
 * the RecyclerView.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherFutureTestParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherFutureTestResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeacherTestPlan : Fragment() {
    lateinit var spnstandard : Spinner
    var spnsubjects : Spinner? = null
    lateinit var spnmeduim : Spinner
    lateinit var btnshow : Button
    lateinit var recmyhomeworklist : RecyclerView
    var cadlist : CardView? = null
    /**
     * Each list holds the de-duplicated subject rows behind one spinner and is rebuilt whenever
     * the spinner above it changes.
     */
    var SubjectsList : ArrayList<TeachersSubjects> = ArrayList()
    var MediumLists : ArrayList<TeachersSubjects> = ArrayList()
    var StandardLists : ArrayList<TeachersSubjects> = ArrayList()
    /**
     * These rows are picked in the spinners. Only their ids are read later: the medium id, the
     * standard id and the subject id.
     */
    var selectedmedium : TeachersSubjects? = null
    var selectedstandard : TeachersSubjects? = null
    var selectedsubject : TeachersSubjects? = null
    var testlists : ArrayList<TeacherFutureTestResponse> = ArrayList()
    lateinit var mediumadapter : TeacherSubjectAdapter
    lateinit var standardadatper : TeacherStandardAdapter
    lateinit var subjectdapter : TeacherSubjectAdapter
    lateinit var adapter : TeacherTestPlanTestListAdapter
    lateinit var btnnewhomework : Button
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teachergetfuturetest, container, false)

        // The back button hands off to the activity's own back handling.
        view.findViewById<ImageButton>(R.id.btntehwlback).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                requireActivity().onBackPressed()
            }
        })
        cadlist = view.findViewById(R.id.cadlist)
        recmyhomeworklist = view.findViewById(R.id.rechomeworklist)
        spnstandard = view.findViewById(R.id.spnteacherstandard)
        spnsubjects = view.findViewById(R.id.spnsubject)
        spnmeduim =  view.findViewById(R.id.spnmedium)
        btnshow = view.findViewById(R.id.btnshow)
        btnnewhomework = view.findViewById(R.id.btnnewhomework)
        val layoutManager = LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL, false
        )
        recmyhomeworklist.layoutManager = layoutManager
        // The card stays hidden until a fetch returns at least one test.
        cadlist!!.visibility = View.GONE
        // Divider between list items
        val itemDecoration =
            DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(
            ContextCompat.getDrawable(requireActivity(), R.drawable.listdivider)!!
        )
        recmyhomeworklist.addItemDecoration(itemDecoration)
        btnnewhomework.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Swaps the homework creation screen into mycontainer. The transaction is not
                // added to the back stack.
                requireFragmentManager().beginTransaction().replace(R.id.mycontainer, TeacherCreateHomework()).commit()
            }
        })
        // distinctBy keeps the first row for each mediumName. For example, rows (English, Std5,
        // Math), (English, Std6, Science) and (Gujarati, Std5, Math) give two entries: English and
        // Gujarati.
        MediumLists = (MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName }) as ArrayList<TeachersSubjects>
        mediumadapter = TeacherSubjectAdapter(requireContext(), MediumLists, "medium")
        spnmeduim.adapter = mediumadapter
        spnmeduim.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                p3: Long
            ) {
                selectedmedium = adapterView!!.adapter.getItem(position) as TeachersSubjects

                // Keeps rows whose mediumId matches the selected row, then one row per
                // standardName. Setting a new adapter makes the standard spinner select its first
                // item again, which triggers its listener and rebuilds the subject list.
                StandardLists = (MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName}) as ArrayList<TeachersSubjects>

                standardadatper = TeacherStandardAdapter(context!!, StandardLists)
                spnstandard.adapter = standardadatper
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        spnstandard.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                p3: Long
            ) {
                selectedstandard = adapterView!!.adapter.getItem(position) as TeachersSubjects
                // Keeps rows whose standardId matches the selected row, then one row per
                // subjectName. Replacing the adapter again resets the subject spinner to its first
                // entry.
                SubjectsList = (MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.standardId == selectedstandard!!.standardId }.distinctBy { it.subjectName}) as ArrayList<TeachersSubjects>
                subjectdapter = TeacherSubjectAdapter(context!!, SubjectsList, "subject")
                spnsubjects!!.adapter = subjectdapter
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        spnsubjects!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                p3: Long
            ) {
                // This is the only selection GetFutureTests reads. Medium and standard just narrow
                // what is offered here.
                selectedsubject = adapterView!!.adapter.getItem(position) as TeachersSubjects
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        btnshow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                GetFutureTests()
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

    /**
     * Posts one subject id plus today's date and shows the returned tests. If the list is empty or
     * the request fails, the card is hidden and a toast explains why.
     */
    fun GetFutureTests(){
        // Returns without a request while no subject row has ever been selected, for example when
        // the teacher's subject list is empty.
        if(selectedsubject == null) return
        val list = ArrayList<Int>()

        // The date is formatted as year/month/day with slashes, using the device clock and the
        // default time zone.
        val sdfDate = SimpleDateFormat("yyyy/MM/dd")
        val now = Calendar.getInstance()
        val strDate: String = sdfDate.format(now.time)
        // The id list always carries exactly one subject.
        list.add(selectedsubject!!.subjectId)
        val parameter = TeacherFutureTestParameter(list, strDate)
        // The loading dialog opened here is dismissed in every branch of the callback below.
        Constants.showLoadingDialog("", requireActivity())
        // The token is sent with a "bearer " prefix in the authorization argument.
        ApiServiceClass
            .doLogin()
            .TeacherGetFutureTests("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<ArrayList<TeacherFutureTestResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<TeacherFutureTestResponse>>,
                    response: Response<ArrayList<TeacherFutureTestResponse>>
                ) {
                    if (response.isSuccessful) {
                        Constants.dialog!!.dismiss()
                        // The response body replaces the previous testlists entirely.
                        testlists = response.body()!!
                        Log.v("Dharma", response.body()!!.toString())
                        if(testlists.size > 0){
                            // A new adapter gets this fragment and the fresh list on every
                            // successful non-empty reply.
                            adapter = TeacherTestPlanTestListAdapter(this@TeacherTestPlan, testlists)
                            recmyhomeworklist.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL,false)
                            recmyhomeworklist.adapter = adapter
                            cadlist!!.visibility = View.VISIBLE
                        }else{
                            cadlist!!.visibility = View.GONE
                            Toast.makeText(context!!,"No test plan created.", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        // Any non-success HTTP status is handled like an empty result: the card is
                        // hidden and the same toast is shown.
                        Constants.dialog!!.dismiss()
                        cadlist!!.visibility = View.GONE
                        Toast.makeText(context!!,"No test plan created.", Toast.LENGTH_LONG).show()
                    }
                }
                override fun onFailure(call: Call<ArrayList<TeacherFutureTestResponse>>, t: Throwable) {
                    // On a network failure, only the dialog is closed. The card and any previously
                    // shown list keep their current state.
                    Constants.dialog!!.dismiss()
                }
            })
    }
}
