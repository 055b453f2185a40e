/*
 * Edits or removes one saved check list entry. onCreateView inflates the shared check list layout
 * and locks the employee spinner to the entry's employee. It copies the entry's items into
 * checkitems, builds check boxes on those copies, and wires Update and Remove to the entry. Update
 * sends the entry's ids with selecteddate and the edited copies. Remove sends only the detail id
 * and goes back unless the server reports an error status.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAddEmpCheckListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDeleteLectureDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDeleteLectureDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantEmpCheckListResponse
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeeListResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One saved check list day of CoordCheckListFragment (the employee is
 * CoordCheckListFragment.sempname): its date and items as ticks. Update →
 * api/Coordinator/UpdateChecklistDetail; Remove → api/Coordinator/RemoveCheckListDetail; both go
 * back to CoordCheckListFragment.
 */
class CoordUpdateCheckList() : Fragment() {
    /**
     * Null when the fragment is built through the no-arg constructor. Then only the date button is
     * set up; the spinner, items and Update and Remove actions are not.
     */
    var checklist: AssistantAddEmpCheckListParameter? = null
    lateinit var btncldate: Button
    /**
     * The date sent on Update. It starts as the entry's date and is replaced by
     * checkListDateButton's callback.
     */
    var selecteddate = ""
    /**
     * Holds the copies the check boxes edit. These are the items UpdateCheckList sends.
     */
    var checkitems = ArrayList<AssistantEmpCheckListResponse>()

    constructor(entry: AssistantAddEmpCheckListParameter) : this() {
        checklist = entry
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflateCheckList(inflater, container, R.string.coord_update_checklist)
        btncldate = view.findViewById(R.id.btncldate)
        val btnsave = view.findViewById<Button>(R.id.btnclsave)
        btnsave.setText(R.string.coord_update)
        val entry = checklist
        if (entry != null) {
            val spnclname = view.findViewById<Spinner>(R.id.spnclname)
            // A single-item adapter built from the entry's EmployeeId and
            // CoordCheckListFragment.sempname, then disabled, so the employee cannot be changed
            // here. The shown name is whatever sempname holds at this moment.
            spnclname.adapter = CoordinatorEmpNameListAdapter(
                requireContext(),
                arrayListOf(CoordEmployeeListResponse(entry.EmployeeId, CoordCheckListFragment.sempname))
            )
            spnclname.isEnabled = false
            selecteddate = entry.date
            btncldate.text = entry.date
            // The ticks are made on copies, so the list screen's rows stay as saved until Update.
            checkitems = ArrayList(entry.List.map { it.copy() })
            addCheckBoxes(view.findViewById(R.id.loutitems), checkitems)
            // The handlers get the original entry only for its ids. The edited date and ticks come
            // from selecteddate and checkitems.
            btnsave.setOnClickListener { UpdateCheckList(entry) }
            view.findViewById<Button>(R.id.btnclremove).setOnClickListener { RemoveCheckList(entry) }
        }
        // Wired even without an entry, so the date can still be picked.
        checkListDateButton(btncldate) { selecteddate = it }
        return view
    }

    fun UpdateCheckList(entry: AssistantAddEmpCheckListParameter) {
        Constants.showLoadingDialog("", requireActivity())
        // ChecklistDtetailId and EmployeeId are kept from the entry; only the date and items
        // change. Reply handling goes to sendCheckList, together with the text for a failed
        // update.
        val param = AssistantAddEmpCheckListParameter(entry.ChecklistDtetailId, selecteddate, entry.EmployeeId, checkitems)
        sendCheckList(ApiServiceClass.doLogin().CoordGetUpdateCheckListDetails("bearer " + Constants.token, param), "Checklist not updated.")
    }

    fun RemoveCheckList(entry: AssistantAddEmpCheckListParameter) {
        Constants.showLoadingDialog("", requireActivity())
        val param = AssistantDeleteLectureDetailParameter(entry.ChecklistDtetailId)
        ApiServiceClass.doLogin().CoordChecklistRemove("bearer " + Constants.token, param)
            .enqueue(object : Callback<AssistantDeleteLectureDetailResponse> {
                override fun onResponse(
                    call: Call<AssistantDeleteLectureDetailResponse>,
                    response: Response<AssistantDeleteLectureDetailResponse>
                ) {
                    // Dismissed first, so the loading dialog closes on every reply.
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        val mydata = response.body()!!
                        Toast.makeText(context!!, mydata.message, Toast.LENGTH_LONG).show()
                        // The message is shown before the status check. Any casing of "error"
                        // keeps this screen open; any other status goes back. A non-2xx reply
                        // shows nothing.
                        if (!mydata.status.equals("Error", true)) {
                            requireActivity().onBackPressed()
                        }
                    }
                }

                override fun onFailure(call: Call<AssistantDeleteLectureDetailResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
