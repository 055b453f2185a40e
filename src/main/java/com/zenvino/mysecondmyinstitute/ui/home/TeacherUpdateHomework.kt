/*
 * Edits one existing homework on the create-homework layout, with class and subject locked and
 * only the two dates and the remarks editable. onCreateView builds one TeachersSubjects from the
 * selected homework's fields and shows it in four disabled spinners. It then fills the date
 * buttons and the strgivendate / strsubmitdate state and wires the pickers. Save runs isDataValid,
 * which also copies the remarks text into strremarks, and only on true runs teacherUpdateHomework.
 * That sends the homework id with the three values and, on success, replaces the screen with
 * AssistantHomeWorkList. selectedhomework must be set through the one-argument constructor before
 * the view is created.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetHomeworkListResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherUpdateHomeworkParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherUpdateHomeworkResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * TeacherCreateHomework's form in update mode, for one row of AssistantHomeWorkList. The class and
 * subject of a homework stay as they are (the spinners show them, disabled); the given date,
 * submission date and remarks are sent to api/User/UpdateHomework.
 */
class TeacherUpdateHomework() : Fragment() {
    /**
     * Bound in onCreateView; pickDate, isDataValid and the save path read them, so none of those
     * may run before the view exists.
     */
    lateinit var btngivendate: Button
    lateinit var btnsubmitdate: Button
    lateinit var edtremarks: EditText
    lateinit var btnsave: Button

    /**
     * The date strings that are sent. They start as the homework's stored values, so an untouched
     * date goes back in the form the server gave it. A pick replaces it with a yyyy-MM-dd string.
     */
    var strgivendate = ""
    var strsubmitdate = ""
    /**
     * Filled only by isDataValid, so it holds the current remarks only after that returned true.
     */
    var strremarks = ""

    /**
     * Null until the secondary constructor sets it. onCreateView and teacherUpdateHomework
     * dereference it with !!, so an instance made with the no-argument constructor throws when its
     * view is created.
     */
    var selectedhomework: AssistantGetHomeworkListResponse? = null

    constructor(selected: AssistantGetHomeworkListResponse) : this() {
        this.selectedhomework = selected
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the create-homework layout; only the title text and the behaviour wired below
        // differ.
        val myview = inflater.inflate(R.layout.teachercreatehomework, container, false)
        myview.findViewById<ImageButton>(R.id.btntehwback).setOnClickListener {
            activity!!.onBackPressed()
        }
        myview.findViewById<TextView>(R.id.lbltehwtitle).text = "Update Homework"

        val homework = selectedhomework!!
        // Every spinner gets a one-entry list built from this object, so each shows the homework's
        // own medium, standard, class or subject. The object is not sent back to the server.
        val subject = TeachersSubjects(homework.employeeId, homework.mediumId, homework.standardId, homework.subjectId, homework.classId,
            homework.mediumName, homework.standardName, homework.subjectName, homework.className)
        // The spinners are disabled and have no selection listener, so nothing the user does on
        // them reaches the request.
        showFixed(myview.findViewById(R.id.spnmedium), TeacherSubjectAdapter(context!!, arrayListOf(subject), "medium"))
        showFixed(myview.findViewById(R.id.spnstandard), TeacherStandardAdapter(context!!, arrayListOf(subject)))
        showFixed(myview.findViewById(R.id.spnclass), TeacherSubjectAdapter(context!!, arrayListOf(subject), "class"))
        showFixed(myview.findViewById(R.id.spnsubject), TeacherSubjectAdapter(context!!, arrayListOf(subject), "subject"))

        btngivendate = myview.findViewById(R.id.btnngivendate)
        btnsubmitdate = myview.findViewById(R.id.btnsubmitdate)
        edtremarks = myview.findViewById(R.id.edtremarks)
        btnsave = myview.findViewById(R.id.btnsave)

        // Buttons and state start equal, so saving without picking sends the stored dates
        // unchanged.
        strgivendate = homework.givenDate
        strsubmitdate = homework.submissionDate
        btngivendate.text = strgivendate
        btnsubmitdate.text = strsubmitdate
        edtremarks.setText(homework.remarks)

        // Each picker writes only its own field; the button text is set inside pickDate.
        btngivendate.setOnClickListener { pickDate(btngivendate) { strgivendate = it } }
        btnsubmitdate.setOnClickListener { pickDate(btnsubmitdate) { strsubmitdate = it } }

        btnsave.setOnClickListener {
            if (isDataValid()) {
                teacherUpdateHomework()
            }
        }
        return myview
    }

    /**
     * Sets the adapter first, so the single entry is shown, then disables the spinner so it cannot
     * be opened.
     */
    fun showFixed(spinner: Spinner, adapter: android.widget.SpinnerAdapter) {
        spinner.adapter = adapter
        spinner.isEnabled = false
    }

    /**
     * The same Today / Yesterday dialog as TeacherCreateHomework: the button shows dd-MMM-yyyy and
     * the chosen day is handed on as yyyy-MM-dd.
     */
    fun pickDate(button: Button, onPicked: (String) -> Unit) {
        // Builds a new dialog on every tap, so each listener below closes over this dialog and the
        // button that was tapped.
        val myview2 = layoutInflater.inflate(R.layout.datealertlayout, null)
        val alertbuilder = AlertDialog.Builder(activity)
        alertbuilder.setView(myview2)
        val dialogbox = alertbuilder.create()
        // daysBack is 0 for Today and 1 for Yesterday. Calendar.add carries into month and year,
        // so yesterday from the first of a month lands on the previous month's last day. The
        // button gets that day as dd-MMM-yyyy and onPicked gets the same day as yyyy-MM-dd.
        val choose = { daysBack: Int ->
            dialogbox.dismiss()
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, -daysBack)
            button.text = SimpleDateFormat("dd-MMM-yyyy").format(calendar.time)
            onPicked(SimpleDateFormat("yyyy-MM-dd").format(calendar.time))
        }
        myview2.findViewById<Button>(R.id.todaybutton).setOnClickListener { choose(0) }
        myview2.findViewById<Button>(R.id.yesterdaybutton).setOnClickListener { choose(1) }
        myview2.findViewById<ImageButton>(R.id.CancelAlertBtn).setOnClickListener { dialogbox.dismiss() }
        dialogbox.show()
    }

    /**
     * The dates are checked in order: the first empty one gets focus and the check stops there.
     * Both are prefilled, so they are empty only when the homework's own dates were empty.
     */
    fun isDataValid(): Boolean {
        if (strgivendate.isEmpty()) {
            btngivendate.requestFocus()
            return false
        } else if (strsubmitdate.isEmpty()) {
            btnsubmitdate.requestFocus()
            return false
        }
        // Remarks may be empty; they are only copied here so that teacherUpdateHomework sends what
        // was typed when Save was tapped.
        strremarks = edtremarks.text.toString()
        return true
    }

    fun teacherUpdateHomework() {
        // Only the homework id and the three edited values are sent; class and subject are not
        // part of the request.
        val myparameter = TeacherUpdateHomeworkParameter(selectedhomework!!.homeworkId, strgivendate, strsubmitdate, strremarks)
        Constants.showLoadingDialog("", requireActivity())
        // The token is sent with a "bearer " prefix. Both callbacks dismiss the loading dialog
        // that was shown just above.
        ApiServiceClass.doLogin().TeacherUpdateHomework("bearer " + Constants.token, myparameter).enqueue(object : Callback<TeacherUpdateHomeworkResponse> {
            override fun onFailure(call: Call<TeacherUpdateHomeworkResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(
                call: Call<TeacherUpdateHomeworkResponse>,
                response: Response<TeacherUpdateHomeworkResponse>
            ) {
                Constants.dialog!!.dismiss()
                if (response.isSuccessful) {
                    // On success the server's message is shown and the list screen is built anew
                    // in R.id.mycontainer, so it reflects the update.
                    Toast.makeText(context!!, response.body()!!.message, Toast.LENGTH_LONG).show()
                    fragmentManager!!.beginTransaction().replace(R.id.mycontainer, AssistantHomeWorkList()).commit()
                } else {
                    // A non-2xx reply leaves the form as it is, so the user can retry.
                    Toast.makeText(context!!, "fail", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
