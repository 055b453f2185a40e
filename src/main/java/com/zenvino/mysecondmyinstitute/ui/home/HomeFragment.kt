/*
 * Shows a home dashboard for one selected student: the student's name, standard and photo, plus a
 * grid of cards. Each card either shows a toast or replaces the content of R.id.mycontainer with
 * another screen. The student comes in through the constructor, is written to the instance-state
 * bundle and is read back in onCreate, so a recreated fragment keeps it. The companion flag
 * strstudentyoutubefilter is reset whenever the view is built and set only by the youtube card.
 * The logout card clears static session data and the shared preferences, then starts the login
 * activity and finishes the host activity.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetStudentListResponse
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsResponse
import com.zenvino.mysecondmyinstitute.ui.LoginResponse
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * selectedstudent is a var so that onCreate can overwrite the constructor value with the copy
 * saved in the bundle.
 */
class HomeFragment(var selectedstudent: GetStudentListResponse) : Fragment() {
    // Android recreates the fragment through this one; onCreate then restores the student.
    constructor() : this(GetStudentListResponse(0, "", "", "", "", "", "", 0, 0, 0, "", 0, 0, "", 0, ""))
    private lateinit var homeViewModel: HomeViewModel
    /**
     * This is assigned in onCreateView before any listener is attached, so the logout handler's !!
     * is only reached after it is set.
     */
    var mySharedkeys: SharedPreferences? = null
    lateinit var studimgphoto:ImageView
    var txtname: TextView?=null
    var txtstandard: TextView?=null
    companion object{

        /**
         * Companion fields are shared by every HomeFragment and outlive any one view. Logout
         * and picking a child (SelectStudent) reset studentSubjectsList to null.
         */
        var studentSubjectsList:ArrayList<GetSubjectsResponse>?=null
        /**
         * This is true only after the youtube card is tapped, and it stays true until the next
         * onCreateView resets it.
         */
        var strstudentyoutubefilter:Boolean=false

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the bundle is null and the constructor argument stands; otherwise the
        // cast expects the entry written by onSaveInstanceState below.
        if (savedInstanceState != null) selectedstudent = savedInstanceState.getSerializable("selectedstudent") as GetStudentListResponse
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without this entry, a fragment recreated through the no-argument constructor would show
        // the blank student.
        outState.putSerializable("selectedstudent", selectedstudent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders.of(this) scopes the model to the fragment rather than to its view, so
        // it outlives a rebuilt view.
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel::class.java)
         var root = inflater.inflate(R.layout.fragment_home, container, false)
        mySharedkeys=requireActivity().getSharedPreferences(Constants.sharedKeys,Context.MODE_PRIVATE)
        // Resetting on every view build means returning to home clears the youtube choice.
        strstudentyoutubefilter=false
        studimgphoto=root.findViewById(R.id.imgstudphoto)
        // The view model text is observed but not shown
        homeViewModel.text.observe(viewLifecycleOwner, Observer {
        })
        val cardholiday:CardView=root.findViewById(R.id.crdholiday)
        val cradfees:CardView=root.findViewById(R.id.crdfees)

        cardholiday.setOnClickListener {

            // fragmentManager is null while the fragment is detached, and then the tap does
            // nothing; replace swaps whatever sits in mycontainer, and no back-stack entry is
            // added.
            val mFragmentManager = fragmentManager
            if (mFragmentManager != null) {
                val mFragmentTransaction = mFragmentManager.beginTransaction()
                val mFragment = StudentHolidayList()

                mFragmentTransaction.replace(R.id.mycontainer, mFragment).commit()
            }

        }
        cradfees.setOnClickListener {
            Toast.makeText(context,"Comming Soon.",Toast.LENGTH_LONG).show()

        }
        val cardyoutub:CardView=root.findViewById(R.id.crdyoutube)
        cardyoutub.setOnClickListener {
            // The flag is set before the transaction, so it already holds when StudentMessages is
            // created.
            strstudentyoutubefilter=true
            val mFragmentManager = fragmentManager
            if (mFragmentManager != null) {
                val mFragmentTransaction = mFragmentManager.beginTransaction()
                val mFragment = StudentMessages()

                mFragmentTransaction.replace(R.id.mycontainer, mFragment).commit()
            }

        }
        val cadattdance:CardView=root.findViewById(R.id.cadattendance)
        cadattdance.setOnClickListener {
            val mFragmentManager = fragmentManager
            if (mFragmentManager != null) {
                val mFragmentTransaction = mFragmentManager.beginTransaction()
                // This is the only card that hands the selected student to its destination; the
                // other cards construct their screens with no arguments.
                val mFragment = AttendanceFragment(selectedstudent)

                mFragmentTransaction.replace(R.id.mycontainer, mFragment).commit()
            }
        }
        val crdtest:CardView=root.findViewById(R.id.cadtest)
        crdtest.setOnClickListener {
            val mFragmentManager = fragmentManager
            if (mFragmentManager != null) {
                val mFragmentTransaction = mFragmentManager.beginTransaction()
                val mFragment = StudentTestTypeListFragment()
                mFragmentTransaction.replace(R.id.mycontainer, mFragment).commit()
            }


        }
        val crdhomwork:CardView=root.findViewById(R.id.cadhomework)
        crdhomwork.setOnClickListener {
            val mFragmentManager = fragmentManager
            if (mFragmentManager != null) {
                val mFragmentTransaction = mFragmentManager.beginTransaction()
                val mFragment = StudentHomeworkDetail()

                mFragmentTransaction.replace(R.id.mycontainer, mFragment).commit()
            }


        }
        val crddisci:CardView=root.findViewById(R.id.caddisci)
        crddisci.setOnClickListener {
            val mFragmentManager = fragmentManager
            if (mFragmentManager != null) {
                val mFragmentTransaction = mFragmentManager.beginTransaction()
                val mFragment = DisciplineFragment()
                mFragmentTransaction.replace(R.id.mycontainer, mFragment).commit()
            }
        }
        val crdstudtimetabe:CardView=root.findViewById(R.id.crdtimetable)
        crdstudtimetabe.setOnClickListener {
            val mFragmentManager = fragmentManager
            if (mFragmentManager != null) {
                val mFragmentTransaction = mFragmentManager.beginTransaction()
                val mFragment = StudentTimeTable()
                mFragmentTransaction.replace(R.id.mycontainer, mFragment).commit()
            }
        }
        val crdstudtplan:CardView=root.findViewById(R.id.crdstudtplan)
        crdstudtplan.setOnClickListener {
            val mFragmentManager = fragmentManager
            if (mFragmentManager != null) {
                val mFragmentTransaction = mFragmentManager.beginTransaction()
                val mFragment = StudentTestPlan()
                mFragmentTransaction.replace(R.id.mycontainer, mFragment).commit()
            }
        }
        val crdstudtfeed:CardView=root.findViewById(R.id.crdstudfeedback)
        crdstudtfeed.setOnClickListener {
            Toast.makeText(requireContext(),"FeedBack Feature Disable",Toast.LENGTH_LONG).show()
        }
        val crdbus:CardView=root.findViewById(R.id.cadstud_bus)
        val crdlogout:CardView=root.findViewById(R.id.cadlogout)
        crdlogout.setOnClickListener {
//Logic to clear All Current Data

            LoginActvity.myloginresponse=LoginResponse("","","",0,"","","","","","","")
            if(studentSubjectsList!=null){
                studentSubjectsList=null

            }
            MainActivity.currentrole=""
            // The static timetable list is cleared in place, so every holder of that same list
            // sees it empty.
            StudentTimeTableDetail.timetabledata.clear()
            val editor = mySharedkeys!!.edit()
            editor.clear()
            // commit() writes synchronously, so the preferences are already empty when the login
            // activity starts.
            editor.commit()
            val myintent = Intent(requireActivity(), LoginActvity::class.java)
            // With FLAG_ACTIVITY_NO_HISTORY the login screen is not kept on the back stack once
            // left, and finish() below removes this activity, so Back cannot reopen the dashboard.
            myintent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            startActivity(myintent)
            requireActivity().finish()
        }
        txtstandard=root.findViewById(R.id.txtstd)
        txtname=root.findViewById(R.id.txtname)
        txtname!!.text=selectedstudent.studentName
        // Concatenating with "" turns standardName into a String whatever its declared type.
        txtstandard!!.text=""+ selectedstudent.standardName

        // This is refreshed on every view build, so it holds the student last shown on home.
        MainActivity.sdata=selectedstudent
        try {
            // A null or empty photo shows the default icon; otherwise the path is appended
            // directly to AppFunctions.baseUrl, e.g. "p/1.jpg" becomes baseUrl followed by
            // "p/1.jpg", and Picasso shows the placeholder until the download finishes.
            if (selectedstudent.photo != null) {
                if (selectedstudent.photo == null || selectedstudent.photo.isEmpty()
                ) {
                    studimgphoto.setImageDrawable(resources.getDrawable(R.drawable.ic_user_profile_icon))
                } else {
                    val img = AppFunctions.baseUrl +selectedstudent.photo
                    Picasso.get().load(img).placeholder(R.drawable.ic_user_profile_icon)
                        .into(studimgphoto)
                }
            } else {
                studimgphoto.setImageDrawable(resources.getDrawable(R.drawable.ic_user_profile_icon))
            }
        }catch (e:Exception){

        }
        return root
    }

}
