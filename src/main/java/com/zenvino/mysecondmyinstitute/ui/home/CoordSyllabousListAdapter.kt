/*
 * Shows saved syllabus entries in a ListView and routes each row's actions. Tapping a row replaces
 * R.id.mycontainer with CoordSyllabousListdetails for that entry. Edit passes the entry to
 * CoordUpdateSyllabousDetail through its editentry companion field, then asks the owning
 * CoordSyllabousList to open the update screen for the entry's day. Delete asks for confirmation,
 * calls the remove route with the entry's syllabusId, and drops the entry from mylist unless the
 * server reports an error status.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.CoordRemoveSyllabusDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordRemoveSyllabusDetailResponse
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * ListView rows of CoordSyllabousList: one syllabus entry each. A row tap opens its chapters
 * (CoordSyllabousListdetails); edit and delete are shown when showedit is set and the user has
 * full syllabus rights, like the screen's add button.
 */
class CoordSyllabousListAdapter(
    var cxt: Context,
    var mylist: ArrayList<CoordSyllabousDetailResponse>,
    var fragment: CoordSyllabousList,
    var showedit: Boolean = true
) : BaseAdapter() {

    override fun getCount(): Int {
        return mylist.size
    }

    override fun getItem(position: Int): Any {
        return mylist[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Rows are reused through convertView, so every text, visibility and listener is set again on
     * each call. The listeners capture this call's item.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowview = convertView ?: LayoutInflater.from(cxt).inflate(R.layout.coordsyllabouslistrowitem, parent, false)
        val item = mylist[position]
        rowview.findViewById<TextView>(R.id.txtsydate).text = item.date
        rowview.findViewById<TextView>(R.id.txtsysubject).text = "" + item.standardName + " : " + item.subjectName
        // Only chapters with isCompleted are listed, joined by ", ". Completed A and C with B open
        // gives "A, C", and an entry with none gives an empty line.
        rowview.findViewById<TextView>(R.id.txtsychapters).text =
            item.chapterNames.filter { it.isCompleted }.joinToString(", ") { it.ChapterName }
        rowview.findViewById<TextView>(R.id.txtsynote).text = item.note
        val btnedit = rowview.findViewById<ImageButton>(R.id.btnsyedit)
        val btndelete = rowview.findViewById<ImageButton>(R.id.btnsydelete)
        // Both branches set visibility because a reused row keeps the previous row's state.
        // Constants.isfullrights is read on each bind, so a change shows only on rows drawn after
        // it.
        if (showedit && Constants.isfullrights) {
            btnedit.visibility = View.VISIBLE
            btndelete.visibility = View.VISIBLE
        } else {
            btnedit.visibility = View.GONE
            btndelete.visibility = View.GONE
        }
        rowview.setOnClickListener {
            val myfragment = CoordSyllabousListdetails(item)
            (cxt as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.mycontainer, myfragment).commit()
        }
        btnedit.setOnClickListener {
            // The update screen loads the entry of this row's day.
            fragment.selectedfromdate = item.date.take(10)
            fragment.selectedtodate = item.date.take(10)
            // Set before updateSyllabous() so the update screen finds this row when its chapter
            // list arrives.
            CoordUpdateSyllabousDetail.editentry = item
            fragment.updateSyllabous()
        }
        btndelete.setOnClickListener {
            val dialogBuilder = AlertDialog.Builder(cxt).create()
            val dialogView = LayoutInflater.from(cxt).inflate(R.layout.alertdialogforlogout, null)
            dialogView.findViewById<TextView>(R.id.txtquestion).setText("Are you sure want to delete Syllabus?")
            dialogView.findViewById<Button>(R.id.btnconfirm).setOnClickListener {
                // Deletes by the captured item, not by position. The later mylist.remove(item)
                // drops the first element equal to it.
                DeleteSyllabous(item)
                dialogBuilder.dismiss()
            }
            dialogBuilder.setView(dialogView)
            dialogBuilder.show()
        }
        return rowview
    }

    /**
     * Shows the shared loading dialog and sends the entry's syllabusId with the bearer token; both
     * callbacks dismiss that dialog.
     */
    fun DeleteSyllabous(item: CoordSyllabousDetailResponse) {
        Constants.showLoadingDialog("", cxt as FragmentActivity)
        ApiServiceClass.doLogin().CoordRemoveSyllabousDetail(
            "bearer " + Constants.token,
            CoordRemoveSyllabusDetailParameter(item.syllabusId)
        ).enqueue(object : Callback<CoordRemoveSyllabusDetailResponse> {
            override fun onResponse(
                call: Call<CoordRemoveSyllabusDetailResponse>,
                response: Response<CoordRemoveSyllabusDetailResponse>
            ) {
                Constants.dialog!!.dismiss()
                if (response.isSuccessful) {
                    val mydata = response.body()!!
                    // The status check ignores case, so any casing of "error" keeps the row. The
                    // message is shown either way, and a non-2xx reply shows nothing.
                    if (!mydata.status.equals("Error", true)) {
                        mylist.remove(item)
                        notifyDataSetChanged()
                    }
                    Toast.makeText(cxt, mydata.message, Toast.LENGTH_LONG).show()
                }
            }

            // A network or conversion failure shows the throwable's message, and the entry stays
            // in the list.
            override fun onFailure(call: Call<CoordRemoveSyllabusDetailResponse>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(cxt, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }
}
