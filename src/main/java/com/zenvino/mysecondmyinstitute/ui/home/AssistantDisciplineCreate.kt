/*
 * Builds a form screen that records a discipline entry for one student, either as a new entry or
 * as an edit of an existing one. Four spinners form a cascade: the medium list is built from the
 * logged-in teacher's subjects and classes, picking a medium fills the standards, picking a
 * standard fills the classes, and picking a class fetches that class's students from the server.
 * The picked items are stored in the selected* fields, which isDataValid checks before the save
 * button calls DisciplineAdd or DisciplineUpdate. Which of the two runs depends on `type`. In
 * update mode, `type` and `selectedDisciplineData` must be set before the view is created.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineAddParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineGetListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineaddResponse
import com.zenvino.mysecondmyinstitute.ui.GetStudentListDataParameter
import com.zenvino.mysecondmyinstitute.ui.GetStudentListDataResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import java.text.SimpleDateFormat
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssistantDisciplineCreate : Fragment() {

    lateinit var spnstandard: Spinner
    lateinit var spnmedium: Spinner
    lateinit var spnclass: Spinner
    lateinit var spnstudent: Spinner
    /**
     * These stay null until the matching spinner reports a selection. isDataValid rejects a save
     * while any of them is null.
     */
    var selectedstandard: TeachersSubjects?=null
    var selectedmedium: TeachersSubjects?=null
    var selectedclass: TeachersSubjects?=null
    var selectedstudent: GetStudentListDataResponse?=null
    lateinit var standardadatper:TeacherStandardAdapter
    lateinit var mediumadapter:TeacherSubjectAdapter
    lateinit var classadapter:TeacherSubjectAdapter
    lateinit var studentAdapter:StudentAdapter
    lateinit var txtremark:TextView
    /**
     * Replaced wholesale by each student-list response, so it only ever holds the students of the
     * last class fetched.
     */
    var Studentlist = arrayListOf<GetStudentListDataResponse>()
    var ClassList=arrayListOf<TeachersSubjects>()
    var MediumLists=arrayListOf<TeachersSubjects>()
    /**
     * Holds the date in yyyy-MM-dd, the form sent to the server, while the date button shows
     * dd-MMM-yyyy.
     */
    var strdate:String=""
    /**
     * Only the exact value "update" switches the screen to edit mode; any other value, including
     * the empty default, means add.
     */
    var type=""
    /**
     * Read for the date, remarks, student name and disciplineId in update mode. Reading it before
     * assignment throws, so it must be set whenever `type` is "update".
     */
    lateinit var selectedDisciplineData: AssistantDisciplineGetListResponse
    var StandardLists=arrayListOf<TeachersSubjects>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.assistantdisciplinecreate, container, false)

        view.findViewById<ImageButton>(R.id.btntedcback).setOnClickListener {
            activity!!.onBackPressed()
        }
        spnclass=view.findViewById<Spinner>(R.id.spndisclass)
        spnstandard=view.findViewById<Spinner>(R.id.spndisstandard)
        spnmedium=view.findViewById<Spinner>(R.id.spndismedium)
        spnstudent=view.findViewById<Spinner>(R.id.spnstudent)
        txtremark=view.findViewById<TextView>(R.id.edtaddremarks)
        val btnsave =view.findViewById<Button>(R.id.btnaddiscsave)

        // Validation runs first, so neither request is sent while a spinner has no selection.
        btnsave.setOnClickListener {
            if (!isDataValid()) return@setOnClickListener
            if (type.equals("update")){
                DisciplineUpdate()
            }else{
                DisciplineAdd()
            }

        }
        val lblheadname = view.findViewById<TextView>(R.id.lblheadname)

        var btndate = view.findViewById<Button>(R.id.btndisdate)
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy")
        val calendar = Calendar.getInstance()
        val strdatef = dateFormat.format(calendar.time)
        btndate.text = strdatef

        // strdate starts as today, so a save without opening the picker sends the current date.
        val dateFormatc = SimpleDateFormat("yyyy-MM-dd")
        val calendarc = Calendar.getInstance()
        val strdatec = dateFormatc.format(calendarc.time)
        strdate=strdatec

        // Shows the picked date on the button and keeps it in the API format
        btndate.setOnClickListener {
            val c = Calendar.getInstance()
            // The dialog always opens on today, not on the date chosen earlier.
            val dpd = DatePickerDialog(this@AssistantDisciplineCreate.context!!, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val picked = Calendar.getInstance()
                // The picker's monthOfYear is zero-based, as Calendar.set expects, so it is passed
                // on unchanged.
                picked.set(year, monthOfYear, dayOfMonth)
                btndate.text = SimpleDateFormat("dd-MMM-yyyy").format(picked.time)
                strdate = SimpleDateFormat("yyyy-MM-dd").format(picked.time)
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
            dpd.show()
        }

        // Mediums come from both subjects and classes. Each list is deduplicated by mediumName,
        // then they are joined and deduplicated again, and distinctBy keeps the first entry.
        // Example: subject mediums A, A, B and class mediums B, C give A, B, then A, B, B, C, then
        // A, B, C, with B taken from the subjects.
        MediumLists=MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        var myclass= MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        for (c in myclass){
            MediumLists.add(c)
        }
        MediumLists= MediumLists.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        mediumadapter =
            TeacherSubjectAdapter(this@AssistantDisciplineCreate.context!!, MediumLists, "medium")
        // Setting the adapter lets the spinner report its first item as selected, which starts the
        // cascade without user input.
        spnmedium!!.adapter = mediumadapter
        spnmedium!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {
                selectedmedium = p0!!.adapter!!.getItem(position) as TeachersSubjects
                StandardLists=MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId==selectedmedium!!.mediumId }.distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                StandardLists=MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId==selectedmedium!!.mediumId }.distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                // Class entries with the same medium are added so that a standard found only among
                // classes still appears. The final distinctBy on standardName keeps the subject
                // entry when both exist.
                for (c in MainHomeFragment.loggedinteacher!!.classes.filter { it.mediumId==selectedmedium!!.mediumId }.distinctBy { it.standardName } as ArrayList<TeachersSubjects>){
                    StandardLists.add(c)
                }
                StandardLists=StandardLists.filter { it.mediumId==selectedmedium!!.mediumId }.distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                standardadatper = TeacherStandardAdapter(this@AssistantDisciplineCreate.context!!,
                    StandardLists
                )
                // Each medium pick builds a new standard adapter, and that spinner's own listener
                // then rebuilds the class list.
                spnstandard!!.adapter = standardadatper
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }
        spnstandard!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {
                selectedstandard = p0!!.adapter!!.getItem(position) as TeachersSubjects

                // Classes are matched on standardId alone, not on the medium, and are unique by
                // className.
                ClassList=MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.standardId==selectedstandard!!.standardId }.distinctBy { it.className } as ArrayList<TeachersSubjects>
                for (c in MainHomeFragment.loggedinteacher!!.classes.filter { it.standardId==selectedstandard!!.standardId }.distinctBy { it.className } as ArrayList<TeachersSubjects>){
                    // Class entries with a classId of 0 or less are skipped, so only subject
                    // entries can supply such a class.
                    if (c.classId>0){
                        ClassList.add(c)
                    }
                }
                ClassList=ClassList.filter { it.standardId==selectedstandard!!.standardId }.distinctBy { it.className } as ArrayList<TeachersSubjects>
                classadapter = TeacherSubjectAdapter(this@AssistantDisciplineCreate.context!!,
                    ClassList, "class")
                spnclass!!.adapter = classadapter
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }
        spnclass!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {
                // Every class pick, including the first automatic one, sends a new student-list
                // request.
                selectedclass = p0!!.adapter.getItem(position) as TeachersSubjects
                GetStudentListData()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }
        spnstudent!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {
                selectedstudent = p0!!.adapter.getItem(position) as GetStudentListDataResponse

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }
        if (type.equals("update")){
            lblheadname.setText("Update Discipline")
            btnsave.setText("Update")
            // The stored date is shown and sent as it is, without conversion into the button's
            // dd-MMM-yyyy form. A save without a new pick sends that stored value back, and a null
            // date throws here.
            btndate.setText(selectedDisciplineData.date)
            strdate=selectedDisciplineData.date!!
            txtremark.setText(selectedDisciplineData.remarks)
            var position=-1
            // The student is matched by name, not id. Studentlist is still empty here, so
            // position stays -1; GetStudentListData picks the student once the list arrives.
            for ((index,s) in Studentlist.withIndex()){
                if (s.studentName==selectedDisciplineData.studentName){
                    position=index
                    break
                }
            }
            spnstudent.setSelection(position)

        }else
        {
            lblheadname.setText("Add Discipline")

        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Checks standard, medium, class, then student, and moves focus to the first one missing. Date
     * and remark are not checked.
     */
    fun isDataValid(): Boolean {
        if (selectedstandard == null) {
            spnstandard.requestFocus()
            return false
        }

        if (selectedmedium == null) {
            spnmedium.requestFocus()
            return false
        }

        if (selectedclass == null) {
            spnclass.requestFocus()
            return false
        }

        if (selectedstudent == null) {
            spnstudent.requestFocus()
            return false
        }




        return true
    }

    /**
     * Requires selectedstandard and selectedclass to be set, which the class listener guarantees.
     * The login year must parse as an Int, or this throws before any request is made.
     */
    fun GetStudentListData() {

            val parameter = GetStudentListDataParameter(
                selectedstandard!!.standardId,
                selectedclass!!.classId,
                LoginActvity.myloginresponse!!.year!!.toInt()
            )

            val apiService = ApiServiceClass.doLogin()
            // The request uses the shared token with a "bearer " prefix, the same as the add and
            // update calls.
            val responseBodyCall = apiService.GetStudentListData("bearer " + Constants.token, parameter)
            // enqueue returns at once; the list arrives later in one of the callbacks below.
            responseBodyCall!!.enqueue(object : Callback<ArrayList<GetStudentListDataResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<GetStudentListDataResponse>>,
                    response: Response<ArrayList<GetStudentListDataResponse>>
                ) {
                    // The fragment may have been removed while the request was running; without
                    // this guard the context!! calls below would throw.
                    if (!isAdded) return
                    // A non-successful response is ignored without a message, and the previous
                    // student list and adapter stay in place.
                    if (response.isSuccessful) {
                        // A successful response with no body throws here.
                        Studentlist = response.body()!!
                        // The new list's own selection sets the student again; an empty list leaves none.
                        selectedstudent = null
                        studentAdapter = StudentAdapter(this@AssistantDisciplineCreate.context!!, Studentlist)
                        spnstudent!!.adapter = studentAdapter
                        // In update mode the entry's student is picked again once the list is here.
                        if (type.equals("update")) {
                            // Students are matched by name, and the first one with an equal name
                            // is selected.
                            for ((index, s) in Studentlist.withIndex()) {
                                if (s.studentName == selectedDisciplineData.studentName) {
                                    spnstudent.setSelection(index)
                                    break
                                }
                            }
                        }

                    }
                }

                override fun onFailure(call: Call<ArrayList<GetStudentListDataResponse>>, t: Throwable) {
                    if (!isAdded) return
                    // On a network failure the throwable's message is shown, and the student
                    // spinner keeps its old contents.
                    Toast.makeText(this@AssistantDisciplineCreate.context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })

    }

    fun DisciplineAdd(){

        // Id 0 marks a new entry, while DisciplineUpdate sends the existing disciplineId in the
        // same parameter type. isDataValid has checked that a student is selected; employeeId must
        // parse as an Int, or this throws.
        val parameter= AssistantDisciplineAddParameter(0,selectedstudent!!.studentId,strdate,txtremark.text.toString(),selectedstudent!!.studentName!!,LoginActvity.myloginresponse!!.employeeId!!.toInt())
        // The parameter is built before the call, so a missing login value throws before anything
        // is sent.
        val apiService = ApiServiceClass.doLogin()
        val responseBodyCall = apiService.AssistantAddDisciplineDetail("bearer " + Constants.token, parameter)
        responseBodyCall!!.enqueue(object : Callback<AssistantDisciplineaddResponse> {
            override fun onResponse(
                call: Call<AssistantDisciplineaddResponse>,
                response: Response<AssistantDisciplineaddResponse>
            ) {
                if (!isAdded) return
                // Only a successful response shows the server's msg and leaves the screen. Any
                // other status gives no feedback and keeps the form open.
                if (response.isSuccessful) {
                    Toast.makeText(this@AssistantDisciplineCreate.context!!, response.body()!!.msg, Toast.LENGTH_LONG).show()
                    // Going back closes the form after a save; a list screen that wants the new
                    // entry has to reload on its own.
                    this@AssistantDisciplineCreate!!.activity!!.onBackPressed()
                }
            }

            override fun onFailure(call: Call<AssistantDisciplineaddResponse>, t: Throwable) {
                // Failure keeps the form open with its values, so the user can tap save again.
                if (!isAdded) return
                Toast.makeText(this@AssistantDisciplineCreate.context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }
    fun DisciplineUpdate(){

        // Uses the same parameter type as DisciplineAdd but passes the existing disciplineId. It
        // is reached only when `type` is "update", so selectedDisciplineData has been assigned.
        val parameter= AssistantDisciplineAddParameter(selectedDisciplineData.disciplineId,selectedstudent!!.studentId,strdate,txtremark.text.toString(),selectedstudent!!.studentName!!,LoginActvity.myloginresponse!!.employeeId!!.toInt())
        val apiService = ApiServiceClass.doLogin()
        val responseBodyCall = apiService.AssistantUpdateDisciplineDetail("bearer " + Constants.token, parameter)
        responseBodyCall!!.enqueue(object : Callback<AssistantDisciplineaddResponse> {
            override fun onResponse(
                call: Call<AssistantDisciplineaddResponse>,
                response: Response<AssistantDisciplineaddResponse>
            ) {
                if (!isAdded) return
                // As in DisciplineAdd, only a successful response shows the message and leaves the
                // screen; other statuses are silent.
                if (response.isSuccessful) {
                    Toast.makeText(this@AssistantDisciplineCreate.context!!, response.body()!!.msg, Toast.LENGTH_LONG).show()
                    this@AssistantDisciplineCreate!!.activity!!.onBackPressed()
                }
            }

            override fun onFailure(call: Call<AssistantDisciplineaddResponse>, t: Throwable) {
                if (!isAdded) return
                Toast.makeText(this@AssistantDisciplineCreate.context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }
}
