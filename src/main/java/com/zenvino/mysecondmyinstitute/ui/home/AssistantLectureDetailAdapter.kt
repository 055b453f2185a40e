/*
 * Lists lecture details and lets each row be opened or deleted. onBindViewHolder fills the texts
 * and attaches two listeners that capture the bound position. A row tap replaces the mycontainer
 * fragment with an editor for that lecture. The delete button opens a confirm dialog whose confirm
 * runs DeleteLecture. DeleteLecture shows the shared loading dialog and posts the lecture's id. On
 * a success status it removes the item from lecturelist, which is the same list object the adapter
 * was built with, and then rebinds every row.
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

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantDeleteLectureDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDeleteLectureDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantLectureDetailResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Rows of AssistantLectureDetail. A tap opens the lecture in AssistantUpdateLectureDetail; the
 * delete button removes it through api/User/RemoveLecureDetail after a confirmation.
 */
class AssistantLectureDetailAdapter(var cxt: Context, var lecturelist: ArrayList<AssistantLectureDetailResponse>) :
    RecyclerView.Adapter<AssistantLectureDetailAdapter.LectureHolder>() {

    /**
     * Finds the row's views once per inflated row, so binding does no lookups.
     */
    class LectureHolder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtlecdate = rowview.findViewById<TextView>(R.id.txtlecdate)
        var txtlecteacher = rowview.findViewById<TextView>(R.id.txtlecteacher)
        var txtlecsubject = rowview.findViewById<TextView>(R.id.txtlecsubject)
        var txtlectaken = rowview.findViewById<TextView>(R.id.txtlectaken)
        var btnlecdelete = rowview.findViewById<ImageButton>(R.id.btnlecdelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LectureHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.assistantlecturedetailrow, parent, false)
        return LectureHolder(view)
    }

    override fun getItemCount(): Int {
        return lecturelist.size
    }

    override fun onBindViewHolder(holder: LectureHolder, position: Int) {
        val item = lecturelist[position]
        // Joins with two spaces and a hyphen: fromdate "D", fromtime "10:00" and totime "11:00"
        // give "D  10:00 - 11:00".
        holder.txtlecdate.text = item.fromdate + "  " + item.fromtime + " - " + item.totime
        holder.txtlecteacher.text = item.employeeName
        // Gives subject, then standard(medium)-class, e.g. "Maths, 8(English)-A".
        holder.txtlecsubject.text = item.subjectName + ", " + item.standardName + "(" + item.meduimName + ")-" + item.className
        holder.txtlectaken.text = if (item.isTaken) "Taken" else "Not taken"

        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time. The cast requires cxt to be the
            // MainActivity.
            val fragment = AssistantUpdateLectureDetail(lecturelist[position])
            (cxt as MainActivity).supportFragmentManager.beginTransaction().replace(R.id.mycontainer, fragment).commit()
        }

        holder.btnlecdelete.setOnClickListener {
            // create() returns the AlertDialog itself, so the confirm handler can dismiss the same
            // dialog that was shown.
            val dialogBuilder = AlertDialog.Builder(cxt).create()
            val dialogView = LayoutInflater.from(cxt).inflate(R.layout.alertdialogforlogout, null)
            dialogView.findViewById<TextView>(R.id.txtquestion).setText("Are you sure want to delete Lecture?")
            dialogView.findViewById<Button>(R.id.btnconfirm).setOnClickListener {
                // The dialog closes right after the request is queued, not when it finishes. The
                // loading dialog covers the wait.
                DeleteLecture(position)
                dialogBuilder.dismiss()
            }
            dialogBuilder.setView(dialogView)
            dialogBuilder.show()
        }
    }

    fun DeleteLecture(position: Int) {
        // The loading dialog is kept in Constants.dialog, and each callback below dismisses it
        // first.
        Constants.showLoadingDialog("", cxt as MainActivity)
        // The id is read by position before the call, so the request targets the row that was
        // confirmed.
        val param = AssistantDeleteLectureDetailParameter(lecturelist[position].lecturedetailsid)
        ApiServiceClass.doLogin().AssistantDeleteLectureDetail("bearer " + Constants.token, param).enqueue(object :
            Callback<AssistantDeleteLectureDetailResponse> {
            override fun onResponse(
                call: Call<AssistantDeleteLectureDetailResponse>,
                response: Response<AssistantDeleteLectureDetailResponse>
            ) {
                // Dismissing first closes the loading dialog on every outcome, error statuses
                // included.
                Constants.dialog!!.dismiss()
                if (response.isSuccessful) {
                    // As for homework, only a "Success" status removes the row.
                    if (response.body()!!.status.equals("Success", true)) {
                        // Removes by the captured position. notifyDataSetChanged then rebinds all
                        // rows, so the rows after it capture their new positions in fresh
                        // listeners.
                        lecturelist.removeAt(position)
                        notifyDataSetChanged()
                        Toast.makeText(cxt, "Lecture Deleted.", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(cxt, response.body()!!.message, Toast.LENGTH_LONG).show()
                    }
                } else {
                    // A non-2xx HTTP status ends here with a generic message, and the list stays
                    // unchanged.
                    Toast.makeText(cxt, "fail", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<AssistantDeleteLectureDetailResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                // Network or conversion errors show the exception text and leave the row in place.
                Toast.makeText(cxt, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }
}
