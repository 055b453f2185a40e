/*
 * Binds discipline entries to rows showing student, date, standard-class and remarks, each row
 * with edit and delete buttons. Edit hands the row's own entry to a new AssistantDisciplineCreate
 * and swaps it into mycontainer. Delete asks for confirmation and then calls DeleteDiscipline,
 * which drops the row only when the server reports success. cxt must be a FragmentActivity, since
 * both actions cast it.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineGetListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineGetListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineaddResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One row per discipline entry. Edit opens AssistantDisciplineCreate in update mode; delete, once
 * confirmed, removes the entry (api/User/RemoveDisciplineDetail) and its row.
 */
class AssistancDisciplineAdapter(var cxt: Context, var mylist: ArrayList<AssistantDisciplineGetListResponse>) :
    RecyclerView.Adapter<AssistancDisciplineAdapter.DisciplineHolder>() {

    class DisciplineHolder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtdisstudent: TextView = rowview.findViewById(R.id.txtdisstudent)
        var txtdisdate: TextView = rowview.findViewById(R.id.txtdisdate)
        var txtdisclass: TextView = rowview.findViewById(R.id.txtdisclass)
        var txtdisremarks: TextView = rowview.findViewById(R.id.txtdisremarks)
        var btndisedit: ImageButton = rowview.findViewById(R.id.btndisedit)
        var btndisdelete: ImageButton = rowview.findViewById(R.id.btndisdelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisciplineHolder {
        val view = LayoutInflater.from(cxt).inflate(R.layout.assistantdisciplinerowitem, parent, false)
        return DisciplineHolder(view)
    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    override fun onBindViewHolder(holder: DisciplineHolder, position: Int) {
        val item = mylist[position]
        // A null date, standard or class name prints as empty text; for example, standard "5" with
        // no class name gives "5-". studentName and remarks are not guarded this way.
        holder.txtdisstudent.text = "" + item.studentName
        holder.txtdisdate.text = "" + (item.date ?: "")
        holder.txtdisclass.text = "" + (item.standardName ?: "") + "-" + (item.className ?: "")
        holder.txtdisremarks.text = "" + item.remarks

        // The position is read when the button is tapped, not at bind time, so the entry still
        // matches the row after earlier rows were removed.
        holder.btndisedit.setOnClickListener {
            val myfragment = AssistantDisciplineCreate()
            myfragment.type = "update"
            myfragment.selectedDisciplineData = mylist[holder.adapterPosition]
            (cxt as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.mycontainer, myfragment).commit()
        }

        holder.btndisdelete.setOnClickListener {
            // Captured before the dialog opens; DeleteDiscipline later removes the entry at this
            // index.
            val pos = holder.adapterPosition
            AlertDialog.Builder(cxt)
                .setMessage("Are you sure want to delete Discipline?")
                .setPositiveButton("Yes") { dialog, _ ->
                    dialog.dismiss()
                    DeleteDiscipline(pos)
                }
                .setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * Shows the loading dialog, then sends the logged-in employee id and the entry's disciplineId
     * with the bearer token, and handles the reply asynchronously. A successful HTTP reply always
     * toasts the server message, while a non-successful one only closes the dialog.
     */
    fun DeleteDiscipline(position: Int) {
        Constants.showLoadingDialog("", cxt as FragmentActivity)
        val param = AssistantDisciplineGetListParameter(
            LoginActvity.myloginresponse!!.employeeId.toInt(),
            mylist[position].disciplineId
        )
        ApiServiceClass.doLogin().AssistantRemoveDisciplineDetail("bearer " + Constants.token, param)
            .enqueue(object : Callback<AssistantDisciplineaddResponse> {
                override fun onResponse(
                    call: Call<AssistantDisciplineaddResponse>,
                    response: Response<AssistantDisciplineaddResponse>
                ) {
                    Constants.dialog!!.dismiss()
                    if (response.isSuccessful) {
                        val mydata = response.body()!!
                        // Status is compared case-insensitively, so "success" or "SUCCESS" also
                        // removes the row.
                        if (mydata.status.equals("Success", true)) {
                            mylist.removeAt(position)
                            // Redraws every row, so the positions shown and adapterPosition agree
                            // with the shortened list.
                            notifyDataSetChanged()
                        }
                        Toast.makeText(cxt, mydata.msg, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<AssistantDisciplineaddResponse>, t: Throwable) {
                    // A network or parsing failure closes the dialog and toasts the exception
                    // message, leaving the list unchanged.
                    Constants.dialog!!.dismiss()
                    Toast.makeText(cxt, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
