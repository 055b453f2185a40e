/*
 * A form screen for creating a test, which posts the choices to the server. The medium, standard
 * and subject spinners work as a cascade built from the logged-in teacher's mysubjects and classes
 * lists. Picking a medium rebuilds the standard adapter, and picking a standard rebuilds the
 * subject adapter. Each new adapter makes Spinner report its first item, so the chain runs down by
 * itself. Test types come from the server, and so do subjects when the role is not teacher. Save
 * runs isDataValid and then teacherCreateTest, which reads the selected* fields and the picked
 * date.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.GetTestTypeResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateTestParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateTestResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import java.util.Calendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeacherCreateTest : Fragment() {

    /**
     * These lists are replaced with a new list on each selection, not edited in place, so an
     * adapter built earlier keeps the list it was given.
     */
    var SubjectLists=ArrayList<TeachersSubjects>()
    var StandardLists=ArrayList<TeachersSubjects>()
    var MediumLists=ArrayList<TeachersSubjects>()

    lateinit var spntesttype: Spinner
    lateinit var spnstandard: Spinner
    lateinit var spnsubject: Spinner
    lateinit var spnmedium: Spinner

    lateinit var btnsave: Button
    lateinit var btngivendate: Button
    lateinit var edtremarks: EditText
    lateinit var edtmarks: EditText

    /**
     * Each stays null until its spinner reports a selection, and isDataValid refuses to save while
     * any of the four is null.
     */
    var selectedtesttype: GetTestTypeResponse?=null
    var selectedstandard: TeachersSubjects?=null
    var selectedsubject:TeachersSubjects?=null
    var selectedmedium: TeachersSubjects?=null
    lateinit var testtypeadapter: TeacherTestTypeSpinnerAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    lateinit var subjectdapter: TeacherSubjectAdapter
    lateinit var mediumadapter: TeacherSubjectAdapter
    var testtypelist=ArrayList<GetTestTypeResponse>()

    var strpaperstyle=""
    /**
     * Stays empty until a date is picked, and isDataValid treats empty as missing.
     */
    var strgivendate=""
    var strsubmitdate=""
    var strremarks=""
    var strmarks=""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.teachercreatetest, container, false)

        val btnback=root.findViewById<ImageButton>(R.id.btnteutback)
        btnback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Leaves the screen the same way the system back key does, without saving
                // anything.
                requireActivity().onBackPressed()
            }
        })

        val titletxt=root.findViewById<TextView>(R.id.lbltitlect)
        titletxt.text="Create Test"

        spnstandard=root.findViewById(R.id.spnstandard)
        spnsubject=root.findViewById(R.id.spnsubject)
        spntesttype=root.findViewById(R.id.spntesttype)
        spnmedium=root.findViewById(R.id.spnmedium)
        btngivendate=root.findViewById(R.id.btnngivendate)
        edtremarks=root.findViewById(R.id.edtremarks)
        edtmarks=root.findViewById(R.id.edttotalmarks)
        btnsave=root.findViewById(R.id.btnsave)

        btnsave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(isDataValid())
                {
                    teacherCreateTest()
                }
            }
        })

        // Picks the date the test is given on
        btngivendate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val calendar = Calendar.getInstance()
                // The picker opens on today's date. Its month is zero-based, so month index 2 with
                // day 5 is written as "-03-05" after the year.
                DatePickerDialog(requireContext(), { _, year, month, day ->
                    strgivendate = String.format("%d-%02d-%02d", year, month + 1, day)
                    btngivendate.text = strgivendate
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
        })


        // Mediums from mysubjects come first and class mediums are appended. The second distinctBy
        // keeps the first entry per name, so [A, A, B] plus classes [B, C] gives A and B from
        // mysubjects and C from classes.
        MediumLists=MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName }.toCollection(ArrayList())

        val classmediums=MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }.toCollection(ArrayList())
        for(s in classmediums)
        {
            MediumLists.add(s)
        }

        MediumLists=MediumLists.distinctBy { it.mediumName }.toCollection(ArrayList())
        mediumadapter=TeacherSubjectAdapter(requireContext(),MediumLists,"medium")
        spnmedium.adapter=mediumadapter

        // A Spinner reports its first selection after layout, so this listener still fires for the
        // adapter set just above.
        spnmedium.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterview: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {

                // Throws if the adapter is missing; Spinner passes a non-null view here in
                // practice.
                selectedmedium=adapterview!!.adapter!!.getItem(position) as TeachersSubjects

                StandardLists=MainHomeFragment.loggedinteacher!!.mysubjects.filter{selectedmedium!!.mediumId==it.mediumId} as ArrayList<TeachersSubjects>
                StandardLists=StandardLists.distinctBy { it.standardName }.toCollection(ArrayList())

                StandardLists=MainHomeFragment.loggedinteacher!!.mysubjects.filter{selectedmedium!!.mediumId==it.mediumId} as ArrayList<TeachersSubjects>
                StandardLists=StandardLists.distinctBy { it.standardName }.toCollection(ArrayList())

                // Class entries of the chosen medium are added to the mysubjects standards below.
                var classstandards=MainHomeFragment.loggedinteacher!!.classes.filter{selectedmedium!!.mediumId==it.mediumId} as ArrayList<TeachersSubjects>
                classstandards=classstandards.distinctBy { it.standardName }.toCollection(ArrayList())

                for(s in classstandards)
                {
                    StandardLists.add(s)
                }

                // Only standards with the chosen mediumId remain, narrowed by standardName. A
                // standard found in both sources appears once, as its mysubjects entry, since that
                // entry is added first.
                StandardLists=StandardLists.filter{selectedmedium!!.mediumId==it.mediumId} as ArrayList<TeachersSubjects>
                StandardLists=StandardLists.distinctBy { it.standardName }.toCollection(ArrayList())
                // Throws if the fragment is detached. Setting this adapter fires the standard
                // listener for its first item, which rebuilds the subjects.
                standardadatper= TeacherStandardAdapter(context!!,StandardLists)
                spnstandard.adapter=standardadatper


            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        spnstandard.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterview: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {

                selectedstandard=adapterview!!.adapter!!.getItem(position) as TeachersSubjects

                // Subjects are matched on standardId alone, so the chosen medium plays no part
                // here beyond having produced the standard list.
                SubjectLists=MainHomeFragment.loggedinteacher!!.mysubjects.filter{selectedstandard!!.standardId==it.standardId} as ArrayList<TeachersSubjects>
                SubjectLists=SubjectLists.distinctBy { it.subjectName }.toCollection(ArrayList())

                var classsubjects=MainHomeFragment.loggedinteacher!!.classes.filter{selectedstandard!!.standardId==it.standardId} as ArrayList<TeachersSubjects>
                classsubjects=classsubjects.distinctBy { it.subjectName }.toCollection(ArrayList())

                for(s in classsubjects)
                {
                    // Class entries with subjectId 0 or less are skipped, while every matching
                    // mysubjects entry is kept whatever its id.
                    if(s.subjectId>0) {
                        SubjectLists.add(s)
                    }
                }

                SubjectLists=SubjectLists.filter{selectedstandard!!.standardId==it.standardId} as ArrayList<TeachersSubjects>
                SubjectLists=SubjectLists.distinctBy { it.subjectName }.toCollection(ArrayList())

                // With no matching subjects the subject spinner and selectedsubject are cleared,
                // so no subject of the earlier standard stays chosen.
                if(SubjectLists.size>0) {
                    subjectdapter = TeacherSubjectAdapter(context!!, SubjectLists,"subject")
                    spnsubject.adapter = subjectdapter
                } else {
                    spnsubject.adapter = null
                    selectedsubject = null
                }


                // Any role other than "teacher" (case-insensitive) gets a subject list from the
                // server that replaces the local one. Throws if currentrole is null.
                if(!MainActivity.currentrole!!.lowercase(Locale.getDefault()).equals("teacher"))
                {
                    GetAssistantSubjects()
                }


            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        spnsubject.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterview: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {

                // Only this listener sets selectedsubject, apart from the clearing above when a
                // standard has no subjects.
                selectedsubject=adapterview!!.adapter.getItem(position) as TeachersSubjects

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        spntesttype.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterview: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {
                // The test type spinner has no adapter until GetTeacherTestTypeList succeeds, so
                // this stays null until then.
                selectedtesttype=adapterview!!.adapter.getItem(position) as GetTestTypeResponse
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        // Called after every listener is attached, so the test type list that arrives later is
        // picked up by its listener.
        GetTeacherTestTypeList()

        return root
    }

    public fun GetTeacherTestTypeList() {

        Constants.showLoadingDialog("",requireActivity())

        // The shared token is sent with a "bearer " prefix, and the same prefix is used for each
        // request here.
        ApiServiceClass.doLogin().TeacherGetTestTypes("bearer "+Constants.token).enqueue(object : Callback<ArrayList<GetTestTypeResponse>> {
            override fun onResponse(call: Call<ArrayList<GetTestTypeResponse>>, response: Response<ArrayList<GetTestTypeResponse>>) {

                if(response.isSuccessful){

                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment has left the screen.
                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    // Throws if a successful response has no body.
                    testtypelist=response.body()!!
                    testtypeadapter= TeacherTestTypeSpinnerAdapter(
                        context!!,testtypelist,""
                    )
                    spntesttype.adapter=testtypeadapter

                }else{
                    // A non-success status only closes the dialog; no message is shown and the
                    // spinner keeps no adapter.
                    Constants.dialog!!.dismiss()
                }

            }
            override fun onFailure(call: Call<ArrayList<GetTestTypeResponse>>, t: Throwable) {
                Constants.dialog!!.dismiss()
                if (!isAdded) return
                // Network or parsing failures show the throwable's message as a toast.
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })

    }

    public fun GetAssistantSubjects() {

        Constants.showLoadingDialog("",requireActivity())

        // Only called from the standard listener after selectedstandard is set, so the non-null
        // assertion holds on that path.
        var myparameter=AssistantGetSubjectsParameter(selectedstandard!!.standardId)

        ApiServiceClass.doLogin().AssistantGetSubjects("bearer "+Constants.token,myparameter).enqueue(object:
            Callback<ArrayList<TeachersSubjects>> {
            override fun onResponse(call: Call<ArrayList<TeachersSubjects>>, response: Response<ArrayList<TeachersSubjects>>) {

                if(response.isSuccessful){

                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    // The server list replaces the one built from local data. When the response
                    // comes, the new adapter fires the subject listener again, so selectedsubject
                    // then follows the server list.
                    SubjectLists= response.body()!!
                    spnsubject.isEnabled=true
                    subjectdapter= TeacherSubjectAdapter(context!!,SubjectLists,"subject")
                    spnsubject.adapter=subjectdapter

                }else{
                    Constants.dialog!!.dismiss()
                }

            }
            override fun onFailure(call: Call<ArrayList<TeachersSubjects>>, t: Throwable) {
                // The dialog is dismissed first for the same reason as in GetTeacherTestTypeList.
                Constants.dialog!!.dismiss()
                if (!isAdded) return
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })

    }

    /**
     * Checks run in form order and focus only the first missing field. Total marks must be a whole
     * number; remarks are not checked here. They are captured only when every check passes, and
     * teacherCreateTest reads them from these fields.
     */
    public fun isDataValid():Boolean
    {

        if(selectedtesttype==null)
        {
            spntesttype.requestFocus()
            return false
        }
        else if(selectedstandard==null)
        {
            spnstandard.requestFocus()
            return false
        }
        else if(selectedmedium==null)
        {
            spnmedium.requestFocus()
            return false
        }
        else if(selectedsubject==null)
        {
            spnsubject.requestFocus()
            return false
        }
        else if(strgivendate.isEmpty())
        {
            btngivendate.requestFocus()
            return false
        }
        else if(edtmarks.text.toString().toIntOrNull()==null)
        {
            // Reached when the text is empty, not an integer, or outside Int range such as
            // "3000000000"; a negative value like "-5" passes.
            edtmarks.requestFocus()
            return false
        }
        else
        {
            // Captured only here, so a call to teacherCreateTest without a passing isDataValid
            // would send stale or empty values.
            strmarks=edtmarks.text.toString()
            strremarks=edtremarks.text.toString()
            return true
        }

    }

    public fun teacherCreateTest() {



        Constants.showLoadingDialog("",requireActivity())

        // Needs all four selections non-null and strmarks to be a valid integer, which isDataValid
        // ensures. It also needs LoginActvity.myloginresponse to be set, with an employeeId that
        // converts via toInt.
        var myparameter=TeacherCreateTestParameter(
            0, strgivendate,
            selectedmedium!!.mediumName, selectedmedium!!.mediumId,
            selectedstandard!!.standardName, selectedstandard!!.standardId,
            selectedsubject!!.subjectName, selectedsubject!!.subjectId,
            selectedtesttype!!.testTypeName, selectedtesttype!!.testTypeId,
            strpaperstyle, strmarks.toInt(),
            strremarks, LoginActvity.myloginresponse!!.employeeId.toInt()
        )

        // The request is queued and runs in the background; the form stays as it is until a
        // callback runs.
        ApiServiceClass.doLogin().TeacherCreateTest("bearer "+Constants.token,myparameter).enqueue(object: Callback<TeacherCreateTestResponse>{

            override fun onResponse(call: Call<TeacherCreateTestResponse>, response: Response<TeacherCreateTestResponse>) {

                if(response.isSuccessful){

                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    Toast.makeText(context!!, "Test Created Successfully.", Toast.LENGTH_LONG).show()
                    // Leaves the screen only when the create call succeeds. Failure keeps the form
                    // filled so the user can try again.
                    activity!!.onBackPressed()

                }else{
                    // A non-success status gives no feedback beyond closing the dialog, and the
                    // user stays on the form.
                    Constants.dialog!!.dismiss()
                }

            }
            override fun onFailure(call: Call<TeacherCreateTestResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                if (!isAdded) return
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })

    }

}
