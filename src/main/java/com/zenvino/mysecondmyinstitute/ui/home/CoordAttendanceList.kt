/*
 * Plugs the coordinator's data into the shared staff attendance list through two overrides. One
 * chooses the request, sent with the bearer token. The other supplies a RecyclerView adapter that
 * shows the date and counts for each returned attendance and swaps the container's fragment for
 * the tapped one.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListResponse
import retrofit2.Call

/**
 * The coordinator's attendance list: Show → api/User/AttendanceList (there is no coordinator add
 * route); a row opens CoordShowAttendance.
 */
class CoordAttendanceList : StaffAttendanceListFragment() {
    override fun listCall(parameter: AssistantAttendanceListParameter): Call<ArrayList<AssistantAttendanceListResponse>> {
        // The caller supplies the parameter; only the endpoint and the bearer header are chosen
        // here.
        return ApiServiceClass.doLogin().CoordAttendanceList("bearer " + Constants.token, parameter)
    }

    override fun rowAdapter(activity: FragmentActivity, list: ArrayList<AssistantAttendanceListResponse>): RecyclerView.Adapter<*> {
        return AttendanceRowAdapter(activity, list)
    }

    /** One saved attendance per row (the teacher's list row layout); a tap opens CoordShowAttendance. */
    class AttendanceRowAdapter(
        var activity: FragmentActivity,
        var list: ArrayList<AssistantAttendanceListResponse>
    ) : RecyclerView.Adapter<AttendanceRowAdapter.Holder>() {

        class Holder(rowview: View) : RecyclerView.ViewHolder(rowview) {
            var txtrowtitle: TextView = rowview.findViewById(R.id.txtrowtitle)
            var txtrowdetail: TextView = rowview.findViewById(R.id.txtrowdetail)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(activity).inflate(R.layout.teacherlistrowitem, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val att = list[position]
            // Concatenating onto an empty string turns the date into text whatever its declared
            // type.
            holder.txtrowtitle.text = "" + att.date
            // Example: standard 5, class A, 28 present and 2 absent show as "5 A  Present : 28
            // Absent : 2", with two spaces before each count label.
            holder.txtrowdetail.text = att.standardName + " " + att.className + "  Present : " + att.present + "  Absent : " + att.absent
            // The entry is captured at bind time, so a tap opens the attendance this row was bound
            // with. The replace is committed without a back stack entry.
            holder.itemView.setOnClickListener {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.mycontainer, CoordShowAttendance(att)).commit()
            }
        }
    }
}
