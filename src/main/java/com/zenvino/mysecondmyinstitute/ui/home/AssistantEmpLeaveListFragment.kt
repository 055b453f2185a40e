/*
 * Lets the logged-in employee pick a date range and list their own leaves along with their leave
 * totals. Show calls GetEmpLeaveList, which on success binds the list to a new
 * CoordEmployeeLeaveListAdapter. It then calls GetEmpLeaveListStatus, which fills the totals at
 * the bottom. selectedfromdate and selectedtodate hold yyyy-MM-dd text, set at creation and by the
 * pickers.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantEmployeLeaveListParameter
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeAddLeaveParameter
import com.zenvino.mysecondmyinstitute.ui.EmpLeaveStatusResponse

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The logged-in employee's own leave: from and to date, Show lists the leaves in that range
 * (api/User/GetOwnLeaveList) and the totals (api/Assistant/GetEmployeeLeaveStatus). The
 * coordinator's leave list layout, without its employee picker and add button.
 */
class AssistantEmpLeaveListFragment : Fragment() {
    var loutbottom: LinearLayout? = null
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    lateinit var btnshow: Button
    var txttotalleave: TextView? = null
    var txttotalconsumed: TextView? = null
    var txttotalremaining: TextView? = null
    var selectedfromdate = ""
    var selectedtodate = ""
    var recemplist: RecyclerView? = null
    var empadapter: CoordEmployeeLeaveListAdapter? = null
    var mylist = ArrayList<CoordEmployeAddLeaveParameter>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.coordemplist, container, false)
        // The shared coordinator layout's type label, employee picker and add button are hidden,
        // since the list here is always the logged-in employee's.
        rootView.findViewById<TextView>(R.id.emptypename).visibility = View.GONE
        rootView.findViewById<View>(R.id.spnemployeelist).visibility = View.GONE
        rootView.findViewById<View>(R.id.btncaddLeave).visibility = View.GONE

        rootView.findViewById<ImageButton>(R.id.btncorempleback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        loutbottom = rootView.findViewById(R.id.loutbottom)
        // Totals stay hidden until the status reply succeeds.
        loutbottom!!.visibility = View.GONE
        txttotalleave = rootView.findViewById(R.id.txttotalleave)
        txttotalconsumed = rootView.findViewById(R.id.txttotalconsumed)
        txttotalremaining = rootView.findViewById(R.id.txttotalremaining)
        // The layout's save button (btnleavesave) serves as Show here.
        btnshow = rootView.findViewById(R.id.btnleavesave)
        // Show reads the current date fields; nothing else on this screen starts a load.
        btnshow.setOnClickListener {
            GetEmpLeaveList()
        }
        btnfromdate = rootView.findViewById(R.id.btnleavefromdate)
        btntodate = rootView.findViewById(R.id.btnleavetodate)
        recemplist = rootView.findViewById(R.id.recemplist)
        val itemDecorator = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
        // The listdivider drawable must exist, or the !! throws.
        itemDecorator.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.listdivider)!!)
        recemplist!!.addItemDecoration(itemDecorator)

        // Both ends start at today: the label shows dd-MMM-yyyy, the server gets yyyy-MM-dd.
        val cal = Calendar.getInstance()
        val mydat = SimpleDateFormat("dd-MMM-yyyy").format(cal.time)
        btnfromdate.text = mydat
        btntodate.text = mydat
        selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(cal.time)
        // Both ends start on the same day, so the first Show covers only today.
        selectedtodate = selectedfromdate

        // Each picker sets its button label and its sqlDate value; sqlDate must be non-null for
        // the !!.
        btnfromdate.setOnClickListener {
            MyUtilities().setDate(requireActivity(), object : DateInterface {
                override fun returnData(retdate: String?, sqlDate: String?, calender: Calendar?) {
                    btnfromdate.text = retdate
                    selectedfromdate = sqlDate!!
                }
            })
        }
        btntodate.setOnClickListener {
            MyUtilities().setDate(requireActivity(), object : DateInterface {
                override fun returnData(retdate: String?, sqlDate: String?, calender: Calendar?) {
                    btntodate.text = retdate
                    selectedtodate = sqlDate!!
                }
            })
        }
        return rootView
    }

    /**
     * Sends the employee id and both dates with the bearer token. A non-successful reply only
     * closes the dialog, leaving the old list and totals on screen.
     */
    fun GetEmpLeaveList() {
        Constants.showLoadingDialog("", requireActivity())
        val myparameter = AssistantEmployeLeaveListParameter(
            LoginActvity.myloginresponse!!.employeeId.toInt(), selectedfromdate, selectedtodate
        )
        ApiServiceClass.doLogin().AssistantGetEmployeeLeaveList("bearer ${Constants.token}", myparameter)
            .enqueue(object : Callback<ArrayList<CoordEmployeAddLeaveParameter>> {
                // A failure closes the dialog and toasts the exception message; the list and
                // totals are left as they were.
                override fun onFailure(call: Call<ArrayList<CoordEmployeAddLeaveParameter>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<CoordEmployeAddLeaveParameter>>,
                    response: Response<ArrayList<CoordEmployeAddLeaveParameter>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        mylist = response.body()!!
                        // An empty result still gets a new adapter below, so the previous rows
                        // clear as well as the toast showing.
                        if (mylist.size == 0) {
                            Toast.makeText(context!!, "No Leave Found.", Toast.LENGTH_LONG).show()
                        }
                        // The adapter and layout manager are replaced on every successful reply.
                        empadapter = CoordEmployeeLeaveListAdapter(context!!, mylist)
                        recemplist!!.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                        recemplist!!.adapter = empadapter
                        // Runs only after the list arrives, and opens its own loading dialog since
                        // the first was just dismissed.
                        GetEmpLeaveListStatus()
                    }
                }
            })
    }

    /**
     * Asks for the totals, passing the employee id as both arguments.
     */
    fun GetEmpLeaveListStatus() {
        Constants.showLoadingDialog("", requireActivity())
        val employeeid = LoginActvity.myloginresponse!!.employeeId.toInt()
        ApiServiceClass.doLogin()
            .AssistantGetEmployeeLeaveListStatus("bearer ${Constants.token}", employeeid, employeeid)
            .enqueue(object : Callback<EmpLeaveStatusResponse> {
                override fun onFailure(call: Call<EmpLeaveStatusResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                    // A failure, like a non-successful reply below, hides the totals rather than
                    // leaving old numbers visible.
                    loutbottom!!.visibility = View.GONE
                }

                override fun onResponse(call: Call<EmpLeaveStatusResponse>, response: Response<EmpLeaveStatusResponse>) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        // A successful reply with no body throws through !!.
                        val status = response.body()!!
                        loutbottom!!.visibility = View.VISIBLE
                        // Each total is shown through a string template; for example, totalLeave
                        // 12 shows "12".
                        txttotalleave!!.text = "${status.totalLeave}"
                        txttotalconsumed!!.text = "${status.totalConsumed}"
                        txttotalremaining!!.text = "${status.pendingLeaves}"
                    } else {
                        loutbottom!!.visibility = View.GONE
                    }
                }
            })
    }
}
