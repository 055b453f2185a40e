/*
 * Defines a base fragment for read-only staff attendance lists and the teacher's subclass. The
 * base builds three cascading spinners from the logged-in teacher's subjects and classes: picking
 * a medium rebuilds the standard spinner, and picking a standard rebuilds the class spinner. Once
 * a standard and a class are chosen, Show sends them through the subclass's listCall and shows the
 * reply with its rowAdapter inside the cadlist card. The subclass supplies the teacher route, a
 * row adapter that opens TeacherShowAttendance, and its own hasRows.
 */
package com.zenvino.mysecondmyinstitute.ui.home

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
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Read-only twin of AssistanceAttendanceList (same layout, no add button): medium, standard and
 * class from MainHomeFragment.loggedinteacher, Show lists the class's saved attendances.
 * TeacherAttendanceList and CoordAttendanceList pass the list route and the row adapter.
 */
abstract class StaffAttendanceListFragment : Fragment() {
    lateinit var recattendancelist: RecyclerView
    lateinit var spnmedium: Spinner
    lateinit var spnstandard: Spinner
    lateinit var spnclass: Spinner
    /**
     * Card around the list; hidden at start, shown after a reply with rows, and hidden again after
     * an empty or failed answer.
     */
    var cadlist: CardView? = null
    /**
     * selectedmedium only filters the standards; Show checks selectedstandard and selectedclass.
     */
    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var selectedclass: TeachersSubjects? = null
    /**
     * Replaced by each successful reply that has rows.
     */
    var attendancelist: ArrayList<AssistantAttendanceListResponse> = ArrayList()
    /**
     * Rebuilt on every standard selection.
     */
    var classList: ArrayList<TeachersSubjects> = ArrayList()
    /**
     * One entry per medium name, drawn from both subjects and classes.
     */
    var mediumLists: ArrayList<TeachersSubjects> = ArrayList()
    /**
     * Rebuilt on every medium selection.
     */
    var standardLists: ArrayList<TeachersSubjects> = ArrayList()

    /**
     * Returns the request to enqueue; called once for each accepted Show tap.
     */
    abstract fun listCall(parameter: AssistantAttendanceListParameter): Call<ArrayList<AssistantAttendanceListResponse>>

    abstract fun rowAdapter(activity: FragmentActivity, list: ArrayList<AssistantAttendanceListResponse>): RecyclerView.Adapter<*>

    /** Whether a successful reply has rows to list. */
    open fun hasRows(body: ArrayList<AssistantAttendanceListResponse>?): Boolean {
        // A null body counts as no rows.
        return body != null && body.size > 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.assistanceattendancelist, container, false)
        view.findViewById<ImageButton>(R.id.btnassattback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        // The shared layout's add button is hidden here.
        view.findViewById<ImageButton>(R.id.btnaddatt).visibility = View.GONE
        spnmedium = view.findViewById(R.id.spnmedium)
        spnstandard = view.findViewById(R.id.spnstandard)
        spnclass = view.findViewById(R.id.spnclass)
        recattendancelist = view.findViewById(R.id.recattendancelist)
        // Added once for each created view, so rows get one divider each.
        recattendancelist.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        cadlist = view.findViewById(R.id.cadlist)
        cadlist!!.visibility = View.GONE
        view.findViewById<Button>(R.id.btnshow).setOnClickListener {
            // Taps before both a standard and a class are selected do nothing. A Spinner reports
            // its first item as selected once an adapter with items is set, so the cascade fills
            // itself after the screen opens.
            if (selectedstandard != null && selectedclass != null) {
                GetAttendanceList()
            }
        }
        // Subject mediums come first, then class mediums are appended, and the third step keeps
        // the first entry for each mediumName; for example, English and Gujarati subjects plus an
        // English class give two entries.
        mediumLists = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName }.toCollection(ArrayList())
        MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }.forEach { mediumLists.add(it) }
        mediumLists = mediumLists.distinctBy { it.mediumName }.toCollection(ArrayList())
        spnmedium.adapter = TeacherSubjectAdapter(requireContext(), mediumLists, "medium")
        spnmedium.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                selectedmedium = adapterview!!.adapter.getItem(p2) as TeachersSubjects
                // Filtered by mediumId but de-duplicated by standardName, keeping the first entry
                // seen.
                standardLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName }.toCollection(ArrayList())
                MainHomeFragment.loggedinteacher!!.classes.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName }.forEach { standardLists.add(it) }
                standardLists = standardLists.distinctBy { it.standardName }.toCollection(ArrayList())
                // A new adapter selects its first standard, which in turn rebuilds the class
                // spinner.
                spnstandard.adapter = TeacherStandardAdapter(context!!, standardLists)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        spnstandard.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                selectedstandard = adapterview!!.adapter.getItem(p2) as TeachersSubjects
                // Subject entries are not filtered on classId, but class entries must have a
                // classId above 0; de-duplicating by classId keeps the subject entry when both
                // exist.
                classList = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.standardId == selectedstandard!!.standardId }.toCollection(ArrayList())
                MainHomeFragment.loggedinteacher!!.classes.filter { it.standardId == selectedstandard!!.standardId && it.classId > 0 }.forEach { classList.add(it) }
                classList = classList.distinctBy { it.classId }.toCollection(ArrayList())
                spnclass.adapter = TeacherSubjectAdapter(context!!, classList, "class")
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        spnclass.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // Only records the choice; nothing is requested until Show.
                selectedclass = adapterview!!.adapter.getItem(p2) as TeachersSubjects
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        return view
    }

    fun GetAttendanceList() {
        Constants.showLoadingDialog("", requireActivity())
        // Only standardId and classId are sent; the medium is not part of the request.
        val parameter = AssistantAttendanceListParameter(selectedstandard!!.standardId, selectedclass!!.classId)
        listCall(parameter)
            .enqueue(object : Callback<ArrayList<AssistantAttendanceListResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<AssistantAttendanceListResponse>>,
                    response: Response<ArrayList<AssistantAttendanceListResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    // hasRows is open, so each subclass decides what counts as an empty reply.
                    if (response.isSuccessful && hasRows(response.body())) {
                        attendancelist = response.body()!!
                        // The layout manager is set again on every successful reply.
                        recattendancelist.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
                        recattendancelist.adapter = rowAdapter(activity!!, attendancelist)
                        cadlist!!.visibility = View.VISIBLE
                    } else {
                        // Hiding the card keeps an earlier list from showing under a failed
                        // search.
                        Toast.makeText(context!!, "No Attendance Found.", Toast.LENGTH_LONG).show()
                        cadlist!!.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<ArrayList<AssistantAttendanceListResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    // Shows the throwable's own message.
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}

/**
 * The teacher's attendance list: Show → api/Teacher/AttendanceList (there is no teacher add
 * route); a row opens TeacherShowAttendance.
 */
class TeacherAttendanceList : StaffAttendanceListFragment() {
    /**
     * The teacher route, called with the bearer token.
     */
    override fun listCall(parameter: AssistantAttendanceListParameter): Call<ArrayList<AssistantAttendanceListResponse>> {
        return ApiServiceClass.doLogin().TeacherAttendanceList("bearer " + Constants.token, parameter)
    }

    override fun rowAdapter(activity: FragmentActivity, list: ArrayList<AssistantAttendanceListResponse>): RecyclerView.Adapter<*> {
        // Gets the activity so a row can swap fragments in its container.
        return AttendanceRowAdapter(activity, list)
    }

    /** A successful reply is taken to have a body. */
    override fun hasRows(body: ArrayList<AssistantAttendanceListResponse>?): Boolean {
        // Replaces the base's null check, so a successful reply with a null body throws here
        // instead of showing the toast.
        return body!!.size > 0
    }

    /** One saved attendance per row (AssistantAttendanceListAdapter's row); a tap opens TeacherShowAttendance. */
    class AttendanceRowAdapter(
        var activity: FragmentActivity,
        var list: ArrayList<AssistantAttendanceListResponse>
    ) : RecyclerView.Adapter<AttendanceRowAdapter.Holder>() {

        class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
            /**
             * Holds the date, class label and present/absent counts of one row.
             */
            var txtattdate: TextView = rowview.findViewById(R.id.txtattdate)
            var txtattclass: TextView = rowview.findViewById(R.id.txtattclass)
            var txtattcount: TextView = rowview.findViewById(R.id.txtattcount)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(activity).inflate(R.layout.assistantattendancelistrow, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val att = list[position]
            holder.txtattdate.text = att.date
            // For example, standardName "5", mediumName "English" and className "A" give
            // "5(English)-A".
            holder.txtattclass.text = att.standardName + "(" + att.mediumName + ")-" + att.className
            holder.txtattcount.text = "Present: " + att.present + "   Absent: " + att.absent
            // Replaces the container content with TeacherShowAttendance for the record bound to
            // this row.
            holder.itemView.setOnClickListener {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.mycontainer, TeacherShowAttendance(att)).commit()
            }
        }
    }
}
