/*
 * Fragment that shows a holiday list for the student chosen in MainActivity. onCreateView inflates
 * the screen, hides the list card and calls getHolidaylist, which queues a Retrofit request keyed
 * by that student's year. The asynchronous callback fills the ListView through a
 * Student_HolidayListAdapter and reveals the card when at least one holiday comes back. In every
 * other case it shows a toast and keeps the card hidden.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.CoordSubjects
import com.zenvino.mysecondmyinstitute.ui.GetHolidaysListParameter
import com.zenvino.mysecondmyinstitute.ui.GetHolidaysListResponse
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StudentHolidayList : Fragment() {

    lateinit var btnnewhomework: Button
    lateinit var btntodate: Button
    lateinit var btnfromdate: Button
    lateinit var recmyhomeworklist: ListView
    /**
     * The card that wraps the list. It is set in onCreateView and then only shown or hidden by the
     * request callbacks, so it stays GONE until a non-empty list arrives.
     */
    var cadlist: LinearLayout?=null

    var StandardLists : ArrayList<TeachersSubjects> = ArrayList<TeachersSubjects>();
    var standardadatper: TeacherStandardAdapter?=null
    var selectedstandard: TeachersSubjects?=null

    var mediumadapter:TeacherSubjectAdapter?=null

    var selectedmedium: TeachersSubjects?=null

    var mysubjectlist = ArrayList<GetSubjectsResponse>()

    var SubjectsList: ArrayList<CoordSubjects> =
        ArrayList<CoordSubjects>();

    lateinit var adapter: Student_HolidayListAdapter;


    lateinit var btnshow: Button
    var spnsubjects: Spinner?=null

    var selectedsubject: GetSubjectsResponse?=null

    var selectedfromdate=""

    var selectedtodate=""


    /**
     * Replaced by the body of each successful response and handed straight to the adapter, so it
     * always holds the most recently loaded list.
     */
    var testlists= ArrayList<GetHolidaysListResponse>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.studholiday, container, false)

        var imgback = view.findViewById<ImageButton>(R.id.btnbackhlist)
        imgback.setOnClickListener {
            // Passes the back button on to the activity's own back handling, which leaves this
            // screen.
            requireActivity().onBackPressed()
        }

        recmyhomeworklist =
            view.findViewById<ListView>(R.id.lstholidaylist)

        cadlist =
            view.findViewById<LinearLayout>(R.id.crdholiday)
        // The card is hidden from the start so that nothing shows while the request is pending or
        // after it fails.
        cadlist!!.visibility = View.GONE


        val dividerItemDecoration = DividerItemDecoration(
            requireActivity(),
            DividerItemDecoration.VERTICAL
        )
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.listdivider
            )!!
        )

        // Called on every view creation, so returning to this fragment reloads the list. The
        // result arrives after this method has returned the view.
        getHolidaylist()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

   /**
    * Sends the token as a bearer header and the selected student's year as a string.
    * MainActivity.selectedstudent must be set before this runs, because the !! throws a
    * NullPointerException if it is null.
    */
   fun getHolidaylist()
   {
       ApiServiceClass.doLogin().GetHolidaysList(
           "bearer " + Constants.token,
            GetHolidaysListParameter(MainActivity.selectedstudent!!.year.toString()
            )
       )
           .enqueue(object : Callback<ArrayList<GetHolidaysListResponse>> {
               // Network and parsing failures show the same "No data found." message as an empty
               // result. A callback that comes after the user left the screen does nothing.
               override fun onFailure(
                   call: Call<ArrayList<GetHolidaysListResponse>>,
                   t: Throwable
               ) {
                   if (!isAdded) return
                   Toast.makeText(context!!, "No data found.", Toast.LENGTH_LONG).show()
                   cadlist!!.visibility = View.GONE

               }

               override fun onResponse(
                   call: Call<ArrayList<GetHolidaysListResponse>>,
                   response: Response<ArrayList<GetHolidaysListResponse>>
               ) {
                   if (!isAdded) return
                   if (response.isSuccessful) {
                       // A successful status with a null body would throw here, so a 2xx response
                       // must carry a JSON array.
                       testlists = response.body()!!

                       // An empty array is handled like a failure: it shows the same toast and
                       // leaves the card hidden.
                       if (testlists.size > 0) {
                           Log.v("Tester", "" + response.body().toString())

                           // A new adapter is built on every response, so older rows never mix
                           // with the new list.
                           adapter = Student_HolidayListAdapter(requireContext(), testlists)

                           recmyhomeworklist.adapter = adapter

                           cadlist!!.visibility = View.VISIBLE

                       } else {
                           Toast.makeText(context!!, "No data found.", Toast.LENGTH_LONG).show()
                           cadlist!!.visibility = View.GONE
                       }

                   } else {
                       // Any non-2xx status, for example 404, gets the same generic message, and
                       // the response body is not read.
                       Toast.makeText(context!!, "No data found.", Toast.LENGTH_LONG).show()
                       cadlist!!.visibility = View.GONE
                   }

               }
           })
   }
}
