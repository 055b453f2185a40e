/*
 * Shows a form where the logged-in user records one lecture entry and posts it to the server. The
 * user picks a teacher, medium, standard, class and subject through spinners that feed each other,
 * plus a date, a time range and a taken/not-taken flag. After the view is created,
 * AssistantGetTeachers loads teachers and keeps only those sharing a class id with
 * MainHomeFragment.loggedinteacher. Each spinner's selection listener rebuilds the adapter of the
 * next spinner, in the order teacher, medium, standard, class, subject. The selected* fields
 * collect the choices, and isDataValid and LetAssistantAddlectureDetail read them when Save is
 * pressed.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAddLectureDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAddLectureDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTeacherParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTeacherResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantLectureDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar

class AssistantAddLectureDetail : Fragment() {
    lateinit var btnsave: Button
    lateinit var rdotakengrp: RadioGroup
    lateinit var rdoyes: RadioButton
    lateinit var rdono: RadioButton
    lateinit var btndate: Button
    lateinit var standardadatper: TeacherStandardAdapter
    lateinit var classadapter: TeacherSubjectAdapter
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var subjectdapter: TeacherSubjectAdapter
    lateinit var teacheradapter: AssistantEmployeeAdapter
    lateinit var btnfromtime: Button
    lateinit var btntotime: Button
    var SubjectLists = ArrayList<TeachersSubjects>()
    var MediumLists = ArrayList<TeachersSubjects>()
    var StandardLists = ArrayList<TeachersSubjects>()
    var ClassList = ArrayList<TeachersSubjects>()
    /**
     * Holds the date in yyyy-MM-dd form for the request, while btndate shows dd-MMM-yyyy;
     * onCreateView sets both to today.
     */
    var selectedfromdate = ""
    /**
     * strfromtime and strtotime start empty, and isDataValid rejects the form while either is
     * still empty.
     */
    var strfromtime = ""
    var strtotime = ""
    /**
     * Must be set before a class is picked, because the class listener dereferences it with !!
     * when it builds the subject list.
     */
    var selectedemployee: AssistantGetTeacherResponse? = null
    var selectedsubject: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var selectedmedium: TeachersSubjects? = null
    var selectedclass: TeachersSubjects? = null
    var teacherlist = ArrayList<AssistantGetTeacherResponse>()
    var lecturedetaillist = ArrayList<AssistantLectureDetailResponse>()
    var spnclass: Spinner? = null
    var spnteacher: Spinner? = null
    /**
     * Starts as true and changes only when the radio group reports a change.
     */
    var istaken = true
    var spnsubject: Spinner? = null
    var spnstandard: Spinner? = null
    var spnmedium: Spinner? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.assistantaddlecturedetail, container, false)

        val btnback = view.findViewById(R.id.btnaddlectback) as ImageButton

        btnback.setOnClickListener {
            activity!!.onBackPressed()
        }

        rdono = view.findViewById(R.id.rdono) as RadioButton
        rdotakengrp = view.findViewById(R.id.rdotakengrp) as RadioGroup
        rdoyes = view.findViewById(R.id.rdoyes) as RadioButton

        // Any checked id other than rdono counts as "yes". The listener keeps the two buttons and
        // istaken consistent itself instead of relying on the group alone.
        rdotakengrp.setOnCheckedChangeListener { group, checkedId ->

            if (checkedId == rdono.id) {
                rdono.isChecked = true
                rdoyes.isChecked = false

                istaken = false;
            } else {
                rdoyes.isChecked = true
                rdono.isChecked = false

                istaken = true;
            }


        }
        btndate = view.findViewById(R.id.btndate) as Button
        btnfromtime = view.findViewById(R.id.btnfromtime) as Button
        btntotime = view.findViewById(R.id.btntotime) as Button

        spnsubject = view.findViewById(R.id.spnsubject) as Spinner?
        spnstandard = view.findViewById(R.id.spnstandard) as Spinner?
        spnclass = view.findViewById(R.id.spnclass) as Spinner?
        spnteacher = view.findViewById(R.id.spnteacher) as Spinner?
        spnmedium = view.findViewById(R.id.spnmedium) as Spinner?
        btnsave = view.findViewById(R.id.btnsave) as Button

        spnmedium!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The cast assumes every adapter item is a TeachersSubjects; another type would
                // throw ClassCastException.
                selectedmedium = parent!!.adapter.getItem(position) as TeachersSubjects

                val loggedinteacher = MainHomeFragment.loggedinteacher
                val mysubjectlist =
                    loggedinteacher!!.mysubjects.filter { a -> (a.mediumId == selectedmedium!!.mediumId) }

                // Standards come from the logged-in teacher's subjects and classes, both limited
                // to the chosen medium. Entries from mysubjects come first, so distinctBy on
                // standardName keeps them on a clash: subjects with "5","5" plus classes with
                // "5","6" give ["5" from subjects, "6"].
                val liststandards = mysubjectlist.distinctBy { a -> a.standardName }

                StandardLists = ArrayList<TeachersSubjects>(liststandards)

                val myclasslist =
                    loggedinteacher!!.classes.filter { a -> (a.mediumId == selectedmedium!!.mediumId) }
                val listsclass = myclasslist.distinctBy { a -> a.standardName }

                val liststandard1 =
                    ArrayList<TeachersSubjects>(listsclass)

                for (item in liststandard1)
                    StandardLists.add(item)

                StandardLists =
                    ArrayList<TeachersSubjects>(StandardLists.filter { c -> (c.mediumId == selectedmedium!!.mediumId) }.distinctBy { it.standardName })


                // Setting a new adapter makes the Spinner select the first item when it is laid
                // out. That fires the standard listener, so the class list refreshes without user
                // action.
                standardadatper = TeacherStandardAdapter(context!!, StandardLists)

                spnstandard!!.adapter = standardadatper

            }
        }



        spnstandard!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedstandard = parent!!.adapter.getItem(position) as TeachersSubjects

                val loggedinteacher = MainHomeFragment.loggedinteacher
                val mysubjectlist =
                    loggedinteacher!!.mysubjects.filter { a -> (a.standardId == selectedstandard!!.standardId) }

                // Subject-derived classes are deduplicated by classId, but class-derived ones by
                // className. The final distinctBy on classId keeps the first occurrence, so
                // entries from mysubjects take priority.
                val listclasslist = mysubjectlist.distinctBy { a -> a.classId }

                ClassList = ArrayList<TeachersSubjects>(listclasslist)

                val myclasslist =
                    loggedinteacher!!.classes.filter { a -> (a.standardId == selectedstandard!!.standardId) }
                val listsclass = myclasslist.distinctBy { a -> a.className }

                val listclass1 = ArrayList<TeachersSubjects>(listsclass)

                for (item in listclass1)
                    // Class entries whose classId is 0 or negative are left out of the class
                    // spinner.
                    if (item.classId > 0)
                        ClassList.add(item)

                ClassList =
                    ArrayList<TeachersSubjects>(ClassList.filter { c -> (c.standardId == selectedstandard!!.standardId) }.distinctBy { it.classId })


                classadapter = TeacherSubjectAdapter(context!!, ClassList, "class")

                spnclass!!.adapter = classadapter


            }
        }


        spnsubject!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedsubject = parent!!.adapter.getItem(position) as TeachersSubjects
            }
        }


        spnteacher!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedemployee = parent!!.adapter.getItem(position) as AssistantGetTeacherResponse


               // Mediums merge the selected teacher's standardList with every medium in the
               // logged-in teacher's classes, whichever teacher is picked. Duplicate medium names
               // keep the entry from the teacher.
               MediumLists = ArrayList<TeachersSubjects>(selectedemployee!!.standardList.distinctBy { it.mediumName })


                val liststandard = MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }
                val classmediums = ArrayList<TeachersSubjects>(liststandard)

                for (item in classmediums)
                    MediumLists.add(item)

                MediumLists = ArrayList<TeachersSubjects>(MediumLists.distinctBy { it.mediumName })

                mediumadapter = TeacherSubjectAdapter(context!!, MediumLists,"medium")

                spnmedium!!.adapter = mediumadapter

            }
        }

        // The request is sent only when every selection and both times are filled in; otherwise a
        // toast asks for a selection.
        btnsave.setOnClickListener {

            if(isDataValid())
                LetAssistantAddlectureDetail()
            else{
                Toast.makeText(context,"Please select appropriate options",Toast.LENGTH_LONG).show()
            }
        }


        // The same Calendar instant is formatted twice: once for the button text and once in the
        // server's yyyy-MM-dd form.
        var sdf = SimpleDateFormat("dd-MMM-yyyy")
        var cal = Calendar.getInstance()

        var todaydate = sdf.format(cal.time)

        btndate.setText(todaydate)


        sdf = SimpleDateFormat("yyyy-MM-dd")

        var strselectedfromdate = sdf.format(cal.time)

        selectedfromdate = strselectedfromdate

        // DateClickListener, FromTimeClickListener and ToTimeClickListener receive this fragment,
        // so they can reach its public fields.
        btndate.setOnClickListener(DateClickListener(this));





        spnclass!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedclass = parent!!.adapter.getItem(position) as TeachersSubjects

                // Subjects come only from the selected teacher's standardList, matched on both the
                // selected standard id and the selected class id, then deduplicated by subjectId.
                // If nothing matches, the subject spinner is left empty.
                val mysubjects  = selectedemployee!!.standardList.filter { a->a.standardId==selectedstandard!!.standardId && a.classId==selectedclass!!.classId}
             SubjectLists = ArrayList<TeachersSubjects>(mysubjects.distinctBy { it.subjectId })

                subjectdapter = TeacherSubjectAdapter(context!!,SubjectLists,"subject")

                spnsubject!!.adapter = subjectdapter

            }
        }

        btnfromtime.setOnClickListener(FromTimeClickListener(this))
        btntotime.setOnClickListener(ToTimeClickListener(this))

        return view;
    }


    /**
     * Relies on isDataValid having passed: a null selection would throw on the !! below. The
     * request carries both the name and the id of each choice.
     */
    fun LetAssistantAddlectureDetail() {
        val parameter = AssistantAddLectureDetailParameter(
            0,
            selectedfromdate,
            strfromtime,
            strtotime,
            istaken,
            selectedmedium!!.mediumName,
            selectedstandard!!.standardName,
            selectedclass!!.className,
            selectedsubject!!.subjectName,
            selectedemployee!!.employeeName,
            selectedmedium!!.mediumId,
            selectedstandard!!.standardId,
            selectedclass!!.classId,
            selectedsubject!!.subjectId,
            selectedemployee!!.employeeId
        )

        // The stored token is sent in the Authorization-style argument with a "bearer " prefix.
        ApiServiceClass.doLogin()
            .AssistantAddLectureDetail("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<AssistantAddLectureDetailResponse> {
                override fun onFailure(call: Call<AssistantAddLectureDetailResponse>, t: Throwable) {
                    // The callback may arrive after the fragment has been detached, when context!!
                    // would throw, so it returns early.
                    if (!isAdded) return

                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<AssistantAddLectureDetailResponse>,
                    response: Response<AssistantAddLectureDetailResponse>
                ) {
                    if (!isAdded) return

                    if (response.isSuccessful) {
                        // A "success" status in any letter case shows the server message and
                        // closes the screen. Any other status shows the message and keeps the form
                        // open. An HTTP error response shows nothing.
                        if (response.body()!!.strStatus.equals("success", ignoreCase = true)) {
                            Toast.makeText(context!!, response.body()!!.strMessage, Toast.LENGTH_LONG).show()
                            activity!!.onBackPressed()
                        } else {
                            Toast.makeText(
                                context!!,
                                response.body()!!.strMessage,
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    }
                }

            })
    }

    /**
     * Checks the fields in order and stops at the first one missing. A null selection counts as
     * empty through the safe calls. A missing teacher becomes 0, which fails the positive-id rule.
     */
    fun isDataValid():Boolean{

        if(selectedfromdate.isEmpty()){

            return false
        }

        if(strfromtime.isEmpty()){

            return false
        }

        if(strtotime.isEmpty()){

            return false
        }

        if(selectedmedium?.mediumName.isNullOrEmpty()){

            return false
        }

        if(selectedstandard?.standardName.isNullOrEmpty()){

            return false
        }

        if(selectedclass?.className.isNullOrEmpty()){

            return false
        }

        if(selectedsubject?.subjectName.isNullOrEmpty()){

            return false
        }

        if((selectedemployee?.employeeId ?: 0)<=0){

            return false
        }

        return true
    }



    /**
     * Needs selectedstandard to be non-null. On success it replaces SubjectLists with the server's
     * list and rebinds the subject spinner.
     */
    fun GetAssistantSubjects(){

        val parameter = AssistantGetSubjectsParameter(selectedstandard!!.standardId)

        ApiServiceClass.doLogin().AssistantGetSubjects("bearer "+Constants.token,parameter)
            .enqueue(object :Callback<ArrayList<TeachersSubjects>>{
                override fun onFailure(
                    call: Call<ArrayList<TeachersSubjects>>,
                    t: Throwable
                ) {
                    if (!isAdded) return

                    Toast.makeText(context!!,t.message,Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<TeachersSubjects>>,
                    response: Response<ArrayList<TeachersSubjects>>
                ) {
                    if (!isAdded) return

                    if(response.isSuccessful){


                        SubjectLists = response.body()!!

                        subjectdapter = TeacherSubjectAdapter(context!!, SubjectLists,"subject")
                        spnsubject!!.adapter = subjectdapter

                    }
                }

            })
    }

    /**
     * Runs after onCreateView has bound spnteacher, so the response callback can set its adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AssistantGetTeachers()
    }

    /**
     * Sends the standard ids found in the logged-in teacher's subjects and classes. Each source is
     * deduplicated on its own, so an id present in both is sent twice: standard 3 in each gives
     * [3, 3].
     */
    fun AssistantGetTeachers(){

        var mysubjectlist = MainHomeFragment.loggedinteacher!!.mysubjects
        var classlist = MainHomeFragment.loggedinteacher!!.classes

        var assistantlist = mysubjectlist.distinctBy { it.standardId }.toMutableList()

        var assistantClassList = classlist.distinctBy { it.standardId }.toMutableList()

        for (item in assistantClassList)
            assistantlist.add(item)

        val subjectwiselist = assistantlist.distinctBy { it.subjectId }.toMutableList()


        var standardlist = ArrayList<Int>()


        for (item in assistantlist)
            standardlist.add(item.standardId)

        val parameter = AssistantGetTeacherParameter(standardlist)

        ApiServiceClass.doLogin().AssistantGetTeacher("bearer "+Constants.token,parameter)
            .enqueue(object :Callback<ArrayList<AssistantGetTeacherResponse>>{
                override fun onFailure(
                    call: Call<ArrayList<AssistantGetTeacherResponse>>,
                    t: Throwable
                ) {
                    if (!isAdded) return

                    Toast.makeText(context!!,t.message,Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<AssistantGetTeacherResponse>>,
                    response: Response<ArrayList<AssistantGetTeacherResponse>>
                ) {
                    if (!isAdded) return

                    if(response.isSuccessful){

                        // A teacher is kept only when some entry in their standardList has a
                        // classId found in the logged-in teacher's subjects or classes.
                        val list  = response.body()

                        val classidlist = ArrayList<Int>()

                        for (subject in MainHomeFragment.loggedinteacher!!.mysubjects)
                            classidlist.add(subject.classId)

                        for (classes in MainHomeFragment.loggedinteacher!!.classes)
                            classidlist.add(classes.classId)

                        val distinctclassids = classidlist.distinct()


                        var blnexist = false
                        // blnexist breaks out of both inner loops after the first match, so a
                        // teacher is added at most once per response. With ids [4, 7] and a
                        // teacher whose class ids are [2, 7], the teacher is added on the match
                        // with 7.
                        for (i in 0 until  list!!.size) {

                             blnexist = false;

                            val emp = list!!.get(i).standardList
                            for (j in 0 until  distinctclassids.size) {

                                 for (k in 0 until  emp.size ) {
                                     var empstandard = emp.get(k)

                                    if (empstandard.classId == distinctclassids.get(j)) {


                                        // Matching teachers are appended to teacherlist, which is
                                        // never cleared here.
                                        teacherlist.add(list!!.get(i))
                                        blnexist = true
                                        break;
                                    } else {
                                        continue
                                    }
                                }

                                if(blnexist)
                                    break
                            }
                        }

                        // Binding the adapter auto-selects the first teacher, which starts the
                        // chain that fills medium, standard, class and subject.
                        teacheradapter = AssistantEmployeeAdapter(context!!, teacherlist,"")
                        spnteacher!!.adapter = teacheradapter

                    }
                }

            })
    }


}
