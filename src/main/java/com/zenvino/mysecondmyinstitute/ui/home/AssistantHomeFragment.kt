/*
 * Shows the assistant-role home dashboard. The dashboard is a grid of cards, each replacing the
 * content of R.id.mycontainer with a feature fragment, plus a role-switch button and a logout
 * card. onCreateView binds every view and listener, and only then does onViewCreated run: it
 * clears the coordinator and teacher cached profiles, loads the assistant profile and asks for
 * storage permissions. The profile is cached in the companion's loggedinassistant, so a Retrofit
 * request is made only while that cache is null. Both paths disable the feature cards and show an
 * error when the assistant has no subjects.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataResponse
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssistantHomeFragment : Fragment() {

    /**
     * Obtained in onCreateView; in this file it is only used by the logout card to clear every
     * stored preference.
     */
    var mySharedkeys: SharedPreferences? = null
    /**
     * Assigned as the last step of onCreateView, before GetTeacherData loads the profile photo
     * into it.
     */
    lateinit var imgprofile: RoundedImageView
    /**
     * Set to "Assistant" once a profile is available, or to an empty string when the server
     * answers with an unsuccessful response.
     */
    var txtstandard: TextView? = null

    lateinit var btnswitch: Button
    var txtname: TextView? = null

    // create cards
    lateinit var cadattendance: CardView
    lateinit var cadtest: CardView
    lateinit var cadhomework: CardView
    lateinit var cadmsgs: CardView
    lateinit var caddstudy: CardView
    lateinit var cadleave: CardView
    lateinit var cadchecklist: CardView
    lateinit var caddiscipline: CardView
    lateinit var cadprofile: CardView
    /**
     * The logout and timetable cards are never disabled by GetTeacherData, so they stay usable
     * even when the assistant has no subjects.
     */
    lateinit var cadlogout: CardView
    lateinit var cadtimetable: CardView
    /**
     * Visible only when the loaded profile has an empty subject list, and hidden again when it has
     * at least one subject.
     */
    lateinit var txterrormsg:TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // attachToRoot is false because the fragment manager attaches the returned view to its
        // container itself.
        val view: View = inflater.inflate(R.layout.assistantloggedinfragment, container, false)
        // activity!! throws if the fragment is not attached to an activity. The preferences file
        // name comes from Constants.sharedKeys.
        mySharedkeys = activity!!.getSharedPreferences(Constants.sharedKeys, Context.MODE_PRIVATE)

        cadattendance = view.findViewById(R.id.cadattendance)
        txterrormsg = view.findViewById(R.id.txterrormsg)
        txtstandard = view.findViewById(R.id.txtstd)
        txtname = view.findViewById(R.id.txtname)
        cadtimetable = view.findViewById(R.id.cadtimetable)
        btnswitch = view.findViewById(R.id.btnswitch)

        // mark the current role and let multi-role users switch roles
        MainActivity.currentrole = "assistant"
        // Reads the role list from the login response cached on LoginActvity, throwing if none is
        // cached, and hands it to OptionsFragment so the user can pick another role.
        btnswitch.setOnClickListener {
            val myloginresponse = LoginActvity.myloginresponse
            val myrol = myloginresponse!!.myrol
            val fragment: Fragment = OptionsFragment(myrol)
            // Here a null manager throws. The card handlers below use safe calls instead, so they
            // skip the transaction when the manager is null.
            val fragmentManager: FragmentManager = fragmentManager!!
            fragmentManager.beginTransaction().replace(R.id.mycontainer, fragment).commit()
        }
        // The switch button is shown only when MainActivity reports the user as having more than
        // one role.
        if (MainActivity.isMultiRole){
            btnswitch.visibility = View.VISIBLE
        }else{
            btnswitch.visibility = View.GONE
        }

        // Every card handler follows this pattern. It replaces the container content with a new
        // fragment instance, and because nothing calls addToBackStack, pressing back does not
        // return to this dashboard.
        cadtimetable.setOnClickListener {

            val fragment: Fragment
            val manager: FragmentManager? = fragmentManager

            //set value
            fragment = AssistantTimeTable()
            manager?.beginTransaction()?.replace(R.id.mycontainer, fragment)?.commit()
        }
        // Attendance Click Listener

        cadattendance.setOnClickListener {

            val fragment: Fragment
            val manager: FragmentManager? = fragmentManager

            //set value
            fragment = AssistanceAttendanceList()
            manager?.beginTransaction()?.replace(R.id.mycontainer, fragment)?.commit()
        }

        // Test Click Listener
        cadtest = view.findViewById(R.id.cadtest)
        cadtest.setOnClickListener {

            val fragment: Fragment
            val manager: FragmentManager? = fragmentManager

            //set value
            fragment = AssistantTestList()
            manager?.beginTransaction()?.replace(R.id.mycontainer, fragment)?.commit()
        }

        // Home work Click Listener
        cadhomework = view.findViewById(R.id.cadhomework)
        cadhomework.setOnClickListener {

            val fragment: Fragment
            val manager: FragmentManager? = fragmentManager

            //set value
            fragment = AssistantHomeWorkList()
            manager?.beginTransaction()?.replace(R.id.mycontainer, fragment)?.commit()
        }

        //Msgs Click Listener
        cadmsgs = view.findViewById(R.id.cadmsgs)
        cadmsgs.setOnClickListener {

            val fragment: Fragment
            val manager: FragmentManager? = fragmentManager

            //set value
            fragment = AssistantLectureDetail()
            manager?.beginTransaction()?.replace(R.id.mycontainer, fragment)?.commit()
        }

        //Study Material Click Listener
        caddstudy = view.findViewById(R.id.caddisci)
        // Bound to the view with id caddisci, yet this card opens AssistantStudyMaterial.
        // caddiscipline, bound below, opens the discipline list.
        caddstudy.setOnClickListener {

            val fragment: Fragment
            val manager: FragmentManager? = fragmentManager

            //set value
            fragment = AssistantStudyMaterial()
            manager?.beginTransaction()?.replace(R.id.mycontainer, fragment)?.commit()
        }


        //Leave Click Listener
        cadleave = view.findViewById(R.id.cadleave)
        cadleave.setOnClickListener {

            val fragment: Fragment
            val manager: FragmentManager? = fragmentManager

            //set value
            fragment = AssistantEmpLeaveListFragment();
            manager?.beginTransaction()?.replace(R.id.mycontainer, fragment)?.commit()
        }


        //Disicipline Click Listener
        caddiscipline = view.findViewById(R.id.caddiscipline)
        caddiscipline.setOnClickListener {

            val fragment: Fragment
            val manager: FragmentManager? = fragmentManager

            //set value
            fragment = AssistantDisciplineList();
            manager?.beginTransaction()?.replace(R.id.mycontainer, fragment)?.commit()
        }

        //checklist Click Listener
        cadchecklist = view.findViewById(R.id.cadchecklist)
        cadchecklist.setOnClickListener {

            val fragment: Fragment
            val manager: FragmentManager? = fragmentManager

            //set value
            fragment = AssistantCheckListFragment();
            manager?.beginTransaction()?.replace(R.id.mycontainer, fragment)?.commit()
        }

        //profile Click Listener
        cadprofile = view.findViewById(R.id.cadprofile)
        cadprofile.setOnClickListener {

            val fragment: Fragment
            val manager: FragmentManager? = fragmentManager

            //set value
            fragment = AssistantProfile();
            manager?.beginTransaction()?.replace(R.id.mycontainer, fragment)?.commit()
        }


        // logout click listener
        cadlogout = view.findViewById(R.id.cadlogout)
        // commit writes synchronously, so all stored preferences are cleared before the login
        // screen starts.
        cadlogout.setOnClickListener {
            val editor = mySharedkeys!!.edit()
            // clear all stored preferences
            editor!!.clear()

            editor.commit()
            val intent = Intent(activity!!, LoginActvity::class.java)
            // FLAG_ACTIVITY_NO_HISTORY keeps the login activity out of the history once the user
            // leaves it. finish then removes the current host activity, so back cannot reach this
            // dashboard.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            startActivity(intent)
            activity!!.finish()
        }
        // Must run before onCreateView returns, because onViewCreated immediately starts code that
        // loads an image into this view.
        imgprofile = view.findViewById(R.id.imghprofile)
        return view
    }

    /**
     * Runs after onCreateView has returned, so every lateinit view used by GetTeacherData is
     * already bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the other roles' cached profiles, so their home screens fetch fresh data if the
        // user switches to them.
        CoordHomeFragment.loggedinassistant = null
        TeacherHomeFragment.loggedinteacher = null
        // The profile request is only enqueued here, so the permission prompt below can appear
        // while the request is still pending.
        GetTeacherData()
        checkPermission()
    }

    /**
     * If write access is already granted, nothing beyond a log line happens. Otherwise write and
     * read access are both requested with request code 1, and the result is delivered to the host
     * activity, not to this fragment.
     */
    fun checkPermission() {
        if (context!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v("permit", "Permission is granted")
        } else {
            Log.v("permit", "Permission is revoked")
            ActivityCompat.requestPermissions(
                activity!!, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 1
            )
        }
    }


    /**
     * Lives on the class rather than the instance, so the fetched profile survives new instances
     * of this fragment and later visits skip the network.
     */
    companion object {
        var loggedinassistant: AssistantGetAssistantDataResponse? = null
    }

    /**
     * Builds the request from the employee id and year of the cached login response, converted
     * with toInt, and throws if no login response is cached.
     */
    fun GetTeacherData() {
        if (loggedinassistant == null) {
            val getval = AssistantGetAssistantDataParameter(
                 LoginActvity.myloginresponse!!.employeeId.toInt(),
                 LoginActvity.myloginresponse!!.year.toInt()
            )
            // The token is sent as a bearer Authorization value. enqueue runs the call
            // asynchronously, and Retrofit on Android delivers the callback on the main thread, so
            // views can be touched directly.
            ApiServiceClass.doLogin().AssistantGetAssistantData(
                "bearer " + Constants.token,
                getval
            ).enqueue(object : Callback<AssistantGetAssistantDataResponse?> {
                override fun onResponse(
                    call: Call<AssistantGetAssistantDataResponse?>,
                    response: Response<AssistantGetAssistantDataResponse?>
                ) {
                    if (response.isSuccessful) {
                        // body()!! throws if a successful response has no body. The cache is
                        // filled before the views are updated.
                        loggedinassistant = response.body()!!
                        // An empty subject list (size 0) disables nine feature cards and shows the
                        // error text. A list with one or more entries enables them and hides the
                        // text.
                        if (loggedinassistant!!.mysubjects.size<=0){
                            txterrormsg.visibility = View.VISIBLE
                            cadattendance.isEnabled = false
                            cadchecklist.isEnabled = false
                            caddiscipline.isEnabled = false
                            caddstudy.isEnabled = false
                            cadhomework.isEnabled = false
                            cadleave.isEnabled = false
                            cadmsgs.isEnabled = false
                            cadprofile.isEnabled = false
                            cadtest.isEnabled = false
                        }else{
                            txterrormsg.visibility = View.GONE
                            cadattendance.isEnabled = true
                            cadchecklist.isEnabled = true
                            caddiscipline.isEnabled = true
                            caddstudy.isEnabled = true
                            cadhomework.isEnabled = true
                            cadleave.isEnabled = true
                            cadmsgs.isEnabled = true
                            cadprofile.isEnabled = true
                            cadtest.isEnabled = true
                        }
                        // Prefixing with an empty string turns the name into a String for the
                        // TextView.
                        txtname!!.text = "" + loggedinassistant!!.name
                        txtstandard!!.text = "Assistant"
                        // The photo path from the server is appended directly to
                        // AppFunctions.baseUrl, so it has to be relative to that base.
                        val url = AppFunctions.baseUrl + loggedinassistant!!.myPhoto
                        Picasso.get().load(url).into(imgprofile)
                    } else {
                        txtname!!.text = ""
                        txtstandard!!.text = ""
                    }
                }

                // Network failures change nothing on screen and leave the cache null, so the next
                // view creation retries.
                override fun onFailure(
                    call: Call<AssistantGetAssistantDataResponse?>,
                    t: Throwable
                ) {}
            })
        }
        else{
            // Cached path: the same screen update as the success branch runs synchronously, with
            // no request.
            if (loggedinassistant!!.mysubjects.size<=0){
                txterrormsg.visibility = View.VISIBLE
                cadattendance.isEnabled = false
                cadchecklist.isEnabled = false
                caddiscipline.isEnabled = false
                caddstudy.isEnabled = false
                cadhomework.isEnabled = false
                cadleave.isEnabled = false
                cadmsgs.isEnabled = false
                cadprofile.isEnabled = false
                cadtest.isEnabled = false
            }else{
                txterrormsg.visibility = View.GONE
                cadattendance.isEnabled = true
                cadchecklist.isEnabled = true
                caddiscipline.isEnabled = true
                caddstudy.isEnabled = true
                cadhomework.isEnabled = true
                cadleave.isEnabled = true
                cadmsgs.isEnabled = true
                cadprofile.isEnabled = true
                cadtest.isEnabled = true
            }
            txtname!!.text = "" + loggedinassistant!!.name
            txtstandard!!.text = "Assistant"
            var url = AppFunctions.baseUrl + loggedinassistant!!.myPhoto
            Picasso.get().load(url).into(imgprofile)
        }
    }
}
