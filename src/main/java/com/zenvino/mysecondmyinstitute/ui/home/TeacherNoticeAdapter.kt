/*
 * Shows notice rows, optionally narrowed to one subject, with an icon for each notice type and a
 * tap that opens the attached file. The filter runs once, when the adapter is built. From then on
 * filterlist, not mylist, drives both the count and the binding.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherGetNoticeResponse

/**
 * Notice rows of TeacherNoticeFragment, the staff twin of StudentMessagesListAdapter (same row
 * layout). subid filters the notices by subject; -1 keeps them all. A tap on a notice with a file
 * opens baseUrl + file in a viewer.
 */
class TeacherNoticeAdapter(
    var contxt: Context,
    var mylist: ArrayList<TeacherGetNoticeResponse>,
    var subid: Int
) : RecyclerView.Adapter<TeacherNoticeAdapter.Holder>() {

    /**
     * Matching is by text: subjectId is compared with subid turned into a string, so a subid of 7
     * keeps the notices whose subjectId equals "7". With -1, filterlist is mylist itself;
     * otherwise it is a new list.
     */
    var filterlist: ArrayList<TeacherGetNoticeResponse> =
        if (subid == -1) mylist else ArrayList(mylist.filter { it.subjectId.equals(subid.toString()) })

    class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var imgsubmitted: ImageButton = rowview.findViewById(R.id.imgsubmitted)
        var txtgivenby: TextView = rowview.findViewById(R.id.txtgivenby)
        var txtdate: TextView = rowview.findViewById(R.id.txtdate)
        var txtdetail: TextView = rowview.findViewById(R.id.txtdetail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(contxt).inflate(R.layout.studenmessagesrowitem, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return filterlist.size
    }

    override fun onBindViewHolder(hdl: Holder, position: Int) {
        val notice = filterlist[position]
        hdl.txtgivenby.text = "" + notice.heading
        hdl.txtdate.text = "" + notice.date
        hdl.txtdetail.text = "" + notice.detail
        // icon depends on the notice type
        if (notice.noticeType.equals("Video")) {
            // The type match is exact and case-sensitive, and any other value gets the generic
            // file icon. Every branch sets the background, so a recycled row never keeps an old
            // icon.
            hdl.imgsubmitted.setBackgroundResource(R.drawable.youtube_icon)
        } else if (notice.noticeType.equals("Audio")) {
            hdl.imgsubmitted.setBackgroundResource(R.drawable.ic_play_button)
        } else if (notice.noticeType.equals("Document")) {
            hdl.imgsubmitted.setBackgroundResource(R.drawable.ic_document)
        } else {
            hdl.imgsubmitted.setBackgroundResource(R.drawable.ic_file)
        }
        // One listener serves both the icon and the whole row. When file is null or empty a tap
        // does nothing. Otherwise the file path is appended to baseUrl and handed to whichever app
        // handles ACTION_VIEW for that URI.
        val open = View.OnClickListener {
            if (!notice.file.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("" + AppFunctions.baseUrl + notice.file))
                contxt.startActivity(intent)
            }
        }
        hdl.imgsubmitted.setOnClickListener(open)
        hdl.itemView.setOnClickListener(open)
    }
}
