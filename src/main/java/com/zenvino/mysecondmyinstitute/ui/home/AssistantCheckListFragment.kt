/*
 * Shows the logged-in employee's saved check list days, with an inline editor for adding or
 * updating one. Loading fills checklistdata and a new AssistantCheckListAdapter. The add button or
 * a row tap fills the editor state (editingid, selecteddate, edititems) through ShowEditor.
 * SaveCheckList sends that state to the add or update endpoint and reloads the list on success.
 * Every request opens the loading dialog first and closes it in both callbacks, which reach the
 * fragment through context!!, so replies must arrive while the fragment is attached.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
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
import com.zenvino.mysecondmyinstitute.ui.AssistantAddEmpCheckListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantEmpCheckListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantEmpCheckListResponse
import com.zenvino.mysecondmyinstitute.ui.GetAddAttendanceDataResponse

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The logged-in employee's own check list: the saved days (api/Assistant/GetChecklistDetailList),
 * a day's list added (GetEmployeeChecklist, then AddChecklistDetail) or updated
 * (UpdateChecklistDetail), and a saved day removed (RemoveCheckListDetail).
 */
class AssistantCheckListFragment : Fragment() {
    lateinit var recchecklist: RecyclerView
    lateinit var cadcolist: CardView
    lateinit var loutedit: LinearLayout
    lateinit var lbleditmode: TextView
    lateinit var btncldate: Button
    lateinit var loutitems: LinearLayout
    lateinit var btnclsave: Button
    /**
     * Replaced wholesale by each reload; the adapter holds this same list object.
     */
    var checklistdata: ArrayList<AssistantAddEmpCheckListParameter> = ArrayList()
    var adapter: AssistantCheckListAdapter? = null

    /** The day being edited: ChecklistDtetailId 0 adds a new day, any other id updates it. */
    var editingid = 0
    /**
     * Date sent by SaveCheckList: yyyy-MM-dd for a new day or after a pick, and for a saved day
     * the date string the server returned.
     */
    var selecteddate = ""
    /**
     * Items shown in the editor; the checkboxes flip their status fields, and they are sent as
     * they stand on save.
     */
    var edititems: ArrayList<AssistantEmpCheckListResponse> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.assistantchecklist, container, false)
        view.findViewById<ImageButton>(R.id.btnassattback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        recchecklist = view.findViewById(R.id.recchecklist)
        // Added once here; each reload only swaps the adapter, so dividers do not stack.
        recchecklist.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        cadcolist = view.findViewById(R.id.cadcolist)
        // Hidden until a reload returns at least one day.
        cadcolist.visibility = View.GONE
        loutedit = view.findViewById(R.id.loutedit)
        // The editor stays hidden until ShowEditor fills it.
        loutedit.visibility = View.GONE
        lbleditmode = view.findViewById(R.id.lbleditmode)
        btncldate = view.findViewById(R.id.btncldate)
        loutitems = view.findViewById(R.id.loutitems)
        btnclsave = view.findViewById(R.id.btnclsave)

        view.findViewById<ImageButton>(R.id.btnadd).setOnClickListener {
            // Fetches the employee's check list items and opens the editor for a new day.
            GetEmployeeChecklist()
        }
        view.findViewById<Button>(R.id.btnclcancel).setOnClickListener {
            // Cancel only hides the editor. The next ShowEditor overwrites editingid, selecteddate
            // and edititems, so nothing from the cancelled edit is kept or sent.
            loutedit.visibility = View.GONE
        }
        btncldate.setOnClickListener {
            // The label takes the picker's display text and selecteddate takes its sqlDate, which
            // must be non-null or the !! throws.
            MyUtilities().setDate(requireActivity(), object : DateInterface {
                override fun returnData(retdate: String?, sqlDate: String?, calender: Calendar?) {
                    btncldate.text = retdate
                    selecteddate = sqlDate!!
                }
            })
        }
        btnclsave.setOnClickListener {
            SaveCheckList()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has assigned the lateinit views that the reply handler touches.
        GetCheckListDetails()
    }

    /**
     * Throws if no login response is stored, because of the !! on myloginresponse.
     */
    fun employeeId(): Int {
        return LoginActvity.myloginresponse!!.employeeId.toInt()
    }

    /**
     * Reloads all saved days. Each successful reply replaces checklistdata and sets a fresh
     * adapter and layout manager. An empty list or a non-successful reply hides the card and
     * toasts "No Checklist Found.".
     */
    fun GetCheckListDetails() {
        Constants.showLoadingDialog("", requireActivity())
        val params = AssistantEmpCheckListParameter(employeeId())
        ApiServiceClass.doLogin().AssistantGetChecklistDetails("bearer " + Constants.token, params)
            .enqueue(object : Callback<ArrayList<AssistantAddEmpCheckListParameter>> {
                override fun onResponse(
                    call: Call<ArrayList<AssistantAddEmpCheckListParameter>>,
                    response: Response<ArrayList<AssistantAddEmpCheckListParameter>>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        // A successful reply with no body throws here through !!.
                        checklistdata = response.body()!!
                        adapter = AssistantCheckListAdapter(this@AssistantCheckListFragment, checklistdata)
                        recchecklist.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                        recchecklist.adapter = adapter
                        if (checklistdata.size > 0) {
                            cadcolist.visibility = View.VISIBLE
                        } else {
                            cadcolist.visibility = View.GONE
                            Toast.makeText(context!!, "No Checklist Found.", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        cadcolist.visibility = View.GONE
                        Toast.makeText(context!!, "No Checklist Found.", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<ArrayList<AssistantAddEmpCheckListParameter>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }

    /** A new day: today's date and the employee's check list items, none ticked. */
    fun GetEmployeeChecklist() {
        Constants.showLoadingDialog("", requireActivity())
        val params = AssistantEmpCheckListParameter(employeeId())
        ApiServiceClass.doLogin().AssistantGetEmployeeChecklist("bearer " + Constants.token, params)
            .enqueue(object : Callback<ArrayList<AssistantEmpCheckListResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<AssistantEmpCheckListResponse>>,
                    response: Response<ArrayList<AssistantEmpCheckListResponse>>
                ) {
                    Constants.dialog!!.dismiss()
                    // On a non-successful reply the dialog closes and the editor stays as it was,
                    // with no message.
                    if (response.isSuccessful) {
                        val cal = Calendar.getInstance()
                        // Id 0 marks a new day. The same instant goes out as yyyy-MM-dd for the
                        // server and as dd-MMM-yyyy for the date button.
                        ShowEditor(
                            0,
                            SimpleDateFormat("yyyy-MM-dd").format(cal.time),
                            SimpleDateFormat("dd-MMM-yyyy").format(cal.time),
                            response.body()!!
                        )
                    }
                }

                override fun onFailure(call: Call<ArrayList<AssistantEmpCheckListResponse>>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }

    /** A saved day: its date and its items as saved. */
    fun EditCheckList(entry: AssistantAddEmpCheckListParameter) {
        val items = ArrayList<AssistantEmpCheckListResponse>()
        for (item in entry.List) {
            // ShowEditor receives copy() of each item rather than the items of entry.List.
            items.add(item.copy())
        }
        // The saved date fills both the server value and the label, so the button shows the
        // server's format rather than dd-MMM-yyyy.
        ShowEditor(entry.ChecklistDtetailId, entry.date, entry.date, items)
    }

    fun ShowEditor(id: Int, sqldate: String, datetext: String, items: ArrayList<AssistantEmpCheckListResponse>) {
        // Sets all three fields that SaveCheckList sends; the date picker can still change
        // selecteddate afterwards.
        editingid = id
        selecteddate = sqldate
        edititems = items
        btncldate.text = datetext
        // Id 0 gives the add title and a Save button; any other id gives the update title and an
        // Update button.
        lbleditmode.text = if (id == 0) "Add Check List" else "Update Check List"
        btnclsave.text = if (id == 0) "Save" else "Update"
        // Clears the previous checkboxes so items do not pile up across repeated openings.
        loutitems.removeAllViews()
        for (item in edititems) {
            val chk = CheckBox(requireContext())
            chk.text = item.checklistName
            chk.isChecked = item.status
            // Set after isChecked so the initial state does not pass through the listener; later
            // taps write straight into the item in edititems.
            chk.setOnCheckedChangeListener { _, checked -> item.status = checked }
            loutitems.addView(chk)
        }
        loutedit.visibility = View.VISIBLE
    }

    fun SaveCheckList() {
        Constants.showLoadingDialog("", requireActivity())
        // Built from the current editor state; both endpoints receive the same parameter shape.
        val param = AssistantAddEmpCheckListParameter(editingid, selecteddate, employeeId(), edititems)
        val api = ApiServiceClass.doLogin()
        // editingid 0 posts to GetAddCheckListDetails; any other id posts to
        // GetUpdateCheckListDetails.
        val call = if (editingid == 0)
            api.GetAddCheckListDetails("bearer " + Constants.token, param)
        else
            api.GetUpdateCheckListDetails("bearer " + Constants.token, param)
        call.enqueue(object : Callback<GetAddAttendanceDataResponse> {
            override fun onResponse(call: Call<GetAddAttendanceDataResponse>, response: Response<GetAddAttendanceDataResponse>) {
                Constants.dialog!!.dismiss()
                if (response.isSuccessful) {
                    val mydata = response.body()!!
                    Toast.makeText(context!!, mydata.message, Toast.LENGTH_LONG).show()
                    // Any status except a case-insensitive "Error" counts as saved: the editor
                    // closes and the list reloads. On "Error" the editor stays open with its
                    // ticks, ready for another try.
                    if (!mydata.status.equals("Error", true)) {
                        loutedit.visibility = View.GONE
                        GetCheckListDetails()
                    }
                }
            }

            override fun onFailure(call: Call<GetAddAttendanceDataResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Asks first; on Yes, sends the employee id and the day's ChecklistDtetailId to the remove
     * endpoint.
     */
    fun RemoveCheckList(entry: AssistantAddEmpCheckListParameter) {
        AlertDialog.Builder(requireContext())
            .setMessage("Are you sure want to delete Checklist?")
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                Constants.showLoadingDialog("", requireActivity())
                val param = AssistantEmpCheckListParameter(employeeId(), entry.ChecklistDtetailId)
                ApiServiceClass.doLogin().AssistantRemoveCheckListDetail("bearer " + Constants.token, param)
                    .enqueue(object : Callback<GetAddAttendanceDataResponse> {
                        override fun onResponse(call: Call<GetAddAttendanceDataResponse>, response: Response<GetAddAttendanceDataResponse>) {
                            Constants.dialog!!.dismiss()
                            if (response.isSuccessful) {
                                Toast.makeText(context!!, response.body()!!.message, Toast.LENGTH_LONG).show()
                                // Reloads after any successful HTTP reply, whatever its status,
                                // after toasting the server message.
                                GetCheckListDetails()
                            }
                        }

                        override fun onFailure(call: Call<GetAddAttendanceDataResponse>, t: Throwable) {
                            Constants.dialog!!.dismiss()
                            Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                        }
                    })
            }
            .setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}

/** One row per saved day: the date and its ticked items; tap or edit updates it, delete removes it. */
class AssistantCheckListAdapter(
    val fragment: AssistantCheckListFragment,
    val mylist: ArrayList<AssistantAddEmpCheckListParameter>
) : RecyclerView.Adapter<AssistantCheckListAdapter.CheckListHolder>() {

    class CheckListHolder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtcldate: TextView = rowview.findViewById(R.id.txtcldate)
        var txtclitems: TextView = rowview.findViewById(R.id.txtclitems)
        var btncledit: ImageButton = rowview.findViewById(R.id.btncledit)
        var btncldelete: ImageButton = rowview.findViewById(R.id.btncldelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckListHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.assistantchecklistrowitem, parent, false)
        return CheckListHolder(view)
    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    /**
     * Lists each item as a tick or cross mark, its name and a newline, and trim drops the last
     * newline. Example: A ticked and B not gives the tick line for A, a newline, then the cross
     * line for B.
     */
    override fun onBindViewHolder(holder: CheckListHolder, position: Int) {
        val entry = mylist[position]
        holder.txtcldate.text = entry.date
        var items = ""
        for (item in entry.List) {
            items += (if (item.status) "\u2713 " else "\u2717 ") + item.checklistName + "\n"
        }
        holder.txtclitems.text = items.trim()
        // A row tap and the edit button both open the editor; the position is read at tap time, so
        // the entry matches the row shown.
        holder.itemView.setOnClickListener { fragment.EditCheckList(mylist[holder.adapterPosition]) }
        holder.btncledit.setOnClickListener { fragment.EditCheckList(mylist[holder.adapterPosition]) }
        // Delete goes through the fragment, so the confirmation and the reload run there.
        holder.btncldelete.setOnClickListener { fragment.RemoveCheckList(mylist[holder.adapterPosition]) }
    }
}
