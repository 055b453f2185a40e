/*
 * Edits one existing test on the create-test form, with every field starting from the selected
 * AssistantTestListResponse. The medium, standard and subject spinners form a cascade built from
 * the logged-in teacher's subjects and classes. Picking a medium rebuilds the standards, and
 * picking a standard rebuilds the subjects, or for non-teacher roles fetches them from the server.
 * Each level preselects the test's own entry when its list holds it, else the first entry. Test
 * types arrive from a separate request started at the end of onCreateView. Save runs isDataValid,
 * then teacherUpdateTest sends the values with the test's id and paper style and goes Back on
 * success.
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
import com.zenvino.mysecondmyinstitute.ui.AssistantTestListResponse
import com.zenvino.mysecondmyinstitute.ui.GetTestTypeResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateTestParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateTestResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import java.util.Calendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * TeacherCreateTest's form (layout teachercreatetest) prefilled with one test of AssistantTestList;
 * Save posts it with its own id to api/User/UpdateTest. Back goes to AssistantTestList.
 */
class TeacherUpdateTest : Fragment {
    /**
     * The no-argument constructor leaves selectedtest uninitialized, and onCreateView reads it, so
     * such an instance throws UninitializedPropertyAccessException when its view is created.
     */
    constructor()
    constructor(test: AssistantTestListResponse) {
        selectedtest = test
    }

    lateinit var selectedtest: AssistantTestListResponse

    /**
     * Replaced by the spinner listeners on every selection; each always holds the list behind its
     * spinner's current adapter.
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
     * These stay null until the matching spinner reports a selection. isDataValid requires all
     * four, and teacherUpdateTest dereferences them with !!.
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

    /**
     * The given date starts as the test's testDate; a pick replaces it with yyyy-MM-dd.
     */
    var strgivendate=""
    var strremarks=""
    /**
     * Filled only by isDataValid, after the marks text has parsed as an Int.
     */
    var strmarks=""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.teachercreatetest, container, false)

        root.findViewById<ImageButton>(R.id.btnteutback).setOnClickListener {
            requireActivity().onBackPressed()
        }

        root.findViewById<TextView>(R.id.lbltitlect).text="Update Test"

        spnstandard=root.findViewById(R.id.spnstandard)
        spnsubject=root.findViewById(R.id.spnsubject)
        spntesttype=root.findViewById(R.id.spntesttype)
        spnmedium=root.findViewById(R.id.spnmedium)
        btngivendate=root.findViewById(R.id.btnngivendate)
        edtremarks=root.findViewById(R.id.edtremarks)
        edtmarks=root.findViewById(R.id.edttotalmarks)
        btnsave=root.findViewById(R.id.btnsave)

        // The form starts with the test's own values
        strgivendate=selectedtest.testDate
        // The button shows testDate exactly as the server gave it until a new date is picked.
        btngivendate.text=strgivendate
        // The marks box is prefilled as text, so an untouched value passes the toIntOrNull check
        // in isDataValid.
        edtmarks.setText(selectedtest.totalMarks.toString())
        edtremarks.setText(selectedtest.remarks)

        btnsave.setOnClickListener {
            if(isDataValid())
            {
                teacherUpdateTest()
            }
        }

        // The picker opens on today, not on the test's date.
        btngivendate.setOnClickListener {
            val calendar = Calendar.getInstance()
            DatePickerDialog(requireContext(), { _, year, month, day ->
                strgivendate = String.format("%d-%02d-%02d", year, month + 1, day)
                btngivendate.text = strgivendate
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        // Same medium, standard and subject lists as TeacherCreateTest; each spinner then selects
        // the test's own entry when its list holds it.
        MediumLists=MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName }.toCollection(ArrayList())
        // Mediums come from subjects and classes together. distinctBy keeps the first entry per
        // mediumName, so an entry from mysubjects wins over a class entry with the same name, and
        // the second distinctBy removes repeats across the two sources.
        MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }.forEach { MediumLists.add(it) }
        MediumLists=MediumLists.distinctBy { it.mediumName }.toCollection(ArrayList())
        mediumadapter=TeacherSubjectAdapter(requireContext(),MediumLists,"medium")
        spnmedium.adapter=mediumadapter
        // indexOfFirst gives -1 when the test's medium is missing, and maxOf(0, …) turns that into
        // the first entry. The listener set next still receives this selection, because a Spinner
        // reports its selection when it lays out.
        spnmedium.setSelection(maxOf(0, MediumLists.indexOfFirst { it.mediumName == selectedtest.mediumName }))

        spnmedium.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Each medium pick throws away the standard list and rebuilds it, which in turn
                // triggers the standard listener and the subject rebuild.
                selectedmedium=adapterview!!.adapter!!.getItem(position) as TeachersSubjects

                // Standards are filtered by mediumId but deduplicated by standardName, so two
                // standards sharing a name under one medium show as one entry.
                StandardLists=MainHomeFragment.loggedinteacher!!.mysubjects.filter{selectedmedium!!.mediumId==it.mediumId}.distinctBy { it.standardName }.toCollection(ArrayList())
                MainHomeFragment.loggedinteacher!!.classes.filter{selectedmedium!!.mediumId==it.mediumId}.distinctBy { it.standardName }.forEach { StandardLists.add(it) }
                StandardLists=StandardLists.distinctBy { it.standardName }.toCollection(ArrayList())
                standardadatper= TeacherStandardAdapter(context!!,StandardLists)
                spnstandard.adapter=standardadatper
                // Standards are matched by standardId, while mediums and subjects are matched by
                // name.
                spnstandard.setSelection(maxOf(0, StandardLists.indexOfFirst { it.standardId == selectedtest.standardId }))
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        spnstandard.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Replaces the subject list for this standard, just as the medium listener does
                // for standards.
                selectedstandard=adapterview!!.adapter!!.getItem(position) as TeachersSubjects

                SubjectLists=MainHomeFragment.loggedinteacher!!.mysubjects.filter{selectedstandard!!.standardId==it.standardId}.distinctBy { it.subjectName }.toCollection(ArrayList())
                // Class entries count only when their subjectId is above 0, so class rows without
                // a subject add no subject entries.
                MainHomeFragment.loggedinteacher!!.classes.filter{selectedstandard!!.standardId==it.standardId && it.subjectId>0}.distinctBy { it.subjectName }.forEach { SubjectLists.add(it) }
                SubjectLists=SubjectLists.distinctBy { it.subjectName }.toCollection(ArrayList())
                // With an empty list the subject spinner keeps its previous adapter, so
                // selectedsubject keeps its previous value.
                if(SubjectLists.size>0) {
                    showSubjects()
                }

                // As in TeacherCreateTest, other roles take the subjects of the standard from the
                // server.
                if(!MainActivity.currentrole!!.lowercase(Locale.getDefault()).equals("teacher"))
                {
                    // Non-teacher roles also fetch the standard's subjects from the server, and
                    // that reply replaces the local list. The role is lowercased before it is
                    // compared with "teacher".
                    GetAssistantSubjects()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        spnsubject.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                selectedsubject=adapterview!!.adapter.getItem(position) as TeachersSubjects
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        spntesttype.onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                selectedtesttype=adapterview!!.adapter.getItem(position) as GetTestTypeResponse
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        // The test-type spinner is empty until this reply arrives, so selectedtesttype stays null
        // until then.
        GetTeacherTestTypeList()

        return root
    }

    /**
     * Builds a new adapter from SubjectLists and preselects the test's subject by name, else the
     * first entry (maxOf turns -1 into 0).
     */
    fun showSubjects() {
        subjectdapter = TeacherSubjectAdapter(context!!, SubjectLists,"subject")
        spnsubject.adapter = subjectdapter
        spnsubject.setSelection(maxOf(0, SubjectLists.indexOfFirst { it.subjectName == selectedtest.subjectName }))
    }

    /**
     * Only a successful reply fills the spinner. Any other status leaves it empty, so isDataValid
     * stops at the test type.
     */
    fun GetTeacherTestTypeList() {
        Constants.showLoadingDialog("",requireActivity())
        ApiServiceClass.doLogin().TeacherGetTestTypes("bearer "+Constants.token).enqueue(object : Callback<ArrayList<GetTestTypeResponse>> {
            override fun onResponse(call: Call<ArrayList<GetTestTypeResponse>>, response: Response<ArrayList<GetTestTypeResponse>>) {
                Constants.dialog!!.dismiss()
                if(response.isSuccessful){
                    testtypelist=response.body()!!
                    testtypeadapter= TeacherTestTypeSpinnerAdapter(context!!,testtypelist,"")
                    spntesttype.adapter=testtypeadapter
                    // Matches by testTypeName; when that name is missing, the first type is
                    // selected.
                    spntesttype.setSelection(maxOf(0, testtypelist.indexOfFirst { it.testTypeName == selectedtest.testTypeName }))
                }
            }
            override fun onFailure(call: Call<ArrayList<GetTestTypeResponse>>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    fun GetAssistantSubjects() {
        Constants.showLoadingDialog("",requireActivity())
        // Asks for the subjects of the standard currently selected in spnstandard.
        ApiServiceClass.doLogin().AssistantGetSubjects("bearer "+Constants.token,AssistantGetSubjectsParameter(selectedstandard!!.standardId)).enqueue(object:
            Callback<ArrayList<TeachersSubjects>> {
            override fun onResponse(call: Call<ArrayList<TeachersSubjects>>, response: Response<ArrayList<TeachersSubjects>>) {
                Constants.dialog!!.dismiss()
                if(response.isSuccessful){
                    SubjectLists= response.body()!!
                    // Enables the subject spinner before the server's list is shown in it.
                    spnsubject.isEnabled=true
                    showSubjects()
                }
            }
            override fun onFailure(call: Call<ArrayList<TeachersSubjects>>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Checks run in this order, and the first failing field gets focus. The date is prefilled from
     * the test, so it is empty only when the test's own date was.
     */
    fun isDataValid():Boolean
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
            edtmarks.requestFocus()
            return false
        }
        else
        {
            // Marks and remarks are copied only here, as the last step of a passing check.
            strmarks=edtmarks.text.toString()
            strremarks=edtremarks.text.toString()
            return true
        }
    }

    fun teacherUpdateTest() {
        Constants.showLoadingDialog("",requireActivity())

        // The test keeps its id and its paper style (the form has no paper-style field).
        val myparameter=TeacherCreateTestParameter(
            selectedtest.testMasterId, strgivendate,
            selectedmedium!!.mediumName, selectedmedium!!.mediumId,
            selectedstandard!!.standardName, selectedstandard!!.standardId,
            selectedsubject!!.subjectName, selectedsubject!!.subjectId,
            selectedtesttype!!.testTypeName, selectedtesttype!!.testTypeId,
            selectedtest.paperStyle, strmarks.toInt(),
            strremarks, LoginActvity.myloginresponse!!.employeeId.toInt()
        )

        // Posts to the update endpoint. Both callbacks dismiss the loading dialog shown at the top
        // of this method.
        ApiServiceClass.doLogin().TeacherUpdateTest("bearer "+Constants.token,myparameter).enqueue(object: Callback<TeacherCreateTestResponse>{
            override fun onResponse(call: Call<TeacherCreateTestResponse>, response: Response<TeacherCreateTestResponse>) {
                Constants.dialog!!.dismiss()
                if(response.isSuccessful){
                    Toast.makeText(context!!, "Test Updated Successfully.", Toast.LENGTH_LONG).show()
                    // On success this returns with Back instead of replacing the screen.
                    requireActivity().onBackPressed()
                }else{
                    Toast.makeText(context!!, "Could not update the test.", Toast.LENGTH_LONG).show()
                }
            }
            override fun onFailure(call: Call<TeacherCreateTestResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }
}
