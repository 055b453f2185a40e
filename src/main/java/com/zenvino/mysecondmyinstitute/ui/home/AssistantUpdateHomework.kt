/*
 * Shows one homework picked on another screen and loads its per-student details from the server. A
 * user with the right rights can send the edited student list back, or open a PDF screen built
 * from it. The chosen homework comes in through the constructor and is kept across recreation in
 * the saved-state bundle. onCreateView binds the views and fills the header from that homework.
 * onActivityCreated then starts the details load, which fills homeworkdetails and the shared
 * studentlist on success. Saving and the PDF button both need that load to have finished, and each
 * network call opens the shared loading dialog and closes it in every callback branch.
 */
package com.zenvino.mysecondmyinstitute.ui.home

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
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetHomeworkListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantHomeworkDetailsListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantHomeworkDetailsListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateHomeworkDetailsListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateHomeworkDetailsListResponse
import com.zenvino.mysecondmyinstitute.ui.StudentList

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssistantUpdateHomework : Fragment {
    lateinit var txtstandard : TextView
    lateinit var txtdate : TextView

    var txtsubject : TextView? = null
    lateinit var btnsave : Button
    lateinit var lstStudentlist : RecyclerView
    lateinit var txtremarks : TextView

    /**
     * This is set only by a successful details load. UpdateHomework and createPDF both read it.
     */
    var homeworkdetails : AssistantHomeworkDetailsListResponse? = null
    var updatehomeworkdetails : AssistantUpdateHomeworkDetailsListParameter? = null

    /**
     * The two date strings are copied from selectedhomework in onCreateView, and they are the only
     * fields isDataValid checks.
     */
    var strgivendate = ""
    var strsubdate = ""
    var strremarks = ""
    var selectedhomework : AssistantGetHomeworkListResponse? = null
    constructor() : super()
    /**
     * Every use of selectedhomework below dereferences it with !!, so it must be set through this
     * constructor before the view is created; after a recreation onCreate reads it back.
     */
    constructor(selected : AssistantGetHomeworkListResponse) : this()
    {
        this.selectedhomework = selected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // This restores the homework saved in onSaveInstanceState, so the !! uses in
            // onCreateView still find a value after the system recreates the fragment.
            selectedhomework = savedInstanceState.getSerializable("selectedhomework") as AssistantGetHomeworkListResponse?
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putSerializable takes a Serializable, so the homework response type has to be one for
        // this to compile.
        outState.putSerializable("selectedhomework", selectedhomework)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.assistantupdatehomework, container, false)
        view.findViewById<ImageButton>(R.id.btnback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        // The PDF button is made visible in code here. Its click does nothing until the details
        // load succeeds.
        view.findViewById<ImageButton>(R.id.btnpdf).visibility = View.VISIBLE
        view.findViewById<ImageButton>(R.id.btnpdf).setOnClickListener{
            createPDF()
        }
        lstStudentlist = view.findViewById(R.id.lstStudentlist)
        txtstandard = view.findViewById(R.id.txtcombinedstandard)
        txtdate = view.findViewById(R.id.txtdate)
        txtsubject = view.findViewById(R.id.txtsubject)

        btnsave = view.findViewById(R.id.btnsave)
        txtremarks = view.findViewById(R.id.txtremarks)

        txtremarks.text = "" + selectedhomework!!.remarks

        // The rights lookup runs only while isfullrights is still false, and its result is cached
        // in Constants for later screens. If isfullrights is already true, this block is skipped
        // and btnsave keeps the visibility the layout gives it.
        if(!Constants.isfullrights){
            Constants.isfullrights = MainHomeFragment.taskfilter("HOMEWORK FULL")
            if(Constants.isfullrights)
                btnsave.visibility = View.VISIBLE
            else
                btnsave.visibility = View.GONE
        }

        btnsave.setOnClickListener { view ->
            if(isDataValid())
                UpdateHomework()
        }

        // For example, standardName "5", mediumName "English" and className "A" give the header
        // "5(English)-A".
        txtstandard.text = selectedhomework!!.standardName + "(" + selectedhomework!!.mediumName + ")" + "-" + selectedhomework!!.className
        txtsubject!!.text = selectedhomework!!.subjectName
        strgivendate = selectedhomework!!.givenDate
        strsubdate = selectedhomework!!.submissionDate
        txtdate.text = selectedhomework!!.givenDate

        return view
    }
    companion object{
        /**
         * This list is shared by every instance of this fragment. It is emptied at each details
         * load, filled on success and read by UpdateHomework and createPDF.
         */
        var studentlist : ArrayList<StudentList> = ArrayList<StudentList>()
    }
    /**
     * The load starts here rather than in onCreateView's body, so lstStudentlist is already bound
     * when the success callback sets its adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getHomeworkDetails()
    }
    /**
     * A false result stops the save without any message. A true result also has the side effect of
     * copying the remarks text into strremarks.
     */
    fun isDataValid() : Boolean{
        if(strgivendate.length==0) return false
        if(strsubdate.length==0) return false
        strremarks = txtremarks.text.toString()
        return true
    }
    fun getHomeworkDetails(){
        Constants.showLoadingDialog("",requireActivity())
        // Another homework's students must not stay in the shared list if this load fails.
        studentlist = ArrayList<StudentList>()
        val parameter = AssistantHomeworkDetailsListParameter(selectedhomework!!.homeworkId)
        // The token is sent as an Authorization-style value with the "bearer " prefix. The call
        // runs asynchronously, and its callbacks come back after this method has returned.
        ApiServiceClass.doLogin().AssistantGetHomeworkDetailsList("bearer "+Constants.token, parameter)
            .enqueue(object : Callback<AssistantHomeworkDetailsListResponse> {
                override fun onResponse(
                    call: Call<AssistantHomeworkDetailsListResponse>,
                    response: Response<AssistantHomeworkDetailsListResponse>
                ) {
                    if(response.isSuccessful)
                    {
                        // The dialog is dismissed before the isAdded check, so it closes even when
                        // the fragment has already been detached. The later lines touch views and
                        // context, so they run only while the fragment is added.
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return
                        homeworkdetails = response.body()
                        // The companion list is replaced by the response's own list object. That
                        // same object goes to the adapter, is sent by UpdateHomework and is passed
                        // to the PDF screen, so changes made through the adapter reach both.
                        studentlist = homeworkdetails!!.students
                        lstStudentlist.adapter = AssitantUpdateHomeworkStudentListAdapter(studentlist,context!!)
                        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        lstStudentlist.layoutManager = layoutManager
                        // A new adapter has just been attached, so this notify only repeats the
                        // full refresh that the attach already causes.
                        lstStudentlist.adapter!!.notifyDataSetChanged()
                    }
                    else
                    {
                        Constants.dialog!!.dismiss()
                    }
                }

                override fun onFailure(
                    call: Call<AssistantHomeworkDetailsListResponse>,
                    t: Throwable
                ) {
                    Constants.dialog!!.dismiss()
                }
            })
    }
    fun UpdateHomework(){
        // An empty list means either no details load has succeeded yet or the homework has no
        // students. In both cases the request is not sent.
        if(studentlist.isEmpty())
        {
            Toast.makeText(context,"Student Not Found",Toast.LENGTH_LONG).show()
            return
        }
        // This needs homeworkdetails from a completed details load; a failed load leaves the
        // list empty, so the check above stops here.
        updatehomeworkdetails = AssistantUpdateHomeworkDetailsListParameter(homeworkdetails!!.homeworkMaster,homeworkdetails!!.subjectName,
            studentlist)
        Constants.showLoadingDialog("",requireActivity())
        ApiServiceClass.doLogin().AssistantGetHomeworkUpdateDetailsList("bearer "+Constants.token, updatehomeworkdetails!!)
            .enqueue(object : Callback<AssistantUpdateHomeworkDetailsListResponse> {
                override fun onResponse(
                    call: Call<AssistantUpdateHomeworkDetailsListResponse>,
                    response: Response<AssistantUpdateHomeworkDetailsListResponse>
                ) {
                    // Only a successful response shows the server's message. A non-success code or
                    // a network failure closes the dialog and shows nothing to the user.
                    if(response.isSuccessful)
                    {
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return
                        Toast.makeText(context,response.body()!!.message.toString() ,Toast.LENGTH_LONG).show()
                    }
                    else
                    {
                        Constants.dialog!!.dismiss()
                    }
                }

                override fun onFailure(
                    call: Call<AssistantUpdateHomeworkDetailsListResponse>,
                    t: Throwable
                ) {
                    Constants.dialog!!.dismiss()
                }
            })
    }

    fun createPDF(){
        // Concatenating with "" turns each value into a String, and a null becomes the text
        // "null". Nothing is made until homeworkdetails is loaded.
        if (homeworkdetails == null) return
        // Besides the loaded list, the PDF screen gets header values from selectedhomework, the
        // subject name from the loaded details, and the remarks exactly as they are currently
        // typed.
        val fragment =
            AssistantHomeworkPDF(studentlist,"" + selectedhomework!!.submissionDate,"" + selectedhomework!!.mediumName,
                "" + selectedhomework!!.standardName,"" + selectedhomework!!.className,homeworkdetails!!.subjectName,txtremarks.text.toString())
        Constants.navFrag(fragment, requireActivity())
    }
}
