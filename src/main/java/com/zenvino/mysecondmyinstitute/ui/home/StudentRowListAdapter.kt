/*
 * Renders rows given as string arrays into studentrowitem's three text views by index: element 0
 * is the title, 1 the date, 2 the detail. A missing or empty element hides its view, so the row
 * collapses. Taps are passed on to the optional onrowclick with the row's position.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.R

/**
 * Rows of the parent screens' lists (attendance, discipline, test types, test results): each
 * row is (title, date, detail); an empty line is hidden. A tap calls onrowclick with the row's
 * position.
 */
class StudentRowListAdapter(
    var cxt: Context,
    var rows: ArrayList<Array<String>>,
    var onrowclick: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<StudentRowListAdapter.Holder>() {
    var inflater: LayoutInflater = cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(inflater.inflate(R.layout.studentrowitem, parent, false))
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // For example, arrayOf("Unit Test") shows only the title, and the date and detail are
        // hidden; elements past index 2 are ignored.
        val lines = arrayOf(holder.txtrowtitle, holder.txtrowdate, holder.txtrowdetail)
        for (i in lines.indices) {
            val text = if (i < rows[position].size) rows[position][i] else ""
            lines[i].text = text
            // Visibility is set both ways on every bind because holders are recycled, and a view
            // hidden for a short row would otherwise stay hidden.
            lines[i].visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
        // The listener is replaced on every bind; when onrowclick is null a tap does nothing.
        holder.itemView.setOnClickListener {
            onrowclick?.invoke(position)
        }
    }

    class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
        var txtrowtitle: TextView = rowview.findViewById(R.id.txtrowtitle)
        var txtrowdate: TextView = rowview.findViewById(R.id.txtrowdate)
        var txtrowdetail: TextView = rowview.findViewById(R.id.txtrowdetail)
    }
}
