/*
 * Lets a coordinator choose an employee and a date range, then shows that employee's leave entries
 * and leave totals. When the view is created, GetEmpListByStdAndClass fetches employees for the
 * logged-in teacher's standards and classes and fills the spinner, and the spinner listener keeps
 * selectedemployee current. The show button runs GetEmpLeaveList. When it succeeds it fills the
 * RecyclerView and then calls GetEmpLeaveListStatus, which fills the totals panel. Both dates
 * start as today, and the pickers update the displayed text and the yyyy-MM-dd strings sent to the
 * server. Each leave request dereferences the login response and selectedemployee with !!, so both
 * must be set before the show button is pressed.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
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
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeAddLeaveParameter
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeLeaveListParameter
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeeListResponse
import com.zenvino.mysecondmyinstitute.ui.EmpLeaveStatusResponse
import com.zenvino.mysecondmyinstitute.ui.StandardsAndClasses

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CoordEmpLeaveListFragment() : Fragment() {
    var loutbottom: LinearLayout? = null
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    lateinit var btnshow: Button
    var txttotalleave: TextView? = null
    var txttotalconsumed: TextView? = null
    var txttotalremaining: TextView? = null
    /**
     * Hold the yyyy-MM-dd form sent in the request, while the buttons show the dd-MMM-yyyy form;
     * the two are updated together.
     */
    var selectedfromdate = ""
    var selectedtodate = ""
    var recemplist: RecyclerView? = null
    var empadapter: CoordEmployeeLeaveListAdapter? = null
    /**
     * Replaced by the body of each successful leave-list response and handed to a new adapter each
     * time.
     */
    var mylist = ArrayList<CoordEmployeAddLeaveParameter>()
    var spnemplist:Spinner?=null
    /**
     * Filled from the employee-list response and used as the spinner's data.
     */
    var myemplist=ArrayList<CoordEmployeeListResponse>()
    var selectedemployee:CoordEmployeeListResponse?=null
    /**
     * Assigned only in a successful status response; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var EmpLeaveStatus:EmpLeaveStatusResponse

    /**
     * Sets the employee before any view exists; the spinner then selects it once the employee list
     * arrives. A recreated fragment goes through the no-argument constructor, so selectedemployee
     * then stays null until the spinner reports a selection.
     */
    constructor(selectedemp: CoordEmployeeListResponse) : this() {
        selectedemployee = selectedemp
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.coordemplist, container, false)
        var txtcrcaption=rootView.findViewById<TextView>(R.id.emptypename)
        // The shared coordemplist layout gets an employee-name caption here.
        txtcrcaption.setText("Emp.Name")

        var btncorempleback=rootView.findViewById(R.id.btncorempleback) as ImageButton
        loutbottom=rootView.findViewById(R.id.loutbottom) as LinearLayout?
        loutbottom!!.visibility=View.GONE
        txttotalleave=rootView.findViewById(R.id.txttotalleave) as TextView?
        txttotalconsumed=rootView.findViewById(R.id.txttotalconsumed) as TextView?
        txttotalremaining=rootView.findViewById(R.id.txttotalremaining) as TextView?
        btncorempleback.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                requireActivity().onBackPressed()
            }
        })
        btnshow=rootView.findViewById<Button>(R.id.btnleavesave)
        btnshow.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                GetEmpLeaveList()
            }
        })
        var btnaddemplv=rootView.findViewById<View>(R.id.btncaddLeave)
        btnaddemplv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {

                val myfragment=CoordEmpAddLeaveFragment("add")
                activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.mycontainer,myfragment)?.commit()

            }
        })
        // Only users without full rights have the add button's visibility set from the task
        // filter; with full rights it keeps its layout default.
        if (!Constants.isfullrights) {
            if (MainHomeFragment.taskfilter("EMPLOYEE LEAVE ADD")) {
                btnaddemplv.visibility = View.VISIBLE
            } else {
                btnaddemplv.visibility = View.GONE
            }
        }
        btnfromdate=rootView.findViewById<Button>(R.id.btnleavefromdate)
        btntodate=rootView.findViewById<Button>(R.id.btnleavetodate)
        recemplist=rootView.findViewById(R.id.recemplist) as RecyclerView?
        spnemplist=rootView.findViewById(R.id.spnemployeelist) as Spinner?
        val itemDecorator = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
        itemDecorator.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.listdivider)!!)
        recemplist!!.addItemDecoration(itemDecorator)


        // The display pattern gives a day, abbreviated month and four-digit year, and the second
        // pattern gives the ISO form the server receives.
        var dateFormat = SimpleDateFormat("dd-MMM-yyyy")
        val cal = Calendar.getInstance()
        var mydat=dateFormat.format(cal.getTime())
        btnfromdate.setText(mydat)

        var dateFormat1 = SimpleDateFormat("yyyy-MM-dd")
        val cal1 = Calendar.getInstance()
        selectedfromdate=dateFormat1.format(cal1.getTime())

        btntodate.setText(mydat)

        // The to-date starts equal to the from-date, so the default range is the single current
        // day.
        selectedtodate=selectedfromdate

        btnfromdate.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {


                activity?.let {
                    MyUtilities().setDate(it, object : DateInterface {
                        override fun returnData(
                            retdate: String?,
                            sqlDate: String?,
                            calender: Calendar?
                        ) {

                            // retdate is the displayed text and sqlDate the request value;
                            // sqlDate!! throws if the picker returns null.
                            btnfromdate.setText(retdate)
                            selectedfromdate = sqlDate!!


                        }

                    })
                }
            }

        })


        btntodate.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {


                activity?.let {
                    MyUtilities().setDate(it, object : DateInterface {
                        override fun returnData(
                            retdate: String?,
                            sqlDate: String?,
                            calender: Calendar?
                        ) {

                            // Mirrors the from-date handler, so a to-date earlier than the
                            // from-date is accepted and sent as is.
                            btntodate.setText(retdate)
                            selectedtodate = sqlDate!!


                        }

                    })
                }
            }

        })
        spnemplist!!.setOnItemSelectedListener(object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner's adapter holds CoordEmployeeListResponse items, so the cast holds
                // for any position it reports.
                selectedemployee=parent!!.getItemAtPosition(position) as CoordEmployeeListResponse

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The employee request starts only after onCreateView, because its callback writes to
        // spnemplist.
        GetEmpListByStdAndClass()
    }

fun GetEmpLeaveList()
{



    // The request carries the logged-in employee's id, the chosen employee's id and both ISO
    // dates.
    val myparameter=CoordEmployeLeaveListParameter(LoginActvity.myloginresponse!!.employeeId!!.toInt(),
        selectedemployee!!.employeeId!!.toInt(),selectedfromdate,selectedtodate)

    ApiServiceClass.doLogin().CoordGetEmployeeLeaveList("bearer ${Constants.token}",myparameter).enqueue(object :
    Callback<ArrayList<CoordEmployeAddLeaveParameter>> {
        override fun onFailure(
            call: Call<ArrayList<CoordEmployeAddLeaveParameter>>,
            t: Throwable
        ) {
            // context ?: return skips the toast when the fragment is no longer attached.
            Toast.makeText(context ?: return, t.message, Toast.LENGTH_LONG).show()
        }

        override fun onResponse(
            call: Call<ArrayList<CoordEmployeAddLeaveParameter>>,
            response: Response<ArrayList<CoordEmployeAddLeaveParameter>>
        ) {

            // A non-successful response leaves the previous list on screen and skips the status
            // request.
            if (response.isSuccessful) {
                mylist=response.body()!!
                // If the fragment has detached, mylist is already replaced but the adapter and
                // list view are not touched.
                empadapter = CoordEmployeeLeaveListAdapter(context ?: return, mylist)
                // A new layout manager and adapter are set on every successful response instead of
                // updating the existing ones.
                recemplist!!.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                recemplist!!.adapter = empadapter



                // Chaining here means the totals refresh only after the entries load successfully.
                GetEmpLeaveListStatus()

            }

        }
    })
}
 fun GetEmpLeaveListStatus()
 {
     // The loading dialog is dismissed first thing in both callbacks below.
     Constants.showLoadingDialog("",requireActivity())
     val myparameter=CoordEmployeLeaveListParameter(LoginActvity.myloginresponse!!.employeeId!!.toInt(),
         selectedemployee!!.employeeId!!.toInt(),selectedfromdate,selectedtodate)

     ApiServiceClass.doLogin().CoordGetEmployeeLeaveListStatus("bearer ${Constants.token}",selectedemployee!!.employeeId,selectedemployee!!.employeeId).enqueue(object :
         Callback<EmpLeaveStatusResponse> {
         override fun onFailure(
             call: Call<EmpLeaveStatusResponse>,
             t: Throwable
         ) {
             // Dismissing before the context check closes the dialog even when detached, though
             // the early return then skips hiding the panel.
             Constants.dialog!!.dismiss()
             Toast.makeText(context ?: return, t.message, Toast.LENGTH_LONG).show()
             loutbottom!!.visibility=View.GONE
         }

         override fun onResponse(
             call: Call<EmpLeaveStatusResponse>,
             response: Response<EmpLeaveStatusResponse>
         ) {
             Constants.dialog!!.dismiss()
             if (response.isSuccessful) {
                 // The three counts are shown as plain text without formatting, so a null field
                 // appears as "null".
                 EmpLeaveStatus = response.body()!!
                 loutbottom!!.visibility=View.VISIBLE
                 txttotalleave!!.text="${EmpLeaveStatus.totalLeave}"
                 txttotalconsumed!!.text="${EmpLeaveStatus.totalConsumed}"
                 txttotalremaining!!.text="${EmpLeaveStatus.pendingLeaves}"




             } else {
                 // Hiding the panel on an error keeps stale totals from a previous employee from
                 // staying visible.
                 loutbottom!!.visibility=View.GONE
             }

         }
     })
 }
    fun GetEmpListByStdAndClass()
    {
        // The dialog shown here is dismissed in both callbacks of the employee request.
        Constants.showLoadingDialog("",requireActivity())
        var mylist=ArrayList<StandardsAndClasses>()
        // Standard and class pairs from the teacher's subjects and from the classes they teach go
        // into one list, and duplicates are not removed.
        for(mm in MainHomeFragment.loggedinteacher!!.mysubjects!!)
        {

            mylist.add(StandardsAndClasses(mm.standardId,mm.classId))
        }
        for(mm in MainHomeFragment.loggedinteacher!!.classes!!)
        {

            mylist.add(StandardsAndClasses(mm.standardId,mm.classId))
        }

        // The whole pair list goes in one request, and the server returns the matching employees.
        ApiServiceClass.doLogin()
            .CoordGetEmployeeListByStd("bearer ${Constants.token}", mylist).enqueue(object :
                Callback<ArrayList<CoordEmployeeListResponse>> {
                override fun onFailure(
                    call: Call<ArrayList<CoordEmployeeListResponse>>,
                    t: Throwable
                ) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context ?: return, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<CoordEmployeeListResponse>>,
                    response: Response<ArrayList<CoordEmployeeListResponse>>
                ) {
                    // The dialog closes before the success check, so it also closes on error
                    // responses.
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        myemplist = response.body()!!
                        // If the fragment has detached, the spinner is left without an adapter.
                        spnemplist!!.adapter =
                            CoordinatorEmpNameListAdapter(context ?: return, myemplist)
                        // An employee passed to the constructor is selected instead of the first.
                        val index = myemplist.indexOfFirst { it.employeeId == selectedemployee?.employeeId }
                        // indexOfFirst gives -1 when no id matches and 0 when the match is already
                        // the spinner's default, so only a positive index needs setSelection.
                        if (index > 0) spnemplist!!.setSelection(index)


                    }

                }
            })
    }
}
