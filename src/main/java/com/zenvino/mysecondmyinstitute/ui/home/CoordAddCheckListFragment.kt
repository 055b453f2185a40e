/*
 * Builds the add screen for one employee's check list day, plus helpers that the update screen
 * shares. On creation the layout is inflated, today's date is set and the employee list is
 * requested. Once the spinner reports a pick, that employee's items load into checkboxes. Each
 * checkbox writes its tick straight into an item object held in checkitems, so saving sends those
 * same objects under id 0. The loading dialog is shown before each request and dismissed in its
 * callback, and sendCheckList expects its caller to have shown it already.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAddEmpCheckListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantEmpCheckListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantEmpCheckListResponse
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeeListResponse
import com.zenvino.mysecondmyinstitute.ui.GetAddAttendanceDataResponse
import com.zenvino.mysecondmyinstitute.ui.StandardsAndClasses

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fills in a day's check list for an employee: the employee (preselected from
 * CoordCheckListFragment.sempname), a date, and the employee's items
 * (api/Coordinator/GetEmployeeChecklist) as ticks. Save → api/Coordinator/AddChecklistDetail, then
 * back to CoordCheckListFragment.
 */
class CoordAddCheckListFragment : Fragment() {
    lateinit var spnclname: Spinner
    lateinit var btncldate: Button
    lateinit var loutitems: LinearLayout
    var myemplist = ArrayList<CoordEmployeeListResponse>()
    /**
     * Set only by the spinner listener, so it stays null until the employee list arrives;
     * SaveCheckList returns early while it is null.
     */
    var selectedemployee: CoordEmployeeListResponse? = null
    /**
     * Replaced as a whole on each employee pick, so ticks made for the previous employee are
     * dropped.
     */
    var checkitems = ArrayList<AssistantEmpCheckListResponse>()
    /**
     * Kept in yyyy-MM-dd form for the request, while the button shows the same day as dd-MMM-yyyy.
     */
    var selecteddate = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflateCheckList(inflater, container, R.string.coord_add_checklist)
        // Adding has no saved day to delete, so the shared layout's remove button is hidden here.
        view.findViewById<View>(R.id.btnclremove).visibility = View.GONE
        spnclname = view.findViewById(R.id.spnclname)
        btncldate = view.findViewById(R.id.btncldate)
        loutitems = view.findViewById(R.id.loutitems)
        val cal = Calendar.getInstance()
        selecteddate = SimpleDateFormat("yyyy-MM-dd").format(cal.time)
        btncldate.text = SimpleDateFormat("dd-MMM-yyyy").format(cal.time)
        // Later picks overwrite selecteddate; the button text is changed inside the helper.
        checkListDateButton(btncldate) { selecteddate = it }
        spnclname.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner also fires this for its first row once an adapter is set, so each
                // list load starts an item request. Writing the name back keeps
                // CoordCheckListFragment.sempname equal to the shown employee.
                selectedemployee = parent!!.adapter.getItem(position) as CoordEmployeeListResponse
                CoordCheckListFragment.sempname = selectedemployee!!.employeeName
                GetEmployeeChecklist()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        view.findViewById<Button>(R.id.btnclsave).setOnClickListener { SaveCheckList() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has bound spnclname, which the callback needs when it sets the
        // adapter.
        GetEmpListByStdAndClass()
    }

    fun ShowItems() {
        // Clearing first keeps boxes from a previous employee from piling up under the new ones.
        loutitems.removeAllViews()
        addCheckBoxes(loutitems, checkitems)
    }

    fun GetEmployeeChecklist() {
        Constants.showLoadingDialog("", requireActivity())
        // Only the spinner listener calls this, and it sets selectedemployee just before.
        val params = AssistantEmpCheckListParameter(selectedemployee!!.employeeId)
        ApiServiceClass.doLogin().CoordinatorGetEmployeeChecklist("bearer " + Constants.token, params)
            .enqueue(object : Callback<ArrayList<AssistantEmpCheckListResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<AssistantEmpCheckListResponse>>,
                    response: Response<ArrayList<AssistantEmpCheckListResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    // A failed status or a missing body counts as no items, which clears the boxes
                    // and shows the toast below.
                    checkitems = if (response.isSuccessful && response.body() != null) response.body()!! else ArrayList()
                    ShowItems()
                    if (checkitems.isEmpty()) {
                        Toast.makeText(context!!, "No Checklist Found.", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<ArrayList<AssistantEmpCheckListResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }

    fun SaveCheckList() {
        val employee = selectedemployee ?: return
        Constants.showLoadingDialog("", requireActivity())
        // Id 0 marks a new day, and checkitems carries the statuses that the checkboxes wrote into
        // these same objects.
        val param = AssistantAddEmpCheckListParameter(0, selecteddate, employee.employeeId, checkitems)
        // sendCheckList dismisses the dialog shown above, so the dialog must be shown before this
        // call.
        sendCheckList(ApiServiceClass.doLogin().CoordAddCheckListDetail("bearer " + Constants.token, param), "Checklist not saved.")
    }

    fun GetEmpListByStdAndClass() {
        // The body is every standard and class pair from the teacher's subjects, then those from
        // the classes, with no repeats removed; for example, two subjects and one class give three
        // pairs.
        val mylist: ArrayList<StandardsAndClasses> = ArrayList()
        for (s in MainHomeFragment.loggedinteacher!!.mysubjects) {
            mylist.add(StandardsAndClasses(s.standardId, s.classId))
        }
        for (s in MainHomeFragment.loggedinteacher!!.classes) {
            mylist.add(StandardsAndClasses(s.standardId, s.classId))
        }
        Constants.showLoadingDialog("", requireActivity())
        ApiServiceClass.doLogin().CoordGetEmployeeListByStd("bearer " + Constants.token, mylist)
            .enqueue(object : Callback<ArrayList<CoordEmployeeListResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<CoordEmployeeListResponse>>,
                    response: Response<ArrayList<CoordEmployeeListResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful && response.body() != null) {
                        myemplist = response.body()!!
                        spnclname.adapter = CoordinatorEmpNameListAdapter(context!!, myemplist)
                        // The employee chosen on the list screen comes first.
                        val index = myemplist.indexOfFirst { it.employeeName == CoordCheckListFragment.sempname }
                        // Position 0 is already the spinner's default selection, so only a later
                        // match needs setSelection; no match (-1) keeps the first employee.
                        if (index > 0) {
                            spnclname.setSelection(index)
                        }
                    }
                }

                override fun onFailure(call: Call<ArrayList<CoordEmployeeListResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}

/** One tick per check list item in loutitems; ticking sets the item's status. */
fun addCheckBoxes(loutitems: LinearLayout, items: List<AssistantEmpCheckListResponse>) {
    // Each listener holds its own item, so a tick changes that object in place, and the list
    // passed in (checkitems here) sees it with no extra copy step.
    for (item in items) {
        val chk = CheckBox(loutitems.context)
        chk.text = item.checklistName
        chk.isChecked = item.status
        chk.setOnCheckedChangeListener { _, checked -> item.status = checked }
        loutitems.addView(chk)
    }
}

/**
 * Sends a check list day (add or update) behind the loading dialog: shows the answer's message and
 * goes back unless it is an error; failtext when the call is not successful.
 */
fun Fragment.sendCheckList(request: Call<GetAddAttendanceDataResponse>, failtext: String) {
    request.enqueue(object : Callback<GetAddAttendanceDataResponse> {
        override fun onResponse(call: Call<GetAddAttendanceDataResponse>, response: Response<GetAddAttendanceDataResponse>) {
            Constants.dialog!!.dismiss()
            // Only an HTTP success reads the body. A server status of Error, in any letter case,
            // shows its message but stays on this screen so the user can save again.
            if (response.isSuccessful) {
                val mydata = response.body()!!
                Toast.makeText(context!!, mydata.message, Toast.LENGTH_LONG).show()
                if (!mydata.status.equals("Error", true)) {
                    requireActivity().onBackPressed()
                }
            } else {
                // failtext is used only for a non-success HTTP answer; a transport failure shows
                // the exception's message instead.
                Toast.makeText(context!!, failtext, Toast.LENGTH_LONG).show()
            }
        }

        override fun onFailure(call: Call<GetAddAttendanceDataResponse>, t: Throwable) {
            Constants.dialog!!.dismiss()
            Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
        }
    })
}

/** The coordaddchecklist layout (add and update share it) with its back button and the given title. */
fun Fragment.inflateCheckList(inflater: LayoutInflater, container: ViewGroup?, title: Int): View {
    // The view is inflated without attaching, leaving that to the fragment manager as onCreateView
    // requires.
    val view = inflater.inflate(R.layout.coordaddchecklist, container, false)
    view.findViewById<ImageButton>(R.id.btnaddclback).setOnClickListener {
        requireActivity().onBackPressed()
    }
    view.findViewById<TextView>(R.id.lbladdcltitle).setText(title)
    return view
}

/** A tap on btncldate opens MyUtilities' date picker; the pick shows on the button and its sql date goes to onpick. */
fun Fragment.checkListDateButton(btncldate: Button, onpick: (String) -> Unit) {
    btncldate.setOnClickListener {
        MyUtilities().setDate(requireActivity(), object : DateInterface {
            override fun returnData(retdate: String?, sqlDate: String?, calender: Calendar?) {
                btncldate.text = retdate
                // The picker's sql date is forced non-null and handed to onpick, which in this
                // file stores it as the request date.
                onpick(sqlDate!!)
            }
        })
    }
}
