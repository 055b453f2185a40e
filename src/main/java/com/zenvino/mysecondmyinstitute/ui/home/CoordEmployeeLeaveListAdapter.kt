/*
 * Lists employee leave records in a RecyclerView and, when the host screen allows it, lets the
 * user edit or delete them. Each bind fills the five text fields from mylist and asks canEdit()
 * whether to show the edit and delete buttons. Edit replaces R.id.mycontainer with
 * CoordEmpAddLeaveFragment in "update" mode for the tapped record. Delete asks for confirmation,
 * then DeleteLeave calls the remove route with the record's leaveId. The row is dropped from
 * mylist unless the server reports an error status.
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
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeAddLeaveParameter
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeAddLeaveResponse
import com.zenvino.mysecondmyinstitute.ui.CoordRemoveEmployeeLeaveParameter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One row per leave. Edit and delete are shown only when the host screen in R.id.mycontainer is
 * CoordEmpLeaveListFragment and it shows its add button (the "EMPLOYEE LEAVE ADD" right); an
 * assistant's own leave list gets read-only rows.
 */
class CoordEmployeeLeaveListAdapter(var cxt: Context, var mylist: ArrayList<CoordEmployeAddLeaveParameter>) :
    RecyclerView.Adapter<CoordEmployeeLeaveListAdapter.LeaveHolder>() {

    /**
     * Finds the row's views once, when a row is inflated, so rebinding a recycled row does not
     * search for them again.
     */
    class LeaveHolder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtempname: TextView = rowview.findViewById(R.id.txtempname)
        var txtfromdate: TextView = rowview.findViewById(R.id.txtfromdate)
        var txttodate: TextView = rowview.findViewById(R.id.txttodate)
        var txtnoofdays: TextView = rowview.findViewById(R.id.txtnoofdays)
        var txtreason: TextView = rowview.findViewById(R.id.txtreason)
        var btnleaveedit: ImageButton = rowview.findViewById(R.id.btnleaveedit)
        var btnleavedelete: ImageButton = rowview.findViewById(R.id.btnleavedelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaveHolder {
        val view = LayoutInflater.from(cxt).inflate(R.layout.coordempleaverowitem, parent, false)
        return LeaveHolder(view)
    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    /**
     * Takes the edit right from what is on screen, not from a flag. The context must be a
     * FragmentActivity, R.id.mycontainer must hold CoordEmpLeaveListFragment, and that fragment's
     * btncaddLeave must be VISIBLE. If any link is null (another host, no view yet, no button),
     * the comparison is false and the row stays read-only. It is checked on each bind, so a
     * visibility change shows only on rows bound after it.
     */
    fun canEdit(): Boolean {
        val host = (cxt as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.mycontainer)
        return host is CoordEmpLeaveListFragment &&
                host.view?.findViewById<View>(R.id.btncaddLeave)?.visibility == View.VISIBLE
    }

    override fun onBindViewHolder(holder: LeaveHolder, position: Int) {
        val leave = mylist[position]
        holder.txtempname.text = leave.employeeName
        holder.txtfromdate.text = "From : " + leave.fromDate
        holder.txttodate.text = "To : " + leave.toDate
        holder.txtnoofdays.text = "Days : " + leave.noOfDays
        holder.txtreason.text = leave.reason

        // Both branches set visibility because RecyclerView reuses holders. Without the else
        // branch, a holder that last showed an editable row would keep its buttons on a read-only
        // row.
        if (canEdit()) {
            holder.btnleaveedit.visibility = View.VISIBLE
            holder.btnleavedelete.visibility = View.VISIBLE
        } else {
            holder.btnleaveedit.visibility = View.GONE
            holder.btnleavedelete.visibility = View.GONE
        }

        // The record is read through holder.adapterPosition when the click happens, not from the
        // position captured at bind time.
        holder.btnleaveedit.setOnClickListener {
            val myfragment = CoordEmpAddLeaveFragment("update", mylist[holder.adapterPosition])
            (cxt as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.mycontainer, myfragment).commit()
        }

        // Reuses the logout confirmation layout with its question text replaced. Only btnconfirm
        // starts the delete, and it also closes the dialog.
        holder.btnleavedelete.setOnClickListener {
            val dialogBuilder = AlertDialog.Builder(cxt).create()
            val dialogView = LayoutInflater.from(cxt).inflate(R.layout.alertdialogforlogout, null)
            val btnconfirm = dialogView.findViewById<Button>(R.id.btnconfirm)
            val txtquestion = dialogView.findViewById<TextView>(R.id.txtquestion)
            txtquestion.setText("Are you sure want to delete Leave?")
            btnconfirm.setOnClickListener {
                DeleteLeave(holder.adapterPosition)
                dialogBuilder.dismiss()
            }
            dialogBuilder.setView(dialogView)
            dialogBuilder.show()
        }
    }

    /**
     * Shows the shared loading dialog and sends the row's leaveId with the bearer token; both
     * callbacks dismiss that dialog. The same position index is used to remove the row when the
     * reply arrives.
     */
    fun DeleteLeave(position: Int) {
        Constants.showLoadingDialog("", cxt as FragmentActivity)
        val param = CoordRemoveEmployeeLeaveParameter(mylist[position].leaveId)
        ApiServiceClass.doLogin().CoordRemoveEmployeeLeave("bearer " + Constants.token, param)
            .enqueue(object : Callback<CoordEmployeAddLeaveResponse> {
                override fun onResponse(
                    call: Call<CoordEmployeAddLeaveResponse>,
                    response: Response<CoordEmployeAddLeaveResponse>
                ) {
                    // Dismissed first, so the loading dialog closes on every reply, whatever it
                    // holds.
                    Constants.dialog!!.dismiss()
                    // A non-2xx reply shows no toast and leaves the list as it is.
                    if (response.isSuccessful) {
                        val mydata = response.body()!!
                        // The status check ignores case: "error", "ERROR" and "Error" all keep the
                        // row, and any other status removes it. The server's message is shown in
                        // both cases.
                        if (!mydata.status.equals("Error", true)) {
                            mylist.removeAt(position)
                            // Every visible row is rebound, so canEdit() is checked again for each
                            // row.
                            notifyDataSetChanged()
                        }
                        Toast.makeText(cxt, mydata.message, Toast.LENGTH_LONG).show()
                    }
                }

                // A network or conversion failure shows the throwable's message, and the row stays
                // in the list.
                override fun onFailure(call: Call<CoordEmployeAddLeaveResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(cxt, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
