/*
 * This screen lets the logged-in teacher create a homework entry by choosing a medium, then a
 * standard, then a class, then a subject, plus a given date, a submission date and remarks. The
 * medium, standard and class spinners are built from MainHomeFragment.loggedinteacher's mysubjects
 * and classes lists. The subject list is fetched from the server each time a standard is picked.
 * The spinner listeners and date dialogs fill the selected* and str* fields. isDataValid checks
 * those fields before teacherCreateHomework reads them with !!. A successful save swaps this
 * screen for AssistantHomeWorkList.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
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
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateHomeworkParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateHomeworkResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each spinner's listener rebuilds the adapter of the next spinner in the chain, so a choice
 * higher up replaces the options below it.
 */
class TeacherCreateHomework:Fragment() {
    lateinit var spnclass: Spinner
    lateinit var spnsubject: Spinner
    lateinit var spnstandard: Spinner
    lateinit var spnmedium: Spinner

    lateinit var btngivendate:Button
    lateinit var btnsubmitdate: Button

    /**
     * These adapters are created again on each selection that feeds them, so they always match the
     * current filtered list.
     */
    lateinit var subjectdapter: TeacherSubjectAdapter
    lateinit var classadapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var edtremarks:EditText
    lateinit var btnsave:Button

    lateinit var adapter: TeacherHomeworkListadapter

    var ClassList : ArrayList<TeachersSubjects> = ArrayList<TeachersSubjects>()
    var SubjectLists : ArrayList<TeachersSubjects> = ArrayList<TeachersSubjects>()
    var MediumLists : ArrayList<TeachersSubjects> = ArrayList<TeachersSubjects>()
    var StandardLists : ArrayList<TeachersSubjects> = ArrayList<TeachersSubjects>()

    /**
     * The date strings hold the yyyy-MM-dd form sent to the server, while the date buttons show
     * the dd-MMM-yyyy form. The remarks string is filled only by isDataValid.
     */
    var strgivendate = ""
    var strsubmitdate = ""
    var strremarks = ""

    /**
     * Each of these stays null until its spinner reports a selection. The standard listener sets
     * selectedsubject back to null.
     */
    var selectedclass : TeachersSubjects?=null
    var selectedstandard : TeachersSubjects?=null
    var selectedmedium : TeachersSubjects?=null
    var selectedsubject : TeachersSubjects?=null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        var myview = inflater.inflate(R.layout.teachercreatehomework, container, false)

        myview.findViewById<ImageButton>(R.id.btntehwback).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                activity!!.onBackPressed()
            }

        })


        spnclass = myview.findViewById(R.id.spnclass)
        spnstandard = myview.findViewById(R.id.spnstandard)
        spnsubject = myview.findViewById(R.id.spnsubject)
        spnmedium = myview.findViewById(R.id.spnmedium)

        btngivendate = myview.findViewById(R.id.btnngivendate)
        btnsubmitdate = myview.findViewById(R.id.btnsubmitdate)

        edtremarks = myview.findViewById(R.id.edtremarks)
        btnsave = myview.findViewById(R.id.btnsave)

        // The save request is sent only when every selection and both dates are present.
        btnsave.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (isDataValid()) {
                    teacherCreateHomework()
                }
            }

        })


        // Create a date format
        val dateFormat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")

        // Get the current date
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        // Format the date into a string
        val formattedDate: String = dateFormat.format(currentDate)

        // Both date buttons start on today's date, and both server-format strings are set to today
        // as well, so neither date is empty unless something changes them later.
        btngivendate.text = formattedDate

        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

        val currentDates = Calendar.getInstance()

        // The same moment is formatted twice, once for display and once in the server's yyyy-MM-dd
        // form, and both forms must be kept in step whenever a date changes.
        strgivendate = simpleDateFormat.format(currentDates.time)
        strsubmitdate = simpleDateFormat.format(currentDates.time)
        btnsubmitdate.text = formattedDate

        // A fresh copy of the dialog layout is inflated on each click. It offers only today or
        // yesterday, and no other date can be picked.
        btngivendate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var Inflater = layoutInflater
                var myview2 = Inflater.inflate(R.layout.datealertlayout, null)

                var alertbuilder = AlertDialog.Builder(activity)
                alertbuilder.setView(myview2)
                var dialogbox = alertbuilder.create()


                myview2.findViewById<Button>(R.id.todaybutton).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        dialogbox.dismiss()
                        val dateFormat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")

                        // Get the current date
                        val calendar = Calendar.getInstance()
                        val currentDate = calendar.time
                        // Format the date into a string
                        val formattedDate: String = dateFormat.format(currentDate)

                        btngivendate.text = formattedDate

                        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

                        val currentDates = Calendar.getInstance()

                        strgivendate = simpleDateFormat.format(currentDates.time)
                    }

                })

                myview2.findViewById<Button>(R.id.yesterdaybutton).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(p0: View?) {
                        dialogbox.dismiss()

                        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                        val calendar = Calendar.getInstance()
                        // Calendar.add with -1 on DAY_OF_YEAR crosses month and year boundaries,
                        // so on the first day of a year it gives the last day of the previous
                        // year.
                        calendar.add(Calendar.DAY_OF_YEAR,-1)
                        val newDate = dateFormat.format(calendar.time)


                        val dateFormat2: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")

                        // Get yesterday's date
                        val calendar2 = Calendar.getInstance()
                        // This is a second Calendar for the display text. It is computed apart
                        // from the first one, so both agree unless midnight passes between the two
                        // getInstance calls.
                        calendar2.add(Calendar.DAY_OF_YEAR,-1)
                        val currentDate = calendar2.time
                        // Format the date into a string
                        val formattedDate: String = dateFormat2.format(currentDate)

                        btngivendate.text = formattedDate

                        strgivendate = newDate

                    }

                })

                // Cancel only closes the dialog, so the date shown and the stored string keep
                // their earlier values.
                myview2.findViewById<ImageButton>(R.id.CancelAlertBtn).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        dialogbox.dismiss()
                    }

                })

                dialogbox.show()

            }

        })

        // This dialog works like the given-date dialog, but it writes btnsubmitdate and
        // strsubmitdate instead.
        btnsubmitdate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var Inflater = layoutInflater
                var myview2 = Inflater.inflate(R.layout.datealertlayout, null)

                var alertbuilder = AlertDialog.Builder(activity)
                alertbuilder.setView(myview2)
                var dialogbox = alertbuilder.create()

                myview2.findViewById<Button>(R.id.todaybutton).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        dialogbox.dismiss()


                        val dateFormat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")

                        // Get the current date
                        val calendar = Calendar.getInstance()
                        val currentDate = calendar.time
                        // Format the date into a string
                        val formattedDate: String = dateFormat.format(currentDate)

                        btnsubmitdate.text = formattedDate

                        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

                        val currentDates = Calendar.getInstance()

                        strsubmitdate = simpleDateFormat.format(currentDates.time)
                    }

                })

                myview2.findViewById<Button>(R.id.yesterdaybutton).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(p0: View?) {
                        dialogbox.dismiss()

                        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_YEAR,-1)
                        val newDate = dateFormat.format(calendar.time)


                        val dateFormat2: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")

                        // Get yesterday's date
                        val calendar2 = Calendar.getInstance()
                        calendar2.add(Calendar.DAY_OF_YEAR,-1)
                        val currentDate = calendar2.time
                        // Format the date into a string
                        val formattedDate: String = dateFormat2.format(currentDate)

                        btnsubmitdate.text = formattedDate
                        strsubmitdate = newDate
                    }

                })

                myview2.findViewById<ImageButton>(R.id.CancelAlertBtn).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        dialogbox.dismiss()
                    }

                })

                dialogbox.show()

            }

        })

        //Medium

        MediumLists =  MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName }.toMutableList() as ArrayList<TeachersSubjects>

        var ClassList = MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }.toMutableList() as ArrayList<TeachersSubjects>

        for (classes in ClassList) {

            MediumLists.add(classes)

        }

        MediumLists = MediumLists.distinctBy {  it.mediumName   }.toMutableList() as ArrayList<TeachersSubjects>

        // context!! needs the fragment to be attached; onCreateView runs while it is.
        mediumadapter = TeacherSubjectAdapter(context!!,MediumLists,"medium")

        spnmedium.adapter = mediumadapter

        spnmedium.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {

                // When a new adapter with items is set, the spinner reports its first item as
                // selected, so this runs once at start-up as well as on user changes.
                selectedmedium = p0!!.adapter.getItem(position) as TeachersSubjects

                //Standard
                StandardLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter {

                    it.mediumId == selectedmedium!!.mediumId

                }.distinctBy { it.standardName }.toMutableList() as ArrayList<TeachersSubjects>

                // Standards are merged here the same way as mediums: mysubjects entries first,
                // then classes entries for the same mediumId, deduped by standardName.
                var ClassList = MainHomeFragment.loggedinteacher!!.classes.filter {

                    it.mediumId == selectedmedium!!.mediumId

                }.distinctBy { it.standardName }.toMutableList() as ArrayList<TeachersSubjects>

                for (classes in ClassList) {

                    StandardLists.add(classes)

                }

                StandardLists = StandardLists.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy {  it.standardName   }.toMutableList() as ArrayList<TeachersSubjects>

                // Setting this adapter makes the standard spinner select its first item. That runs
                // the standard listener, which rebuilds the class list and fetches subjects.
                standardadatper = TeacherStandardAdapter(context!!,StandardLists)

                spnstandard.adapter = standardadatper



            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }


        spnstandard.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {

                selectedstandard = p0!!.adapter.getItem(position) as TeachersSubjects

                // This list is filtered only by standardId, not by the selected medium. It rebinds
                // the local ClassList captured from onCreateView.
                ClassList = MainHomeFragment.loggedinteacher!!.mysubjects.filter {

                    it.standardId == selectedstandard!!.standardId

                }.distinctBy { it.className }.toMutableList() as ArrayList<TeachersSubjects>

                var SubjectList = MainHomeFragment.loggedinteacher!!.classes.filter {

                    it.standardId == selectedstandard!!.standardId

                }.distinctBy { it.className }.toMutableList() as ArrayList<TeachersSubjects>

                for (subject in SubjectList) {
                    // Only entries from classes with a positive classId are appended. Entries from
                    // mysubjects are kept whatever their classId is.
                    if (subject.classId >0) {
                        ClassList.add(subject)
                    }

                }

                // The filter repeats the standardId check. distinctBy keeps the first entry per
                // className, so mysubjects entries win over classes entries with the same name.
                ClassList =  ClassList.filter { it.standardId == selectedstandard!!.standardId }.distinctBy { it.className }.toMutableList() as ArrayList<TeachersSubjects>

                classadapter = TeacherSubjectAdapter(context!!,ClassList,"class")

                spnclass.adapter = classadapter



                // The subject spinner stays disabled and empty, with no subject selected, until
                // GetAssistantSubjects gets a successful reply for the new standard.
                spnsubject.isEnabled = false

                spnsubject.adapter = null
                selectedsubject = null

                // The request uses the selectedstandard that was just set, so the subject list
                // always belongs to the latest standard the user picked.
                GetAssistantSubjects()

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

        spnclass.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {

                // Only this listener writes selectedclass, and the standard listener does not
                // clear it. A new class adapter updates it when the spinner reports its first
                // item.
                selectedclass = p0!!.adapter.getItem(position) as TeachersSubjects

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

        spnsubject.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                position: Int,
                p3: Long
            ) {

                // This reads the item from the subject adapter that GetAssistantSubjects
                // installed.
                selectedsubject = p0!!.adapter.getItem(position) as TeachersSubjects

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }



        return myview

    }


    /**
     * The checks run in a fixed order: standard, medium, class, subject, given date, submission
     * date. The first missing value moves focus to its control and returns false. On success the
     * current remarks text is copied into strremarks, and empty remarks are accepted.
     */
    fun isDataValid() : Boolean {

        if (selectedstandard == null) {
            spnstandard.requestFocus()
            return false
        } else if (selectedmedium == null) {
            spnmedium.requestFocus()
            return false
        }  else if (selectedclass == null) {
            spnclass.requestFocus()
            return false
        } else if(selectedsubject == null) {
            spnsubject.requestFocus()
            return false
        } else if (strgivendate.isNotEmpty()) {
            if (strsubmitdate.isNotEmpty()) {
                strremarks = edtremarks.text.toString()
                return true
            } else {
                btnsubmitdate.requestFocus()
                return false
            }
        } else {
            btngivendate.requestFocus()
            return false
        }
    }

    /**
     * This posts the selected standard's standardId with the bearer token. On a successful reply,
     * the reply's list replaces SubjectLists, and the subject spinner is enabled and given a new
     * adapter. On a failure or an unsuccessful status, the spinner stays disabled with no subject
     * selected, so isDataValid keeps failing at the subject check.
     */
    fun GetAssistantSubjects() {

        // selectedstandard is set just before the standard listener calls this, so the !! holds on
        // that path.
        var myassistantgetsubjectparameter = AssistantGetSubjectsParameter(selectedstandard!!.standardId)

        ApiServiceClass.doLogin().AssistantGetSubjects("bearer "+Constants.token,myassistantgetsubjectparameter).enqueue(object : Callback<ArrayList<TeachersSubjects>>{
            override fun onFailure(call: Call<ArrayList<TeachersSubjects>>, t: Throwable) {

                // The reply can arrive after the fragment has been detached. Returning here keeps
                // context!! from being used on a null context.
                if (!isAdded) return
                Toast.makeText(context!!,t.message,Toast.LENGTH_LONG).show()

            }

            override fun onResponse(
                call: Call<ArrayList<TeachersSubjects>>,
                response: Response<ArrayList<TeachersSubjects>>
            ) {

                if (!isAdded) return
                if (response.isSuccessful) {

                    // The body is assumed to be non-null on a successful status. A missing body
                    // would throw here.
                    SubjectLists = response.body()!!

                    spnsubject.isEnabled = true

                    subjectdapter = TeacherSubjectAdapter(context!!, SubjectLists,"subject")

                    spnsubject.adapter = subjectdapter

                }

            }

        })

    }

    fun teacherCreateHomework() {

        // The !! uses rely on isDataValid having returned true just before this call. The leading
        // 0 and the employeeId from LoginActvity.myloginresponse are sent with the chosen ids, the
        // class and subject names, both dates and the remarks.
        var myparameter = TeacherCreateHomeworkParameter(0,strgivendate,strsubmitdate,
            selectedmedium!!.mediumId,selectedstandard!!.standardId,selectedclass!!.classId,selectedsubject!!.subjectId,selectedclass!!.className,selectedsubject!!.subjectName,strremarks,LoginActvity.myloginresponse!!.employeeId.toInt())

        // The Authorization value is the literal "bearer " followed by Constants.token.
        ApiServiceClass.doLogin().TeacherCreateHomework("bearer "+Constants.token,myparameter).enqueue(object : Callback<TeacherCreateHomeworkResponse>{
            override fun onFailure(call: Call<TeacherCreateHomeworkResponse>, t: Throwable) {

                if (!isAdded) return
                Toast.makeText(context!!,t.message,Toast.LENGTH_LONG).show()

            }

            override fun onResponse(
                call: Call<TeacherCreateHomeworkResponse>,
                response: Response<TeacherCreateHomeworkResponse>
            ) {

                if (!isAdded) return
                // On an unsuccessful status, the HTTP status message is shown and the user stays
                // on this screen with all inputs kept.
                if (!response.isSuccessful) { Toast.makeText(context!!,response.message(),Toast.LENGTH_LONG).show(); return }
                // After a successful reply, its msg is shown and this screen is replaced by
                // AssistantHomeWorkList in R.id.mycontainer.
                Toast.makeText(context!!,response.body()!!.msg,Toast.LENGTH_LONG).show()

                // The replace is committed without addToBackStack, so Back does not return to this
                // form after a save.
                fragmentManager!!.beginTransaction().replace(R.id.mycontainer,AssistantHomeWorkList()).commit()

            }

        })

    }

}
