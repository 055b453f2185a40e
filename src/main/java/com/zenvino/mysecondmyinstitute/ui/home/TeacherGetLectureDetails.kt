/*
 * Lets a teacher pick a date range and fetch their lecture log for it, and holds helpers that
 * other screens share. onCreateView wires the two date buttons through dateRangeFromToday. Its
 * callbacks keep selectedfromdate and selectedtodate in yyyy-MM-dd form. The show button calls
 * GetTeacherLectureDetails, which sends the employee id and both dates, and on a non-empty reply
 * binds a LectureRowAdapter and reveals the list card. TitleDetailRowAdapter takes care of row
 * inflation and item count, so a subclass only supplies bind() to fill one row's title and detail.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherGetLectureDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherGetLectureDetailsParameter
import java.text.SimpleDateFormat
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The logged-in teacher's lecture log for a date range (api/User/GetLeactureDetails), like
 * AssistantLectureDetail without its class spinners and add button.
 */
class TeacherGetLectureDetails : Fragment() {
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    lateinit var reclecturedetail: RecyclerView
    var cardlist: CardView? = null
    /**
     * Both hold yyyy-MM-dd strings. dateRangeFromToday sets them to today in onCreateView and
     * again on every pick, so the show button always sends the dates last shown on the buttons.
     */
    var selectedfromdate = ""
    var selectedtodate = ""
    /**
     * Each non-empty reply replaces this list rather than adding to it. An empty or failed reply
     * leaves the previous list and adapter in place.
     */
    var lecturedetaillist = ArrayList<TeacherGetLectureDetailResponse>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.teacherlecturedetails, container, false)
        root.findViewById<ImageButton>(R.id.btnteclectback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        btnfromdate = root.findViewById(R.id.btnfromdate)
        btntodate = root.findViewById(R.id.btntodate)
        cardlist = root.findViewById(R.id.cadlist)
        reclecturedetail = root.findViewById(R.id.reclecturedetails)
        reclecturedetail.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        reclecturedetail.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // The card stays hidden until a reply with at least one lecture arrives, so no empty card
        // shows before the first search.
        cardlist!!.visibility = View.GONE

        // Sets both buttons and both dates to today before any tap, so pressing show straight away
        // asks for today's lectures only.
        dateRangeFromToday(btnfromdate, btntodate, { selectedfromdate = it }, { selectedtodate = it })
        root.findViewById<Button>(R.id.btnshow).setOnClickListener {
            GetTeacherLectureDetails()
        }
        return root
    }

    /**
     * Sends the employee id and the two selected dates with the bearer token. The loading dialog
     * opened here is dismissed in both callbacks, whatever the outcome.
     */
    fun GetTeacherLectureDetails() {
        Constants.showLoadingDialog("", requireActivity())
        val parameter = TeacherGetLectureDetailsParameter(
            LoginActvity.myloginresponse!!.employeeId.toInt(), selectedfromdate, selectedtodate
        )
        ApiServiceClass.doLogin().TeacherGetLecturerDetails("bearer " + Constants.token, parameter)
            .enqueue(object : Callback<ArrayList<TeacherGetLectureDetailResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<TeacherGetLectureDetailResponse>>,
                    response: Response<ArrayList<TeacherGetLectureDetailResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    // A successful reply with zero lectures takes the else branch like an error: a
                    // range with no lectures gives size 0, so the card hides and the no-lecture
                    // toast shows.
                    if (response.isSuccessful && response.body()!!.size > 0) {
                        lecturedetaillist = response.body()!!
                        reclecturedetail.adapter = LectureRowAdapter(context!!, lecturedetaillist)
                        cardlist!!.visibility = View.VISIBLE
                    } else {
                        cardlist!!.visibility = View.GONE
                        Toast.makeText(context!!, "No lecture found.", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<ArrayList<TeacherGetLectureDetailResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }

    /** Date, time, class and subject of each lecture, and whether it was taken. */
    class LectureRowAdapter(
        cxt: Context,
        list: ArrayList<TeacherGetLectureDetailResponse>
    ) : TitleDetailRowAdapter<TeacherGetLectureDetailResponse>(cxt, list) {

        /**
         * The title takes the form fromdate, two spaces, fromtime, a dash and totime. The detail
         * joins standard, class and subject and ends with Taken or Not taken according to isTaken.
         */
        override fun bind(holder: TitleDetailRowAdapter.Holder, item: TeacherGetLectureDetailResponse) {
            holder.txtrowtitle.text = item.fromdate + "  " + item.fromtime + " - " + item.totime
            holder.txtrowdetail.text = item.standardName + " " + item.className + "  " + item.subjectName +
                "  " + (if (item.isTaken) "Taken" else "Not taken")
        }
    }
}

/**
 * Both date buttons start as today (shown dd-MMM-yyyy, handed on as yyyy-MM-dd through onfrom and
 * onto); a tap on either opens a date picker that does the same for the picked day.
 */
fun Fragment.dateRangeFromToday(btnfromdate: Button, btntodate: Button, onfrom: (String) -> Unit, onto: (String) -> Unit) {
    btnfromdate.text = SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().time)
    btntodate.text = btnfromdate.text
    // Today is formatted a second time, in yyyy-MM-dd, and passed to both callbacks, so the stored
    // values match what the buttons show from the start.
    val today = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
    onfrom(today)
    onto(today)
    // Pairs each button with its own callback so that one loop gives both the same picker. The
    // from button only ever updates the from date, and the to button only the to date.
    for ((button, onpick) in listOf(btnfromdate to onfrom, btntodate to onto)) {
        button.setOnClickListener {
            // A fresh Calendar is made on each tap, so the picker always opens on today rather
            // than on the date picked last.
            val calendar = Calendar.getInstance()
            DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                button.text = SimpleDateFormat("dd-MMM-yyyy").format(calendar.time)
                onpick(SimpleDateFormat("yyyy-MM-dd").format(calendar.time))
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
    }
}

/** Rows of the teacherlistrowitem layout: bind() fills the title and detail of one item. */
abstract class TitleDetailRowAdapter<T>(
    var cxt: Context,
    var list: ArrayList<T>
) : RecyclerView.Adapter<TitleDetailRowAdapter.Holder>() {

    /**
     * Looks up the title and detail views once per inflated row, so bind() only has to set text.
     */
    class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtrowtitle: TextView = rowview.findViewById(R.id.txtrowtitle)
        var txtrowdetail: TextView = rowview.findViewById(R.id.txtrowdetail)
    }

    /**
     * The only per-item step a subclass supplies. onBindViewHolder hands it the item at the
     * position being bound.
     */
    abstract fun bind(holder: Holder, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(cxt).inflate(R.layout.teacherlistrowitem, parent, false))
    }

    override fun getItemCount(): Int {
        // Counts the list given at construction, so the rows follow that list's current size.
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        bind(holder, list[position])
    }
}
