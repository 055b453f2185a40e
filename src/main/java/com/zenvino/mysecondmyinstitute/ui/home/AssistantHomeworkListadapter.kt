/*
 * Shows a list of homework entries as RecyclerView rows and lets the user open, edit or delete
 * each one. The list and inflater come in through the secondary constructor. Binding fills a row's
 * text fields and attaches listeners that swap a fragment into MainActivity's container or start a
 * delete. A delete runs in a fixed order: the user confirms in a dialog, a loading dialog is
 * shown, a Retrofit call is queued, and the callback hides the dialog and removes the entry if the
 * server reports success. The context must be a MainActivity, since each action casts it to one.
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
import com.zenvino.mysecondmyinstitute.ui.AssistantGetHomeworkListResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherDeleteHomeworkParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherDeleteHomeworkResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssistantHomeworkListadapter(var cxt:Context):RecyclerView.Adapter<AssistantHomeworkListadapter.HomeworkHolder>() {


    lateinit var mysubjectlist:ArrayList<AssistantGetHomeworkListResponse>
    lateinit var inflater: LayoutInflater

    /**
     * Build the adapter through this constructor; the primary one alone leaves both lateinit
     * fields unset, and the first getItemCount or inflate then throws.
     */
    constructor(context: Context, myalist:ArrayList<AssistantGetHomeworkListResponse>):this(context)
    {
        this.mysubjectlist = myalist
        this.inflater = cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
    /**
     * Looks up each row's views once, when the row is inflated, so binding only sets values; every
     * id must exist in teacherhomeworkrowitem.
     */
    class HomeworkHolder(rowview:View):RecyclerView.ViewHolder(rowview)
    {
        var txtgivenby: TextView = rowview.findViewById<View>(R.id.txtgivenby) as TextView
        var txtsubmissiondate: TextView = rowview.findViewById<View>(R.id.txtsubmissiondate) as TextView
        var txtgivendate: TextView = rowview.findViewById<View>(R.id.txtgivendate) as TextView
        var txtremarks: TextView = rowview.findViewById<View>(R.id.txtremarks) as TextView
        var txtstandard: TextView = rowview.findViewById<View>(R.id.txtstandard) as TextView
        var txtclass: TextView = rowview.findViewById<View>(R.id.txtclass) as TextView
        var btndelete = rowview.findViewById<ImageButton>(R.id.btndelete)
        var btnhwedit = rowview.findViewById<ImageButton>(R.id.btnhwedit)
        var txthmsubject = rowview.findViewById<TextView>(R.id.txthmsubject)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeworkHolder {

        val view = inflater.inflate(R.layout.teacherhomeworkrowitem,parent,false)
        return HomeworkHolder(view)
    }

    override fun getItemCount(): Int {
      return mysubjectlist.size
    }

    override fun onBindViewHolder(holder: HomeworkHolder, position: Int) {
        // The giver's name is hidden on every row in this list.
        holder.txtgivenby.visibility = View.GONE
        holder.txtclass.text = mysubjectlist.get(position).className
        holder.txtremarks.text = mysubjectlist.get(position).remarks
        holder.txtstandard.text = mysubjectlist.get(position).standardName
        holder.txtgivendate.text = mysubjectlist.get(position).givenDate
        holder.txtsubmissiondate.text = mysubjectlist.get(position).submissionDate
        // Prefixing "" makes the value a string, so a null subjectName is shown as the text
        // "null".
        holder.txthmsubject.text = ""+mysubjectlist.get(position).subjectName

        holder.itemView.setOnClickListener {

            // Opens the read view for the entry at the position captured when this row was bound.
            var homework = AssistantUpdateHomework(mysubjectlist.get(position))
            (cxt as MainActivity).supportFragmentManager.beginTransaction().replace(R.id.mycontainer,homework).commit()
        }

        // Edit and delete buttons follow the "HOMEWORK FULL" right, cached in Constants once granted
        if(Constants.isfullrights == false)
        {
            // The rights check runs only while the cached flag is false; once it is true, later
            // binds skip this block and leave the buttons at the visibility the row already has.
            Constants.isfullrights = MainHomeFragment.taskfilter("HOMEWORK FULL")
            if(Constants.isfullrights)
            {
                holder.btnhwedit.visibility = View.VISIBLE
                holder.btndelete.visibility = View.VISIBLE
            }else
            {
                holder.btnhwedit.visibility = View.GONE
                holder.btndelete.visibility = View.GONE
            }
        }

        holder.btnhwedit.setOnClickListener {
            var homework = TeacherUpdateHomework(mysubjectlist.get(position))
            (cxt as MainActivity).supportFragmentManager.beginTransaction().replace(R.id.mycontainer,homework).commit()
        }

        holder.btndelete.setOnClickListener {

            // create() returns the dialog itself, so the confirm listener below can dismiss it
            // directly.
            val dialogBuilder = AlertDialog.Builder(cxt).create()
            val dialogView = LayoutInflater.from(cxt).inflate(R.layout.alertdialogforlogout,null)

            val btnconfirm = dialogView.findViewById<Button>(R.id.btnconfirm)
            val txtquestion = dialogView.findViewById<TextView>(R.id.txtquestion)

            txtquestion.setText("Are you sure want to delete Homework?")

            btnconfirm.setOnClickListener {

                // Starts the delete using the same bound position as the row's other listeners.
                DeleteHomework(position)

                dialogBuilder.dismiss()
            }

            dialogBuilder.setView(dialogView)
            dialogBuilder.show()
        }

    }

    /**
     * Sends the homework id with the bearer token; the row is removed only after the server
     * replies.
     */
    fun DeleteHomework(position: Int) {

        Constants.showLoadingDialog("",cxt as MainActivity)

        var homeworkId = mysubjectlist.get(position).homeworkId
        var param = TeacherDeleteHomeworkParameter(homeworkId)


        ApiServiceClass.doLogin().TeacherDeleteHomework("bearer "+Constants.token,param).enqueue(object :
            Callback<TeacherDeleteHomeworkResponse> {
            override fun onResponse(
                call: Call<TeacherDeleteHomeworkResponse>,
                response: Response<TeacherDeleteHomeworkResponse>
            ) {
                if(response.isSuccessful)
                {
                    // Any body that is null here throws, so the reply must always carry a status.
                    Constants.dialog!!.dismiss()
                    var mydata = response.body()!!

                    // The match ignores case, so "SUCCESS" and "success" both count; any other
                    // status leaves the list as it is, with no message.
                    if(mydata.status.toString().equals("Success",true))
                    {
                        // notifyDataSetChanged rebinds every row, so rows after the removed one
                        // get listeners that hold their new positions.
                        mysubjectlist.removeAt(position)
                        notifyDataSetChanged()
                        Toast.makeText(cxt,"Homework Deleted.",Toast.LENGTH_LONG).show()

                    }

                }else
                {
                    Constants.dialog!!.dismiss()
                }
            }

            // Called when the request cannot be sent or its reply cannot be read; the loading
            // dialog is hidden and the error message is shown.
            override fun onFailure(call: Call<TeacherDeleteHomeworkResponse>, t: Throwable) {

                Constants.dialog!!.dismiss()

                Toast.makeText(cxt,t.message,Toast.LENGTH_LONG).show()
            }
        })


    }
}
