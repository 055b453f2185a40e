/*
 * Edits one existing lecture and sends the changes to the server. onCreateView fills the medium
 * spinner from the logged-in teacher's subjects and wires the chain: medium rebuilds standards,
 * standard rebuilds classes and fetches subjects. The selected* fields hold the current spinner
 * choices. onViewCreated then fetches teachers; only when that reply succeeds are the teacher list
 * built and every widget prefilled from selectedlecture. Save reads the selected* fields and the
 * date and time strings, builds one parameter object and posts it to the update endpoint.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.TimePickerDialog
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
import java.util.Locale

/**
 * Edit form for one existing lecture, reusing the add-lecture layout. It is built with the
 * one-argument constructor: the radio listener, the prefill and the save all read selectedlecture
 * with !!. When Android recreates it through the no-argument constructor, onCreate reads the
 * lecture back from the saved state.
 */
class AssistantUpdateLectureDetail : Fragment {

    /**
     * Bound in onCreateView, so reading these before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit  var  btndate: Button
    lateinit  var  rdono: RadioButton
    lateinit  var  rdoyes: RadioButton
    lateinit  var  btnfromtime: Button
    lateinit  var  btntotime: Button
    /**
     * Nullable, but every use goes through !!, so these only work between onCreateView and the
     * view's destruction.
     */
    var spnsubject: Spinner? = null

    var spnstandard: Spinner? = null

    var spnclass: Spinner? = null

    var spnteacher: Spinner? = null

    var spnmedium: Spinner? = null

    lateinit  var  btnsave: Button
    /**
     * Each adapter is replaced with a new instance whenever its source list is rebuilt by a
     * listener or a network reply.
     */
    lateinit  var  subjectdapter : TeacherSubjectAdapter
    lateinit  var  mediumadapter : TeacherSubjectAdapter
    lateinit var classadapter : TeacherSubjectAdapter
    lateinit  var  standardadatper : TeacherStandardAdapter
    /**
     * Replaced wholesale by the subject reply in GetAssistantSubjects rather than being filled in
     * place.
     */
    var SubjectLists = ArrayList<TeachersSubjects>()

    var MediumLists = ArrayList<TeachersSubjects>()

    var StandardLists = ArrayList<TeachersSubjects>()

    var ClassList = ArrayList<TeachersSubjects>()

    /**
     * Each one holds the last item the matching spinner reported. LetAssistantAddlectureDetail
     * reads all five with !!, so every spinner must have fired onItemSelected before save.
     */
    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null

    var selectedclass: TeachersSubjects? = null
    var selectedsubject: TeachersSubjects? = null
    var selectedemployee: AssistantGetTeacherResponse? = null


    /**
     * These stay empty until a picker sets them or the teacher reply copies them from
     * selectedlecture. selectedtodate is set only by the date picker, to the same value as
     * selectedfromdate.
     */
    var selectedfromdate: String = ""
    var selectedtodate: String = ""
    var strfromtime: String =  ""
    var strtotime: String =  ""
    /**
     * Each successful teacher reply appends its matches here and does not clear what is already in
     * the list.
     */
    var teacherlist = ArrayList<AssistantGetTeacherResponse>()
    var lecturedetaillist = ArrayList<AssistantLectureDetailResponse>()
    lateinit  var  rdotakengrp: RadioGroup
    /**
     * Source for every prefill and target of the radio listener's isTaken writes. Save sends its
     * lecturedetailsid and isTaken as they stand.
     */
    var selectedlecture: AssistantLectureDetailResponse? = null
    lateinit  var  teacheradapter : AssistantEmployeeAdapter
    /**
     * Delegates to the no-argument constructor first, then stores the lecture to edit.
     */
    constructor( selecteddetail: AssistantLectureDetailResponse) : this() {
        this.selectedlecture = selecteddetail
    }


    constructor() {

    }

    /**
     * savedInstanceState is non-null only when the fragment is being recreated. In that case the
     * lecture stored by onSaveInstanceState replaces the null left by the no-argument constructor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            selectedlecture = savedInstanceState.getSerializable("selectedlecture") as AssistantLectureDetailResponse?
        }
    }

    /**
     * Stores the lecture under the same key that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("selectedlecture", selectedlecture)
    }

    /**
     * Binds the views and attaches every listener. No lecture data is shown here; the prefill
     * waits for the teacher reply started in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View =
            inflater.inflate(R.layout.assistantaddlecturedetail, container, false)

        (view.findViewById<View>(R.id.btnaddlectback) as ImageButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // activity!! throws if the fragment has been detached by the time the click
                // arrives.
                activity!!.onBackPressed()
            }
        })

        rdotakengrp = view.findViewById(R.id.rdotakengrp)
        btndate = view.findViewById<View>(R.id.btndate) as Button
        btnfromtime = view.findViewById<View>(R.id.btnfromtime) as Button
        btntotime = view.findViewById<View>(R.id.btntotime) as Button
        rdoyes = view.findViewById<View>(R.id.rdoyes)  as RadioButton
        rdono  = view.findViewById<View>(R.id.rdono)  as RadioButton

        spnsubject = view.findViewById(R.id.spnsubject)
        spnstandard = view.findViewById(R.id.spnstandard)

        spnclass = view.findViewById(R.id.spnclass)
        spnteacher = view.findViewById(R.id.spnteacher)
        spnmedium = view.findViewById(R.id.spnmedium)
        btnsave = view.findViewById<View>(R.id.btnsave)  as Button

        // distinctBy keeps the first subject row for each mediumName. For rows with mediums A, A,
        // B, the list becomes [first A row, B row].
        var finallist = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName } as ArrayList
        MediumLists = finallist

        // context!! requires the fragment to be attached, which holds while onCreateView runs.
        mediumadapter = TeacherSubjectAdapter(context!!, MediumLists,"medium")
        spnmedium!!.adapter = mediumadapter

        // Setting an adapter on a spinner makes it report position 0 once it is laid out. That
        // report starts the medium → standard → class cascade before any prefill happens.
        spnmedium!!.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                    position: Int,
                id: Long
            ) {
                selectedmedium = parent!!.adapter!!.getItem(position) as TeachersSubjects
                // Rebuilds the standard spinner from the chosen medium's subjects, one entry per
                // standard name. This replaces standardadatper each time the medium changes, and
                // selects the lecture's standard again when the new list has it.
                var finallist = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName } as ArrayList
                StandardLists = finallist
                standardadatper = TeacherStandardAdapter(context!!, StandardLists)
                spnstandard!!.adapter = standardadatper
                // indexOfFirst returns -1 when no standard matches, and that value is passed to
                // setSelection unchanged.
                spnstandard!!.setSelection(StandardLists.indexOfFirst { it.standardId ==  selectedlecture!!.standardId })
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spnstandard!!.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                    position: Int,
                id: Long
            ) {
                selectedstandard = parent!!.adapter!!.getItem(position) as TeachersSubjects
                // This filters only by standardId, across all media, with no distinct. Two subject
                // rows in the same class therefore give two entries for that class.
                ClassList =  MainHomeFragment.loggedinteacher!!.mysubjects!!.filter { it.standardId == selectedstandard!!.standardId } as ArrayList
                classadapter = TeacherSubjectAdapter(context!!, ClassList,"class")
                spnclass!!.adapter = classadapter
                // The new class list selects the lecture's class again when it has it.
                spnclass!!.setSelection(ClassList.indexOfFirst { it.classId ==  selectedlecture!!.classId })
                // A subject request goes out on every standard change. Whichever reply arrives
                // last sets the subject spinner.
                GetAssistantSubjects()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spnsubject!!.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                    position: Int,
                id: Long
            ) {
                // Only records the choice; nothing else depends on the subject spinner.
                selectedsubject = parent!!.adapter!!.getItem(position) as TeachersSubjects
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spnteacher!!.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                    position: Int,
                id: Long
            ) {
                // The item comes from teacheradapter, so it is cast to the teacher response type,
                // not TeachersSubjects.
                selectedemployee = parent!!.adapter!!.getItem(position) as AssistantGetTeacherResponse

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The save click checks isDataValid first and only then sends the update.
        btnsave!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                if(!isDataValid()){
                    return
                }
                LetAssistantAddlectureDetail()
            }


        })
        // The picker opens on today's date. Calendar.MONTH is zero-based on both sides, so the
        // picked month passes straight through without any offset.
        btndate!!.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val date = OnDateSetListener { view, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val myFormat = "yyyy-MM-dd"
                // Locale.US keeps ASCII digits whatever the device locale. The pattern zero-pads,
                // so month index 0 is written as 01.
                val sdf = SimpleDateFormat(myFormat, Locale.US)
                selectedfromdate = sdf.format(calendar.time)
                selectedtodate = sdf.format(calendar.time)
                // The button shows the same formatted string that is sent as fromdate.
                btndate!!.text = "${selectedfromdate}"
            }
            DatePickerDialog(
                context!!, date, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        spnclass!!.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                    position: Int,
                id: Long
            ) {
                // Same cast as the other TeachersSubjects spinners; classadapter supplies the
                // items.
                selectedclass = parent!!.adapter.getItem(position) as TeachersSubjects
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // 24-hour picker starting at the current time. Both the label and strfromtime are updated
        // on confirm.
        btnfromtime!!.setOnClickListener {
            // Get Current Time
            val c = Calendar.getInstance()
            val mHour = c[Calendar.HOUR_OF_DAY]
            val mMinute = c[Calendar.MINUTE]
            // Launch Time Picker Dialog
            val timePickerDialog = TimePickerDialog(
                context,
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    btnfromtime!!.setText("$hourOfDay:$minute")
                    // The time is not zero-padded: 9:05 is stored as "9:5".
                    strfromtime = "$hourOfDay:$minute"

                }, mHour, mMinute, true
            )
            timePickerDialog.show()
        }

        // Same as the from-time picker, but writes strtotime.
        btntotime!!.setOnClickListener {
            // Get Current Time
            val c = Calendar.getInstance()
            val mHour = c[Calendar.HOUR_OF_DAY]
            val mMinute = c[Calendar.MINUTE]
            // Launch Time Picker Dialog
            val timePickerDialog = TimePickerDialog(
                context,
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    btntotime!!.setText("$hourOfDay:$minute")
                    // Like strfromtime, this is not zero-padded.
                    strtotime = "$hourOfDay:$minute"
                }, mHour, mMinute, true
            )
            timePickerDialog.show()
        }

        // Mirrors the radio choice into selectedlecture.isTaken. Any checkedId other than rdono's,
        // including -1 from a cleared group, counts as taken. The prefill's isChecked calls also
        // fire this listener, which writes the same value back.
        rdotakengrp.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(
                group: RadioGroup?,
                    checkedId: Int) {
                if (checkedId == rdono!!.id) {
                    rdono!!.isChecked = true;
                    rdoyes!!.isChecked = false
                    selectedlecture!!.isTaken = false
                } else {
                   rdoyes!!.isChecked = true;
                    rdono!!.isChecked = false
                    selectedlecture!!.isTaken = true
                }
            }

        })

        return view
    }


    /**
     * Builds the update parameter from the current selections and the lecture's id, then posts it
     * to the AssistantUpdateLectureDetail endpoint. Any null selection or a null selectedlecture
     * throws before the request is built.
     */
    fun LetAssistantAddlectureDetail() {


        var parameter = AssistantAddLectureDetailParameter(
            lecturedetaillist = this.selectedlecture!!.lecturedetailsid,
            fromdate = selectedfromdate,
            fromtime = strfromtime,
            totime = strtotime,
            istaken = selectedlecture!!.isTaken,
            meduimname = selectedmedium!!.mediumName,
            standardname =selectedstandard!!.standardName,
            classname = selectedclass!!.className,
            subjectname =selectedsubject!!.subjectName,
            employeename = selectedemployee!!.employeeName,
            mediumid = selectedmedium!!.mediumId,
            standordid = selectedstandard!!.standardId,
            classid = selectedclass!!.classId,
            subjectid = selectedsubject!!.subjectId,
            employeeid = selectedemployee!!.employeeId)

        // The token from Constants is sent with a "bearer " prefix, the same as in the two fetch
        // methods.
        ApiServiceClass.doLogin()
            .AssistantUpdateLectureDetail(
                "bearer " + Constants.token, parameter
            ).enqueue(object : Callback<AssistantAddLectureDetailResponse?> {

                override fun onResponse(
                    call: Call<AssistantAddLectureDetailResponse?>,
                    response: Response<AssistantAddLectureDetailResponse?>
                ) {
                    // A reply can arrive after the user has left this screen. Without this check,
                    // context!! would throw on a detached fragment.
                    if (!isAdded) return
                    // Only a 2xx reply gives feedback: the server's message, success or
                    // refusal. Other replies show nothing.
                    if (response.isSuccessful) {
                        Toast.makeText(
                            context!!,
                            response.body()!!.strMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                override fun onFailure(
                    call: Call<AssistantAddLectureDetailResponse?>,
                    t: Throwable
                ) {
                    // Transport failures such as no connection show the throwable's message.
                    if (!isAdded) return
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

            })
    }

    fun isDataValid() : Boolean {
        // The dates are read but not enforced; the form is always treated as valid
        selectedfromdate.length
        selectedtodate.length
        return true
    }

    /**
     * Fetches the subjects for the current standard and, on success, selects the lecture's subject
     * by subjectId. It relies on selectedstandard having been set by the standard listener.
     */
    fun GetAssistantSubjects(){
        var param =  AssistantGetSubjectsParameter(this.selectedstandard!!.standardId)
        ApiServiceClass.doLogin()
            .AssistantGetSubjects(
                "bearer " + Constants.token,param
            ).enqueue(object : Callback<ArrayList<TeachersSubjects>> {

                override fun onResponse(
                    call: Call<ArrayList<TeachersSubjects>>,
                    response: Response<ArrayList<TeachersSubjects>>
                ) {
                    // Same detached-fragment guard as the other callbacks.
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        SubjectLists = response.body()!!
                        subjectdapter = TeacherSubjectAdapter(context!!, SubjectLists,"subject")
                        spnsubject!!.adapter = subjectdapter
                        // Again, -1 reaches setSelection when the lecture's subject is not in the
                        // reply.
                        spnsubject!!.setSelection(SubjectLists.indexOfFirst { it.subjectId ==  selectedlecture!!.subjectId })

                    }
                }

                override fun onFailure(
                    call: Call<ArrayList<TeachersSubjects>>,
                    t: Throwable
                ) {
                    if (!isAdded) return
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

            })
    }

    /**
     * The teacher fetch starts only once the view exists, because its reply writes to the spinners
     * and buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

           AssistantGetTeachers()


    }

    fun AssistantGetTeachers(){
        // Takes one entry per standardId from the teacher's subjects and one from their classes.
        // After merging, the list is reduced to one entry per standardId, and standardids is built
        // from what remains.
        var list = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.standardId } as ArrayList
        var classlist = MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.standardId } as ArrayList
        list.addAll(classlist)
        list = list.distinctBy { it.standardId } as ArrayList<TeachersSubjects>
        // standardids keeps the merged list's order: subject-derived ids first, then any
        // class-only ids.
        var  standardids = ArrayList<Int>()
        list.forEach {
            standardids.add(it.standardId)
        }

        // The request carries only the standard ids; the reply is narrowed further by class below.
        var param =  AssistantGetTeacherParameter(standardids)
        ApiServiceClass.doLogin()
            .AssistantGetTeacher(
                "bearer " + Constants.token,param
            ).enqueue(object : Callback<ArrayList<AssistantGetTeacherResponse>> {

                override fun onResponse(
                    call: Call<ArrayList<AssistantGetTeacherResponse>>,
                    response: Response<ArrayList<AssistantGetTeacherResponse>>
                ) {
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        var  totalteacher = response.body()!!
                        // Holds distinct classIds from both the subject rows and the class rows,
                        // for matching against each teacher's standardList.
                        var  teacherstandardlist = ArrayList<Int>()
                        MainHomeFragment.loggedinteacher!!.mysubjects.forEach {
                            teacherstandardlist.add(it.classId)
                        }
                        MainHomeFragment.loggedinteacher!!.classes.forEach {
                            teacherstandardlist.add(it.classId)
                        }
                        teacherstandardlist = teacherstandardlist.distinctBy { it } as ArrayList<Int>

                        // A teacher is kept when any entry in their standardList has a classId in
                        // that set. For classIds {3, 5}, a teacher with entries of classId 5 and 7
                        // is added once. The inner break ends the search over standardList, and
                        // the isfind break ends the loop over classIds.
                        for (index  in 0 until (totalteacher.size)){
                            for (index1  in 0 until (teacherstandardlist.size)){
                                var standardlist = totalteacher[index].standardList
                                var isfind = false
                                for (index2  in 0 until (standardlist.size)){
                                    if(standardlist[index2].classId == teacherstandardlist[index1]){
                                        teacherlist.add(totalteacher[index])
                                        isfind = true
                                        break
                                    }
                                }
                                if(isfind){
                                    break
                                }
                            }
                        }

                        // The adapter wraps teacherlist itself, which keeps growing if this reply
                        // is handled more than once.
                        teacheradapter = AssistantEmployeeAdapter(context!!, teacherlist,"")
                        spnteacher!!.adapter = teacheradapter
                        // The teacher is matched by employeeId, but the medium below is matched by
                        // name, ignoring case.
                        spnteacher!!.setSelection(teacherlist.indexOfFirst { it.employeeId ==  selectedlecture!!.employeeId })
                        // Changing the medium fires its listener, which rebuilds StandardLists and
                        // selects the lecture's standard in the new list.
                        spnmedium!!.setSelection(MediumLists.indexOfFirst { it.mediumName.equals(selectedlecture!!.meduimName, ignoreCase = true)  })
                        // StandardLists and ClassList only hold what the medium and standard
                        // listeners last built; when these selections change them, the listeners
                        // select the lecture's standard and class in the lists they build.
                        spnstandard!!.setSelection(StandardLists.indexOfFirst { it.standardId ==  selectedlecture!!.standardId })
                        spnclass!!.setSelection(ClassList.indexOfFirst { it.classId ==  selectedlecture!!.classId })
                        // Copying the stored values means save sends them unchanged when the user
                        // never opens a picker.
                        btndate!!.setText(selectedlecture!!.fromdate)
                        selectedfromdate = selectedlecture!!.fromdate
                        btnfromtime!!.setText(selectedlecture!!.fromtime)
                        strfromtime = selectedlecture!!.fromtime
                        strtotime = selectedlecture!!.totime
                        btntotime!!.setText(selectedlecture!!.totime)
                        // Setting either radio fires the group listener, which writes the same
                        // isTaken value back to selectedlecture.
                        if (selectedlecture!!.isTaken) {
                            rdoyes!!.isChecked = true
                        } else  {
                            rdono!!.isChecked = true
                        }
                    }
                }

                override fun onFailure(
                    call: Call<ArrayList<AssistantGetTeacherResponse>>,
                    t: Throwable
                ) {
                    // Only a transport failure shows a message here. A non-2xx reply leaves the
                    // form unfilled, with no message.
                    if (!isAdded) return
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

            })
    }

}
