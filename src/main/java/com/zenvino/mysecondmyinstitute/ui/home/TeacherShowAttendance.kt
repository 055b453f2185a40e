/*
 * Holds the shared code for read-only student status lists and the teacher's attendance view built
 * on it. showStudentStatuses sends a request behind the loading dialog; on a reply with a body it
 * sets a StudentStatusAdapter over the list the caller extracts. ShowAttendanceFragment fills the
 * date, standard and class headers from selectedattendance and gets its detail request from
 * detailCall. TeacherShowAttendance supplies the teacher route and sets selectedattendance through
 * its constructor.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListResponse
import com.zenvino.mysecondmyinstitute.ui.StudentList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the request made by [request] behind the loading dialog and lists the reply's [students]
 * in [rec] with the [yes]/[no] status words; [notfound] is shown when there is no reply. Used by
 * the attendance details and TeacherHomeWorkDetail.
 */
fun <T> Fragment.showStudentStatuses(
    rec: RecyclerView,
    yes: String,
    no: String,
    notfound: String,
    students: (T) -> ArrayList<StudentList>,
    request: () -> Call<T>
) {
    // The dialog opened here is dismissed in both callbacks, so every outcome closes it.
    Constants.showLoadingDialog("", requireActivity())
    request().enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            Constants.dialog!!.dismiss()
            // A successful reply with an empty student list still sets an adapter and shows an
            // empty list. Only an unsuccessful reply or a null body gives the notfound toast.
            if (response.isSuccessful && response.body() != null) {
                // Each reply's new adapter replaces any earlier one. A status of true shows yes
                // and false shows no.
                rec.adapter = TeacherShowAttendance.StudentStatusAdapter(context!!, students(response.body()!!), yes, no)
            } else {
                Toast.makeText(context!!, notfound, Toast.LENGTH_LONG).show()
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            Constants.dialog!!.dismiss()
            Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
        }
    })
}

/**
 * One saved attendance, read-only: the detail request lists each student as present or absent.
 * TeacherShowAttendance and CoordShowAttendance pass the route of that request.
 */
abstract class ShowAttendanceFragment : Fragment() {
    /**
     * Must be set by the subclass before onCreateView, which reads it at once for the headers and
     * for the detail request.
     */
    lateinit var selectedattendance: AssistantAttendanceListResponse
    lateinit var recstudentlist: RecyclerView

    /**
     * Each subclass returns its own route's Call with the same parameter and reply types, so the
     * rest of the screen is shared.
     */
    abstract fun detailCall(parameter: AssistantAttendanceDetailParameter): Call<AssistantAttendanceDetailResponse>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.teachershowattendance, container, false)
        view.findViewById<ImageButton>(R.id.btnshowattback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        view.findViewById<TextView>(R.id.txtdate).text = "" + selectedattendance.date
        view.findViewById<TextView>(R.id.txtstandard).text = selectedattendance.standardName + " (" + selectedattendance.mediumName + ")"
        view.findViewById<TextView>(R.id.txtclass).text = "" + selectedattendance.className
        recstudentlist = view.findViewById(R.id.recstudentlist)
        recstudentlist.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Runs after the layout manager is set, because the reply's callback attaches the adapter
        // to recstudentlist.
        GetAttendanceDetail()
        return view
    }

    fun GetAttendanceDetail() {
        // The reply's list field supplies the students. A status of true reads Present and false
        // reads Absent.
        showStudentStatuses(recstudentlist, "Present", "Absent", "No Attendance Found.", { it.list }) {
            detailCall(AssistantAttendanceDetailParameter(selectedattendance.attendanceId, false))
        }
    }
}

/**
 * One saved attendance of TeacherAttendanceList, read-only: api/Teacher/GetAttendanceDetail lists
 * each student as present or absent. Back goes to TeacherAttendanceList.
 */
class TeacherShowAttendance : ShowAttendanceFragment {
    constructor()
    constructor(att: AssistantAttendanceListResponse) {
        // The empty constructor leaves selectedattendance unset; only this constructor prepares
        // the fragment for onCreateView.
        selectedattendance = att
    }

    override fun detailCall(parameter: AssistantAttendanceDetailParameter): Call<AssistantAttendanceDetailResponse> {
        // Uses the same bearer-token form as the other requests, and the parameter comes from
        // GetAttendanceDetail.
        return ApiServiceClass.doLogin().TeacherGetAttendanceDetail("bearer " + Constants.token, parameter)
    }

    /** Roll no, name and the status word of each student; also used by TeacherHomeWorkDetail. */
    class StudentStatusAdapter(
        var cxt: Context,
        var students: ArrayList<StudentList>,
        var yes: String,
        var no: String
    ) : RecyclerView.Adapter<StudentStatusAdapter.Holder>() {

        class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
            var txtrollno: TextView = rowview.findViewById(R.id.txtrollno)
            var txtstudentname: TextView = rowview.findViewById(R.id.txtstudentname)
            var txtmarks: TextView = rowview.findViewById(R.id.txtmarks)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(cxt).inflate(R.layout.teachermarksrowitem, parent, false))
        }

        override fun getItemCount(): Int {
            return students.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val student = students[position]
            // The empty-string prefix turns each field into text, so a null value shows as the
            // word null.
            holder.txtrollno.text = "" + student.rollNo
            holder.txtstudentname.text = "" + student.studentName
            // For example, with yes set to Present and no set to Absent, a student whose status is
            // true shows Present in the marks column.
            holder.txtmarks.text = if (student.status) yes else no
        }
    }
}
