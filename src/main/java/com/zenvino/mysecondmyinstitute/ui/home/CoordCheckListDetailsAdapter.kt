/*
 * Backs a RecyclerView of saved check list days. Binding turns each day's item list into a
 * multi-line summary and wires two actions. A row tap opens the update screen for the entry at the
 * holder's current position. The delete button asks for confirmation before RemoveCheckList sends
 * the day's detail id. The list changes only after the server answers without an Error status, and
 * then every row is redrawn. Both actions cast the context, so it must be a FragmentActivity.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAddEmpCheckListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDeleteLectureDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDeleteLectureDetailResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Rows of CoordCheckListFragment: one saved check list day each (date and items). A tap opens
 * CoordUpdateCheckList; delete removes the day through api/Coordinator/RemoveCheckListDetail.
 */
class CoordCheckListDetailsAdapter(var cxt: Context, var mylist: ArrayList<AssistantAddEmpCheckListParameter>) :
    RecyclerView.Adapter<CoordCheckListDetailsAdapter.CheckListHolder>() {

    class CheckListHolder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtcldate: TextView = rowview.findViewById(R.id.txtcldate)
        var txtclitems: TextView = rowview.findViewById(R.id.txtclitems)
        var btncldelete: ImageButton = rowview.findViewById(R.id.btncldelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckListHolder {
        return CheckListHolder(LayoutInflater.from(cxt).inflate(R.layout.coordchecklistrowitem, parent, false))
    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    override fun onBindViewHolder(holder: CheckListHolder, position: Int) {
        val entry = mylist[position]
        holder.txtcldate.text = entry.date
        // Example: two items, the first ticked, give the first mark and its name, a newline, then
        // the second mark and its name. The trailing newline is dropped by trim below.
        var items = ""
        for (item in entry.List) {
            items += (if (item.status) "\u2713 " else "\u2717 ") + item.checklistName + "\n"
        }
        holder.txtclitems.text = items.trim()
        // The entry is read from holder.adapterPosition at tap time rather than the bound
        // position, so it stays correct after rows above are removed.
        holder.itemView.setOnClickListener {
            (cxt as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.mycontainer, CoordUpdateCheckList(mylist[holder.adapterPosition])).commit()
        }
        holder.btncldelete.setOnClickListener {
            // Despite its name, this is the dialog itself; the confirm handler closes it after
            // starting the delete.
            val dialogBuilder = AlertDialog.Builder(cxt).create()
            val dialogView = LayoutInflater.from(cxt).inflate(R.layout.alertdialogforlogout, null)
            // The logout dialog layout is reused with its question replaced, and only btnconfirm
            // gets a handler here.
            dialogView.findViewById<TextView>(R.id.txtquestion).setText("Are you sure want to delete Checklist?")
            dialogView.findViewById<Button>(R.id.btnconfirm).setOnClickListener {
                RemoveCheckList(mylist[holder.adapterPosition])
                dialogBuilder.dismiss()
            }
            dialogBuilder.setView(dialogView)
            dialogBuilder.show()
        }
    }

    fun RemoveCheckList(entry: AssistantAddEmpCheckListParameter) {
        Constants.showLoadingDialog("", cxt as FragmentActivity)
        // Only the entry's ChecklistDtetailId is sent; its date and items are not.
        val param = AssistantDeleteLectureDetailParameter(entry.ChecklistDtetailId)
        ApiServiceClass.doLogin().CoordChecklistRemove("bearer " + Constants.token, param)
            .enqueue(object : Callback<AssistantDeleteLectureDetailResponse> {
                override fun onResponse(
                    call: Call<AssistantDeleteLectureDetailResponse>,
                    response: Response<AssistantDeleteLectureDetailResponse>
                ) {
                    Constants.dialog!!.dismiss()
                    // A non-success HTTP answer only closes the loading dialog and shows no
                    // message.
                    if (response.isSuccessful) {
                        val mydata = response.body()!!
                        if (!mydata.status.equals("Error", true)) {
                            // The entry is removed by object rather than by position, because
                            // positions may have shifted while the request was running.
                            mylist.remove(entry)
                            notifyDataSetChanged()
                        }
                        Toast.makeText(cxt, mydata.message, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<AssistantDeleteLectureDetailResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(cxt, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
