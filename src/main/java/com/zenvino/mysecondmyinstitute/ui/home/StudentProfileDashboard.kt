/*
 * Shows a student's profile: name, contact number, standard and class come at once from the shared
 * MainActivity.sdata, while address, second contact number, date of birth, GR number, goal and UID
 * arrive later from an asynchronous Retrofit request. onCreateView binds the views, starts the
 * request, then fills the local fields and the photo. The callbacks write into the lateinit view
 * fields, so the request may start only after those fields are assigned in onCreateView. On a
 * failure or an unsuccessful reply, those six fields are cleared to empty text.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetStudentDetailParameter
import com.zenvino.mysecondmyinstitute.ui.GetStudentDetailResponse
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StudentProfileDashboard : Fragment() {
    /**
     * These views are kept as fields because the network callbacks set them after onCreateView
     * returns. The other views stay local because they are filled only here.
     */
    lateinit var imgprofile: ImageView
    lateinit var txtpaddress: TextView
    lateinit var txtpmobw: TextView
    lateinit var txtdob: TextView
    lateinit var txtgrno: TextView
    lateinit var txtgoal: TextView
    lateinit var txtuid: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.studprofile, container, false)
        imgprofile = view.findViewById(R.id.imgprofile)
        val txtpname = view.findViewById<TextView>(R.id.txtspname)
        txtpaddress = view.findViewById(R.id.txtspaddress)
        val txtpmob = view.findViewById<TextView>(R.id.txtspmob)
        txtpmobw = view.findViewById(R.id.txtspmobw)
        txtdob = view.findViewById(R.id.txtspdob)
        txtgrno = view.findViewById(R.id.txtspgrno)
        txtgoal = view.findViewById(R.id.txtspgoal)
        txtuid = view.findViewById(R.id.txtspuniqueno)
        val txtstd = view.findViewById<TextView>(R.id.txtspstd)
        val txtdiv = view.findViewById<TextView>(R.id.txtspdiv)

        // This runs before the null check below, so with no sdata the !! inside getStudentDetails
        // throws, and its catch shows a toast instead of crashing.
        getStudentDetails()
        if(MainActivity.sdata != null) {
            // The "" + value form turns a null field into the text "null" rather than throwing.
            txtpname.text = "" + MainActivity.sdata!!.studentName
            txtpmob.text = "" +  MainActivity.sdata!!.contactNo
            txtstd.text = "" +  MainActivity.sdata!!.standardName
            txtdiv.text = "" +  MainActivity.sdata!!.className

            // Fall back to the default icon when the student has no photo
            val url = MainActivity.sdata!!.photo
            // The photo is a path. It is appended to AppFunctions.baseUrl, and Picasso loads it
            // into the view asynchronously.
            if (url == null) {
                val draw = resources.getDrawable(R.drawable.ic_user_profile_icon)
                imgprofile.setImageDrawable(draw)
            } else {
                Picasso.get().load(AppFunctions.baseUrl + url).into(imgprofile)
            }
        }
        return view
    }

    fun getStudentDetails(){
        try {
            // The request body carries only the student's ID, converted to an Int.
            val post = GetStudentDetailParameter(MainActivity.sdata!!.studentID.toInt())
            val call =
                ApiServiceClass.doLogin().GetStudentDetail("Bearer "+ Constants.token, post)

            call.enqueue(object : Callback<GetStudentDetailResponse> {
                override fun onFailure(call: Call<GetStudentDetailResponse>, t: Throwable) {
                    // Once the fragment is detached, this returns without touching the views or
                    // showing a toast.
                    if (!isAdded) return
                    txtpmobw.text = ""
                    txtpaddress.text = ""
                    txtdob.text = ""
                    txtgrno.text = ""
                    txtgoal.text = ""
                    txtuid.text = ""
                    Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<GetStudentDetailResponse>,
                    response: Response<GetStudentDetailResponse>
                ) {
                    if (response.isSuccessful) {
                        // This throws if a successful reply has no body.
                        val res = response.body()!!
                        txtpmobw.text = "" + res!!.contactno
                        txtpaddress.text = "" + res!!.Address
                        txtdob.text = "" + res!!.DOB
                        txtgrno.text = "" + res!!.GrNo
                        txtgoal.text = "" + res!!.Goal
                        txtuid.text = "" + res!!.UID

                    } else {
                        // A non-successful reply clears the fields without a toast, unlike
                        // onFailure.
                        txtpmobw.text = ""
                        txtpaddress.text = ""
                        txtdob.text = ""
                        txtgrno.text = ""
                        txtgoal.text = ""
                        txtuid.text = ""
                    }

                }
            })

        } catch (e: Exception) {

            // This covers only errors raised while building or enqueuing the call. The callbacks
            // run later and outside this try.
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    }
}
