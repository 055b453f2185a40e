/*
 * A fragment form where a teacher picks medium, standard, subject, test type and a given date,
 * adds remarks, and posts a new test to the server. Mediums come from the logged-in teacher's own
 * subject list. Choosing a medium rebuilds the standard spinner. Choosing a standard clears the
 * subject spinner and fetches that standard's subjects from the server. Test types are fetched
 * once when the view is created. Each spinner writes its choice into a nullable field; isDataValid
 * checks those fields before teacherCreateHomework sends them, and every network callback returns
 * early once the fragment is no longer added.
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
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.GetTestTypeResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateHomeworkParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateHomeworkResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Response

class CreateTest:Fragment() {
    lateinit var spnmedium: Spinner
    lateinit var spntesttypect: Spinner
    lateinit var spnstandard: Spinner
    lateinit var spnsubject: Spinner
    lateinit var edtpaperstyle:EditText
    lateinit var edttotalmarks: EditText
    lateinit var edtremarks: EditText
    lateinit var btnsave: Button
    lateinit var btngivendate: Button
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    lateinit var subjectdapter: TeacherSubjectAdapter
    lateinit var adapter:TeacherHomeworkListadapter
    lateinit var testtypeadapter:TestTypeAdapter
    var ClassList:ArrayList<TeachersSubjects> = ArrayList()
    var SubjectLists:ArrayList<TeachersSubjects> = ArrayList()
    var MediumLists:ArrayList<TeachersSubjects> = ArrayList()
    var StandardLists:ArrayList<TeachersSubjects> = ArrayList()
    /**
     * These stay null until the matching spinner reports a selection, and isDataValid refuses to
     * submit while any of them is null.
     */
    var selectedstandard:TeachersSubjects? = null
    var selectedmedium:TeachersSubjects? = null
    var selectedsubject:TeachersSubjects? = null
    var selectedtesttype:GetTestTypeResponse? = null
    /**
     * Both dates start as today in yyyy-MM-dd inside onCreateView. Only strgivendate is changed by
     * the date picker, so strsubmitdate always goes out as the day the form was opened.
     */
    var strgivendate:String = ""
    var strsubmitdate:String = ""
    /**
     * Filled from edtremarks only inside isDataValid, so it must run before teacherCreateHomework
     * builds the request.
     */
    var strremarks:String = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

val view= inflater.inflate(R.layout.createtest,container,false)
        view.findViewById<ImageButton>(R.id.btntehwback).setOnClickListener {
            activity!!.onBackPressed()
        }
        spntesttypect=view.findViewById(R.id.spntesttypect)
        spnstandard=view.findViewById(R.id.spnstandardct)
        spnsubject=view.findViewById(R.id.spnsubjectct)
        spntesttypect=view.findViewById(R.id.spntesttypect)
        spnmedium=view.findViewById(R.id.spnmediumct)
        btngivendate=view.findViewById(R.id.btndatect)
        edtremarks=view.findViewById(R.id.edtremarksct)
        edtpaperstyle=view.findViewById(R.id.edtpaperstylect)
        edttotalmarks=view.findViewById(R.id.edttotalmarksct)
        btnsave=view.findViewById(R.id.btnsavect)

        // teacherCreateHomework dereferences every selection with !!, so it relies on isDataValid
        // having passed first.
        btnsave.setOnClickListener {
            if(isDataValid()){
                teacherCreateHomework()

            }
        }

        // The button shows a readable month name, while the value sent to the server keeps the
        // numeric yyyy-MM-dd form set below.
        val currentDateandTime: String = SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().time)

        btngivendate.text=currentDateandTime

        val defcurrentdate:String = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
        strgivendate = defcurrentdate
        strsubmitdate = defcurrentdate

        btngivendate.setOnClickListener {
            // Stores the picked date as yyyy-MM-dd and shows it as dd/MMM/yyyy
            val dateSetListener = DatePickerDialog.OnDateSetListener { view: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                strgivendate= SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("dd-MM-yyyy").parse("$dayOfMonth-${(month+1)}-$year"))
                // DatePicker months are zero-based, so picking March arrives as 2 and the +1 turns
                // it into 3. Day and month are not zero-padded, and the numeric dd and MM fields
                // still parse single digits.
                val reqdate=SimpleDateFormat("dd/MMM/yyyy").format(SimpleDateFormat("dd-MM-yyyy").parse("$dayOfMonth-${(month+1)}-$year"))
                btngivendate.setText(reqdate)

            }
            // The dialog always opens on today's date, not on a date picked earlier.
            DatePickerDialog(activity!!, dateSetListener, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show()
        }

        // distinctBy keeps the first subject entry for each mediumName, so each spinner item is a
        // full TeachersSubjects whose mediumId the listener below can read.
        MediumLists  = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>

        mediumadapter = TeacherSubjectAdapter(context!!,MediumLists,"medium")
        spnmedium.adapter=mediumadapter

        // A spinner reports its initial selection once an adapter is set, so the first medium
        // becomes selectedmedium without the user touching it.
        spnmedium.onItemSelectedListener = object  : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedmedium = parent!!.adapter.getItem(position) as TeachersSubjects

                // Only subjects of the chosen medium are kept, with one entry per standardName.
                // Installing the new adapter resets the standard spinner, which in turn fires the
                // standard listener below.
                StandardLists  = (MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId == selectedmedium!!.mediumId}
                    ).distinctBy{it.standardName} as ArrayList<TeachersSubjects>

                standardadatper = TeacherStandardAdapter(context!!,StandardLists)
                spnstandard.adapter=standardadatper


            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        spnstandard.onItemSelectedListener = object  : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedstandard = parent!!.adapter.getItem(position) as TeachersSubjects

                ClassList  =(MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.standardId == selectedstandard!!.standardId }).distinctBy { it.className } as ArrayList<TeachersSubjects>

                // Subjects stay disabled until the server returns the list for this standard
                spnsubject.isEnabled=false
                // Clearing the adapter and selectedsubject drops the previous standard's subjects
                // while the request is in flight.
                spnsubject.adapter=null
                selectedsubject=null

                // Reads selectedstandard, which was assigned a few lines above, to request this
                // standard's subjects.
                GetAssistantSubjects()




            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        spntesttypect.onItemSelectedListener = object  : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedtesttype = parent!!.adapter.getItem(position) as GetTestTypeResponse

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        spnsubject.onItemSelectedListener = object  : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedsubject = parent!!.adapter.getItem(position) as TeachersSubjects
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        GetTestTypeList()




        return view
    }

    /**
     * Checks run in a fixed order: standard, medium, test type, subject, then date. The first
     * missing one gets focus and the method returns false without showing any message.
     */
    fun isDataValid():Boolean{

        if(selectedstandard==null){
            spnstandard.requestFocus()
            return false
        }
        if(selectedmedium==null){
            spnmedium.requestFocus()
            return false
        }
        if(selectedtesttype==null){
            spntesttypect.requestFocus()
            return false
        }
        if(selectedsubject==null){
            spnsubject.requestFocus()
            return false
        }
        if(strgivendate.isEmpty()||strgivendate.count()<=0){
            btngivendate.requestFocus()
            return false
        }
        // Remarks are captured only when every check passes; an empty remark is allowed.
        strremarks = edtremarks.text.toString()
        return true
    }
    /**
     * Posts the standard id with the bearer token. On success it replaces SubjectLists, re-enables
     * the spinner and installs a new adapter. A non-successful response leaves the spinner
     * disabled and shows nothing.
     */
    fun GetAssistantSubjects() {
        val para = AssistantGetSubjectsParameter(selectedstandard!!.standardId)
        ApiServiceClass.doLogin().AssistantGetSubjects("bearer " + Constants.token, para)
            .enqueue(object : retrofit2.Callback<ArrayList<TeachersSubjects>> {
                override fun onFailure(call: Call<ArrayList<TeachersSubjects>>, t: Throwable) {
                    // The call can finish after the user has left the screen. Without this guard,
                    // context!! would throw on a detached fragment.
                    if (!isAdded) return
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<TeachersSubjects>>,response: Response<ArrayList<TeachersSubjects>>
                ) {
                    if (!isAdded) return
                    if (response.isSuccessful) {

                        // The spinner's own listener then selects the first subject, filling
                        // selectedsubject again.
                        SubjectLists = response.body()!!
                        spnsubject.isEnabled=true
                        subjectdapter =
                            TeacherSubjectAdapter(context!!, SubjectLists,"subject")
                        spnsubject.adapter = subjectdapter

                    }
                }
            })
    }

    /**
     * Sends both ids and display names for the test type and subject, uses 0 as testid, and takes
     * the employee id from the stored login response converted to Int.
     */
    fun teacherCreateHomework(){
        val testval = TeacherCreateHomeworkParameter(testid = 0,startdate = strgivendate,submitdate = strsubmitdate,mediumid = selectedmedium!!.mediumId,
            standardid = selectedstandard!!.standardId,testtypeid = selectedtesttype!!.testTypeId,subjctid = selectedsubject!!.subjectId,
        teachertest = selectedtesttype!!.testTypeName,subjtest = selectedsubject!!.subjectName,remarks = strremarks,employid = LoginActvity.myloginresponse!!.employeeId.toInt())

        ApiServiceClass.doLogin().TeacherCreateHomework("bearer "+Constants.token,testval)
            .enqueue(object : retrofit2.Callback<TeacherCreateHomeworkResponse>{
                override fun onFailure(call: Call<TeacherCreateHomeworkResponse>, t: Throwable) {
                    if (!isAdded) return
                    Toast.makeText(context!!,t.message,Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<TeacherCreateHomeworkResponse>,response: Response<TeacherCreateHomeworkResponse>)
                {
                    if (!isAdded) return
                    // A non-successful HTTP response shows its status message and keeps the form
                    // open, so the user can retry.
                    if (!response.isSuccessful) { Toast.makeText(context!!,response.message(),Toast.LENGTH_LONG).show(); return }
                    Toast.makeText(context!!,response.body()!!.msg,Toast.LENGTH_LONG).show()
                    // replace is committed without addToBackStack, so after saving, back does not
                    // return to this form.
                    fragmentManager!!.beginTransaction().replace(
                        R.id.mycontainer,
                        AssistantHomeWorkList()
                    ).commit()


                }

            })



    }

    /**
     * Fetched once per onCreateView. Until the response arrives, selectedtesttype stays null and
     * saving is refused.
     */
    fun GetTestTypeList(){
        ApiServiceClass.doLogin().GetTestTypes("bearer "+Constants.token)
            .enqueue(object : retrofit2.Callback<ArrayList<GetTestTypeResponse>>{
                override fun onFailure(call: Call<ArrayList<GetTestTypeResponse>>,
                                        t: Throwable) {
                    if (!isAdded) return
                    Toast.makeText(context!!,t.message,Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<GetTestTypeResponse>>,response: Response<ArrayList<GetTestTypeResponse>>
                ) {
                    if (!isAdded) return
                    if(response.isSuccessful){
                        // Installing the adapter makes the spinner report its first test type, so
                        // selectedtesttype gets a default without user input.
                        testtypeadapter = TestTypeAdapter(context!!,response.body()!!,"")
                        spntesttypect.adapter=testtypeadapter
                    }
                }

            })
    }


}
