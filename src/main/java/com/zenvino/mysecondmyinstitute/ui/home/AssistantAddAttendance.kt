/*
 * Shows one screen that either records a new attendance sheet or edits a saved one, chosen by the
 * btnid argument: 0 means add, and any other value loads the saved sheet. onViewCreated reads the
 * arguments, fills the header and calls getStudentListAPICall. That call fetches either the
 * class's students or the saved attendance detail into the companion lists and binds a matching
 * adapter. The save button runs addStudentAttendace, which checks the date and the list and then
 * sends an add or update request; a successful reply opens AssistantPDF with the same list, date
 * and header texts. The companion fields are shared by every instance, so each fetch resets its
 * own list before filling it.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiClass
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceDetailResponse
import com.zenvino.mysecondmyinstitute.ui.GetAddAttendanceDataParameter
import com.zenvino.mysecondmyinstitute.ui.GetAddAttendanceDataResponse
import com.zenvino.mysecondmyinstitute.ui.GetStudentListDataParameter
import com.zenvino.mysecondmyinstitute.ui.GetStudentListDataResponse
import com.zenvino.mysecondmyinstitute.ui.GetUpdateAttendanceDataParameter
import com.zenvino.mysecondmyinstitute.ui.StudentList
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the ids read from the arguments, the subjects used by add mode and the picked date. Its
 * views are bound in onCreateView and must exist before onViewCreated and the network callbacks
 * touch them.
 */
class AssistantAddAttendance() : Fragment() {
    var divid: Int? = null
    var stdid: Int? = null
    /**
     * Comes from the attid argument. getInt gives 0 when the key is missing, and add requests
     * still send that value.
     */
    var attendId: Int? = null
    lateinit var txttitle: TextView
    var btnAddAttendance: Button? = null

    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var selectedclass: TeachersSubjects? = null

    lateinit var btnDate: Button
    var txtmedium: TextView? = null
    var txtstandard: TextView? = null
    var txtclass: TextView? = null

    var lstaddattendance: RecyclerView? = null
    /**
     * Holds the date in yyyy-MM-dd form for the API, while btnDate shows it as dd-MMM-yyyy. An
     * empty value blocks saving in addStudentAttendace.
     */
    var date: String = ""
    /**
     * Read from the login response when the fragment object is built, not when its view is
     * created. The add-mode student fetch requires it through year!!.
     */
    var year: Int? = LoginActvity.myloginresponse?.year?.toInt()

    /**
     * Add mode reads all three subjects with !!, so it must be opened through this constructor;
     * the no-argument one leaves them null until onCreate reads them back after a recreation.
     */
    constructor(sm: TeachersSubjects,ss:TeachersSubjects,sclass:TeachersSubjects) : this() {
        this.selectedmedium = sm
        this.selectedstandard = ss
        this.selectedclass = sclass
    }

    companion object {
        /**
         * Shared across instances. The save path sends an update only when this is 1, while
         * onViewCreated and getStudentListAPICall test it against 0.
         */
        var btnid: Int? = null
        /**
         * Students fetched for add mode, kept in the companion so they outlive the fragment
         * instance. Null means no fetch has succeeded for the current screen.
         */
        var getStudentListData: ArrayList<GetStudentListDataResponse>? = null
        /**
         * Rows sent with either request and handed to AssistantPDF. Update mode fills it from the
         * attendance detail; an add rebuilds it from getStudentListData just before sending.
         */
        var updatestudentlist = ArrayList<StudentList>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val root = inflater.inflate(R.layout.assistantaddattendance, container, false)

        txttitle = root.findViewById(R.id.lbltitle)

        val Back = root.findViewById<ImageButton>(R.id.btnaddnewattback)

        Back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        lstaddattendance = root.findViewById(R.id.lstAddAttendance)
        txtstandard = root.findViewById(R.id.txtstandard)
        txtclass = root.findViewById(R.id.txtclass)
        txtmedium = root.findViewById(R.id.txtmedium)
        btnDate = root.findViewById(R.id.btnaddattendaceDate)


        // Starts both the shown text and the API date at today, so saving without opening the
        // picker records today's date.
        val f = SimpleDateFormat("dd-MMM-yyyy");
        val c = Calendar.getInstance()
        val d = f.format(c.time)
        btnDate.text = "" + d

        val f1 = SimpleDateFormat("yyyy-MM-dd");
        val c1 = Calendar.getInstance()
        val d1 = f1.format(c1.time)
        date = "" + d1

        // The picker always opens on today, not on the date already chosen, because it reads a
        // fresh Calendar on every click.
        btnDate.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month: Int = calendar.get(Calendar.MONTH)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

            // Shows the picked day on the button and keeps it in API format
            val datePickerDialog = DatePickerDialog(
                requireContext(),
                DatePickerDialog.OnDateSetListener { _, selectedYear, monthOfYear, dayOfMonth ->
                    val selected = Calendar.getInstance()
                    // The picker's month is zero-based and Calendar.set also takes a zero-based
                    // month, so it is passed unchanged. For example, month index 2 prints as 03
                    // through the MM pattern.
                    selected.set(selectedYear, monthOfYear, dayOfMonth)
                    btnDate.text = SimpleDateFormat("dd-MMM-yyyy").format(selected.time)
                    date = SimpleDateFormat("yyyy-MM-dd").format(selected.time)
                },
                year,
                month,
                day
            )
            datePickerDialog.show()

        }

        btnAddAttendance = root.findViewById(R.id.btnaddAttent_save)
        // The click only validates and dispatches; addStudentAttendace picks the request from
        // btnid.
        btnAddAttendance!!.setOnClickListener {
            addStudentAttendace()
        }


        return root


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was opened without a bundle. getInt returns 0
        // for any missing key, so a bundle without btnid opens add mode.
        stdid = requireArguments().getInt("stdid")
        divid = requireArguments().getInt("divid")
        btnid = requireArguments().getInt("btnid")
        attendId = requireArguments().getInt("attid")


        // Update mode takes the date and header names from the arguments and puts the date text on
        // the button without reformatting it. The !! on each getString requires those keys to be
        // present.
        if (btnid != 0) {
            btnAddAttendance!!.text = "Update"
            txttitle.text = "Update Attendance"
            date = requireArguments().getString("attdate")!!
            btnDate.text = date
            txtstandard!!.text = requireArguments().getString("StandardName")!!
            txtmedium!!.text = requireArguments().getString("MediumdName")!!
            txtclass!!.text = requireArguments().getString("ClassName")!!


        } else {
            // Add mode needs the three subjects from the constructor or from the restore in
            // onCreate; if any of them is null, the !! below throws.
            btnAddAttendance!!.text = "Save"
            txttitle.text = "Add Attendance"

            txtstandard!!.text = "" + selectedstandard!!.standardName
            txtclass!!.text = "" + selectedclass!!.className
            txtmedium!!.text = "" + selectedmedium!!.mediumName

        }
        // Runs after the arguments are read, because the fetch chooses its branch from the btnid
        // just stored.
        getStudentListAPICall()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment gets a saved bundle; on a first launch the constructor values
        // stay in place.
        if (savedInstanceState != null) {
            selectedmedium = savedInstanceState.getSerializable("selectedmedium") as TeachersSubjects?
            selectedstandard = savedInstanceState.getSerializable("selectedstandard") as TeachersSubjects?
            selectedclass = savedInstanceState.getSerializable("selectedclass") as TeachersSubjects?
        }
    }

    /**
     * Writes the same three keys that onCreate reads back, so the names must stay in step.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("selectedmedium", selectedmedium)
        outState.putSerializable("selectedstandard", selectedstandard)
        outState.putSerializable("selectedclass", selectedclass)
    }

    /**
     * The checks run in order and stop at the first one that fails: the date, then the standard,
     * then the student list.
     */
    fun addStudentAttendace() {
        if (date.length == 0) {
            Toast.makeText(context, "Select Date", Toast.LENGTH_LONG).show()
        } else if (stdid.toString().length == 0) {
            Toast.makeText(context, "Standard Not Found", Toast.LENGTH_LONG).show()
        } else if (if (btnid != 1) getStudentListData == null else updatestudentlist.isEmpty()) {
            Toast.makeText(context, "No Student Found", Toast.LENGTH_LONG).show()
        } else {
            // Only a btnid of exactly 1 takes the update call; 0 or any other value sends an add.
            if (btnid != 1) {
                addattendanceAPICALL()
            } else {
                updateAttendanceAPICALL()
            }
        }
    }

    /**
     * Sends the edited rows under the existing attendId. The loading dialog shown here is
     * dismissed in every callback branch before the isAdded check, so it closes even when the
     * screen is gone.
     */
    fun updateAttendanceAPICALL() {
        Constants.showLoadingDialog("", requireActivity())
        val updateAttendance =
            GetUpdateAttendanceDataParameter(
                attendId!!,
                date,
                stdid.toString(),
                divid.toString(),
                updatestudentlist
            )

        val ac: ApiClass = ApiServiceClass.doLogin();

        ac.AssistantUpdateAttendance(
            "bearer " + LoginActvity.myloginresponse!!.token.toString(),
            updateAttendance
        )
            .enqueue(object : Callback<GetAddAttendanceDataResponse> {
                override fun onResponse(
                    call: Call<GetAddAttendanceDataResponse>,
                    response: Response<GetAddAttendanceDataResponse>
                ) {
                    if (response.isSuccessful) {
                        Constants.dialog!!.dismiss()
                        // Stops before context or activity are used once the fragment is detached.
                        if (!isAdded) return
                        Toast.makeText(
                            context, "" + response.body()!!.message.toString(), Toast.LENGTH_LONG
                        ).show()

                        // AssistantPDF receives the same list object and the header texts as
                        // shown, so it works from the rows just sent.
                        val fragment =
                            AssistantPDF(
                                updatestudentlist,
                                date,
                                txtmedium!!.text.toString(),
                                txtstandard!!.text.toString(),
                                txtclass!!.text.toString()
                            )
                        Constants.navFrag(fragment, activity!!)

                    } else {
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return
                        Toast.makeText(context, "fail", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<GetAddAttendanceDataResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    Toast.makeText(context, "Fail to add attendace", Toast.LENGTH_LONG).show()
                }
            })
    }

    fun addattendanceAPICALL() {
        // Clearing first keeps rows from an earlier press of the button from being sent twice.
        updatestudentlist.clear()
        // Requires the student list fetch to have succeeded first; addStudentAttendace does not
        // come here while getStudentListData is null.
        for (obj in getStudentListData!!) {
            // A null roll number is sent as an empty string. The id, name and status are copied as
            // they are.
            val student = StudentList(
                obj.rollNo ?: "",
                obj.studentId,
                obj.studentName,
                obj.status
            )
            updatestudentlist.add(student)
        }

        Constants.dialog!!.dismiss()
        // attendId is the attid argument, which is 0 when add mode was opened without it.
        val addattendace = GetAddAttendanceDataParameter(
            attendId!!,
            date,
            stdid.toString(),
            divid.toString(),
            updatestudentlist
        )

        val ac: ApiClass = ApiServiceClass.doLogin();

        ac.GetAddAttendanceData(
            "bearer " + LoginActvity.myloginresponse!!.token.toString(),
            addattendace
        )
            .enqueue(object : Callback<GetAddAttendanceDataResponse> {
                override fun onResponse(
                    call: Call<GetAddAttendanceDataResponse>,
                    response: Response<GetAddAttendanceDataResponse>
                ) {
                    if (response.isSuccessful) {
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return

                        // A successful HTTP reply can still carry the status Error. Its message is
                        // then shown in a dialog, and the screen stays open instead of moving to
                        // the PDF.
                        if (response.body()!!.status == "Error") {
                            AlertDialog.Builder(context!!)
                                .setTitle("Alert")
                                .setMessage("" + response.body()!!.message.toString())
                                .setNegativeButton("OK") { dialog, _ -> dialog.dismiss() }
                                .create()
                                .show()
                        } else {
                            Toast.makeText(
                                context, "" + response.body()!!.message.toString(), Toast.LENGTH_LONG
                            ).show()

                            val fragment =
                                AssistantPDF(
                                    updatestudentlist,
                                    date,
                                    txtmedium!!.text.toString(),
                                    txtstandard!!.text.toString(),
                                    txtclass!!.text.toString()
                                )
                            Constants.navFrag(fragment, activity!!)
                        }
                    } else {
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return
                        Toast.makeText(context, "fail", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<GetAddAttendanceDataResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    Toast.makeText(context, "Fail to add attendace", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * The branch tests btnid against 0, so this must run after onViewCreated has read the
     * arguments.
     */
    fun getStudentListAPICall() {
        if (btnid != 0) {
            // The shared list of an earlier screen must not stand in for this attendance.
            updatestudentlist = ArrayList()
            val attendanceDetail =
                AssistantAttendanceDetailParameter(attendId!!, false)

            // This request sends Constants.token, while the save requests send the token from the
            // login response.
            ApiServiceClass.doLogin()
                .AssistantGetAttendanceDetail(
                    "bearer " + Constants.token,
                    attendanceDetail
                )
                .enqueue(object : Callback<AssistantAttendanceDetailResponse> {
                    override fun onResponse(
                        call: Call<AssistantAttendanceDetailResponse>,
                        response: Response<AssistantAttendanceDetailResponse>
                    ) {
                        // No loading dialog is shown for this fetch, so a detached fragment can
                        // simply return.
                        if (!isAdded) return
                        // Any exception here, including a null body, is printed and shown as a
                        // failure, and the list stays empty.
                        try {
                            // The companion list is replaced by the list in the reply, so the
                            // adapter and a later update request work on the same object.
                            updatestudentlist = response.body()!!.list
                            lstaddattendance!!.adapter =
                                AssistantUpdateStudentListAdapter(
                                    updatestudentlist,
                                    context!!
                                )

                            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
                            lstaddattendance!!.layoutManager = layoutManager

                            lstaddattendance!!.adapter!!.notifyDataSetChanged()

                            val decoration = DividerItemDecoration(
                                context!!,
                                DividerItemDecoration.VERTICAL
                            )
                            // Each successful fetch adds one more divider decoration to this
                            // RecyclerView.
                            lstaddattendance!!.addItemDecoration(decoration)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(context, "Something Wrong...", Toast.LENGTH_LONG).show()
                        }

                    }

                    override fun onFailure(
                        call: Call<AssistantAttendanceDetailResponse>,
                        t: Throwable
                    ) {
                        if (!isAdded) return
                        Toast.makeText(context, "Something Wrong...", Toast.LENGTH_LONG).show()
                    }
                })
        } else {
            // The loading dialog is shown only in add mode, and every callback below dismisses it
            // first.
            Constants.showLoadingDialog("", requireActivity())
            // An earlier class's students must not be saved for this one if this fetch fails.
            getStudentListData = null

            // stdid, divid and year must be non-null here. Ids missing from the arguments arrive
            // as 0, not null.
            val getStudent = GetStudentListDataParameter(
                stdid!!,
                divid!!,
                year!!
            )
            ApiServiceClass.doLogin()
                .GetStudentListData("bearer " + Constants.token, getStudent)
                .enqueue(object : Callback<ArrayList<GetStudentListDataResponse>> {
                    override fun onResponse(
                        call: Call<ArrayList<GetStudentListDataResponse>>,
                        response: Response<ArrayList<GetStudentListDataResponse>>
                    ) {
                        if (response.isSuccessful) {
                            Constants.dialog!!.dismiss()
                            if (!isAdded) return
                            // Stored in the companion so that addStudentAttendace and
                            // addattendanceAPICALL can read it after this callback.
                            getStudentListData = response.body()!!
                            // Each student starts with status true before display, so a list that
                            // is never changed is saved with that status for everyone.
                            for (obj in getStudentListData!!) {
                                obj.status = true
                            }

                            lstaddattendance!!.adapter =
                                AssistantStudentListAdapter(
                                    getStudentListData!!,
                                    context!!
                                )
                            val layoutManager =
                                LinearLayoutManager(
                                    context,
                                    LinearLayoutManager.VERTICAL,
                                    false
                                )
                            lstaddattendance!!.layoutManager = layoutManager

                            lstaddattendance!!.adapter!!.notifyDataSetChanged()

                            val decoration = DividerItemDecoration(
                                context!!,
                                DividerItemDecoration.VERTICAL
                            )
                            lstaddattendance!!.addItemDecoration(decoration)


                        } else {
                            Constants.dialog!!.dismiss()
                            if (!isAdded) return
                            // On an error reply getStudentListData stays null, so a later save
                            // attempt reports No Student Found.
                            Toast.makeText(context, "No Student Found", Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onFailure(
                        call: Call<ArrayList<GetStudentListDataResponse>>,
                        t: Throwable
                    ) {
                        // A failed call also leaves getStudentListData null, which blocks saving
                        // in the same way.
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return
                        Toast.makeText(context, "Something Wrong...", Toast.LENGTH_LONG)
                            .show()
                    }
                })

        }
    }
}
