/*
 * Lets a coordinator add or edit an employee's leave. The mode string and an optional leave,
 * passed through the secondary constructors, decide the title, the prefilled dates and reason,
 * which request SaveLeave sends, and whether the employee spinner is locked. Each date is held
 * twice: as a yyyy-MM-dd string sent to the server and as dd-MMM-yyyy button text. The employee
 * list loads after the view exists. Once a leave is saved, the leave list fragment for that
 * employee replaces this one.
 */
package com.zenvino.mysecondmyinstitute.ui.home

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
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeAddLeaveParameter
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeAddLeaveResponse
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeeListResponse
import com.zenvino.mysecondmyinstitute.ui.StandardsAndClasses

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Records an assistant's leave ("add") or corrects one from the leave list ("update"): employee,
 * from and to dates, reason. Save goes to api/User/AddEmployeeLeave or api/User/UpdateEmployeeLeave
 * and then back to CoordEmpLeaveListFragment.
 */
class CoordEmpAddLeaveFragment() : Fragment() {
    /**
     * Compared only against the literal update; any other value, including the default, takes the
     * add paths.
     */
    var mode: String = "add"
    /**
     * Non-null only through the two-argument constructor. Update behaviour needs both this and
     * mode equal to update.
     */
    var editleave: CoordEmployeAddLeaveParameter? = null
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    lateinit var edtreason: EditText
    var spnemplist: Spinner? = null
    var myemplist = ArrayList<CoordEmployeeListResponse>()
    /**
     * Set by the spinner; in update mode SaveLeave ignores it and uses the leave's own employee.
     */
    var selectedemployee: CoordEmployeeListResponse? = null
    /**
     * yyyy-MM-dd strings sent as they are, and also read by countDays.
     */
    var selectedfromdate = ""
    var selectedtodate = ""

    constructor(mymode: String) : this() {
        mode = mymode
    }

    constructor(mymode: String, leave: CoordEmployeAddLeaveParameter) : this() {
        mode = mymode
        editleave = leave
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.coordempaddleave, container, false)
        val btnback = rootView.findViewById<ImageButton>(R.id.btnaddleaveback)
        btnback.setOnClickListener { requireActivity().onBackPressed() }
        val lbltitle = rootView.findViewById<TextView>(R.id.lbladdleavetitle)
        spnemplist = rootView.findViewById(R.id.spnemployeelist)
        btnfromdate = rootView.findViewById(R.id.btnleavefromdate)
        btntodate = rootView.findViewById(R.id.btnleavetodate)
        edtreason = rootView.findViewById(R.id.edtleavereason)
        val btnsave = rootView.findViewById<Button>(R.id.btnleavesave)

        // Both ends start at today, as on the leave list.
        val today = Calendar.getInstance().time
        selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(today)
        selectedtodate = selectedfromdate
        btnfromdate.setText(SimpleDateFormat("dd-MMM-yyyy").format(today))
        btntodate.setText(SimpleDateFormat("dd-MMM-yyyy").format(today))

        // Copied to a local so the smart cast to non-null holds inside the branch, which a var
        // property would not allow.
        val leave = editleave
        if (mode == "update" && leave != null) {
            lbltitle.setText(R.string.coord_update_leave)
            // The server's dates may carry a time part; the day is the first ten characters.
            selectedfromdate = leave.fromDate.take(10)
            selectedtodate = leave.toDate.take(10)
            // showDate falls back to the raw text when parsing fails, so an unexpected server date
            // still appears on the button.
            btnfromdate.setText(showDate(selectedfromdate))
            btntodate.setText(showDate(selectedtodate))
            edtreason.setText(leave.reason)
            btnsave.setText(R.string.coord_update)
        } else {
            lbltitle.setText(R.string.coord_add_leave)
        }

        // activity is null once the fragment is detached, and then the tap does nothing.
        btnfromdate.setOnClickListener {
            activity?.let {
                MyUtilities().setDate(it, object : DateInterface {
                    override fun returnData(retdate: String?, sqlDate: String?, calender: Calendar?) {
                        btnfromdate.setText(retdate)
                        // The two ends are picked independently; countDays is the only place they
                        // are compared.
                        selectedfromdate = sqlDate!!
                    }
                })
            }
        }
        btntodate.setOnClickListener {
            activity?.let {
                MyUtilities().setDate(it, object : DateInterface {
                    override fun returnData(retdate: String?, sqlDate: String?, calender: Calendar?) {
                        btntodate.setText(retdate)
                        selectedtodate = sqlDate!!
                    }
                })
            }
        }
        spnemplist!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner reports its first row as selected once the adapter is set, so in add
                // mode an employee is chosen as soon as a non-empty list arrives.
                selectedemployee = parent!!.getItemAtPosition(position) as CoordEmployeeListResponse
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        btnsave.setOnClickListener { SaveLeave() }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GetEmpListByStdAndClass()
    }

    fun showDate(sqldate: String): String {
        return try {
            // Turns the server form into the button form, using the same two patterns as today's
            // date above.
            SimpleDateFormat("dd-MMM-yyyy").format(SimpleDateFormat("yyyy-MM-dd").parse(sqldate)!!)
        } catch (e: Exception) {
            sqldate
        }
    }

    /** Calendar days from the from date to the to date, both counted. */
    fun countDays(): Int {
        return try {
            // Read as UTC dates: no clock change shortens a day.
            val format = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }
            val from = format.parse(selectedfromdate)!!
            val to = format.parse(selectedtodate)!!
            // Example: equal dates give 0 ms, so 0 + 1 = 1 day. A to date two days after the from
            // date gives 2 + 1 = 3. A to date one day earlier gives -1 + 1 = 0.
            TimeUnit.MILLISECONDS.toDays(to.time - from.time).toInt() + 1
        } catch (e: Exception) {
            // An unparsable date gives 0 instead of stopping the save.
            0
        }
    }

    fun SaveLeave() {
        // An update keeps the leave's own employee.
        val leave = editleave
        // Building it from the leave's own id and name means the update does not depend on whether
        // the spinner has loaded or contains that employee.
        val employee = if (mode == "update" && leave != null)
            CoordEmployeeListResponse(leave.employeeId, leave.employeeName) else selectedemployee
        // Reached in add mode before the list loads or when it is empty.
        if (employee == null) {
            Toast.makeText(requireContext(), "Select an employee.", Toast.LENGTH_LONG).show()
            return
        }
        val param = CoordEmployeAddLeaveParameter(
            editleave?.leaveId ?: 0,
            employee.employeeId,
            employee.employeeName,
            selectedfromdate,
            selectedtodate,
            countDays(),
            edtreason.text.toString()
        )
        Constants.showLoadingDialog("", requireActivity())
        // Same condition as the title branch in onCreateView, so the title shown and the request
        // sent agree.
        val call = if (mode == "update" && editleave != null) {
            ApiServiceClass.doLogin().CoordUpdateEmployeeLeave("bearer " + Constants.token, param)
        } else {
            ApiServiceClass.doLogin().CoordAddEmployeeLeave("bearer " + Constants.token, param)
        }
        call.enqueue(object : Callback<CoordEmployeAddLeaveResponse> {
            override fun onFailure(call: Call<CoordEmployeAddLeaveResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(
                call: Call<CoordEmployeAddLeaveResponse>,
                response: Response<CoordEmployeAddLeaveResponse>
            ) {
                Constants.dialog!!.dismiss()
                if (response.isSuccessful) {
                    val mydata = response.body()!!
                    Toast.makeText(context!!, mydata.message, Toast.LENGTH_LONG).show()
                    // The check ignores case, so Error, error and ERROR all keep the user on this
                    // screen after the message.
                    if (!mydata.status.equals("Error", true)) {
                        // Opens the list fragment for the employee used in the request rather than
                        // going back.
                        val myfragment = CoordEmpLeaveListFragment(employee)
                        activity?.supportFragmentManager?.beginTransaction()
                            ?.replace(R.id.mycontainer, myfragment)?.commit()
                    }
                } else {
                    Toast.makeText(context!!, "Leave not saved.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    fun GetEmpListByStdAndClass() {
        Constants.showLoadingDialog("", requireActivity())
        // The same pair list as the check list screen: subjects first, then classes, with no
        // repeats removed.
        val mylist = ArrayList<StandardsAndClasses>()
        for (mm in MainHomeFragment.loggedinteacher!!.mysubjects) {
            mylist.add(StandardsAndClasses(mm.standardId, mm.classId))
        }
        for (mm in MainHomeFragment.loggedinteacher!!.classes) {
            mylist.add(StandardsAndClasses(mm.standardId, mm.classId))
        }
        ApiServiceClass.doLogin()
            .CoordGetEmployeeListByStd("bearer ${Constants.token}", mylist).enqueue(object :
                Callback<ArrayList<CoordEmployeeListResponse>> {
                override fun onFailure(call: Call<ArrayList<CoordEmployeeListResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<CoordEmployeeListResponse>>,
                    response: Response<ArrayList<CoordEmployeeListResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        myemplist = response.body()!!
                        spnemplist!!.adapter = CoordinatorEmpNameListAdapter(context!!, myemplist)
                        // In update mode the leave's employee is shown and can't be changed.
                        val leave = editleave
                        if (mode == "update" && leave != null) {
                            // Matched by id rather than by name; when there is no match, -1 leaves
                            // the first row shown.
                            val index = myemplist.indexOfFirst { it.employeeId == leave.employeeId }
                            if (index >= 0) {
                                spnemplist!!.setSelection(index)
                            }
                            // Disabled after the selection so the user cannot pick another
                            // employee, since SaveLeave sends the leave's own employee in update
                            // mode.
                            spnemplist!!.isEnabled = false
                        }
                    }
                }
            })
    }
}
