/*
 * Home screen for the logged-in teacher: it inflates the menu grid, shows the teacher's name, role
 * and photo, and handles logout. The companion object holds state that lives beyond any single
 * fragment instance: the selected task, a standards list and the fetched teacher record. Because
 * the teacher record is cached there, the network fetch runs only while it is null. Menu items go
 * through taskfilter and redirecttotasklist, which map a task name to a destination fragment and
 * set the shared Constants.isfullrights flag before navigating.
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
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.CoordGetStandardsResponse
import com.zenvino.mysecondmyinstitute.ui.CoordStandardsByCoordinatorParam
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTeacherDataParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTeacherDataResponse
import com.zenvino.mysecondmyinstitute.ui.tasklist
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainHomeFragment : Fragment() {




    companion object {
        var selectedtask:String=""

        /**
         * Replaced as a whole by GetStandards when its request succeeds; it is never appended to.
         */
        var MediumLists:ArrayList<CoordGetStandardsResponse> = ArrayList<CoordGetStandardsResponse>()

        /**
         * Cached result of GetTeacherData. While it is non-null, onViewCreated fills the header
         * from it and skips the request.
         */
        var loggedinteacher:TeacherGetTeacherDataResponse?=null


        // True when the task list contains a task with the given name
        fun taskfilter(strtask:String):Boolean
        {
            // Returns true when at least one entry in Constants.arrtasklist has exactly this name.
            // Case and spacing must match, and an empty task list gives false.
            var newlist= ArrayList<tasklist>()
            newlist = (Constants.arrtasklist.filter { it.name==strtask }) as ArrayList<tasklist>

            if(newlist.count()>0)
            {
                return true
            }

            return false

        }


        fun redirecttotasklist(strtask:String,strmodualname:String, act:FragmentActivity)
        {
            // Rights are reset first, so full rights survive only for the branches that set them
            // again. Those are HOMEWORK FULL, DISCIPLINE FULL, TIME TABLE FULL and SYLLABUS FULL.
            // For example, "HOMEWORK VIEW" leaves the flag false, while "HOMEWORK FULL" sets it
            // true before opening the same list.
            selectedtask=strtask
            Constants.isfullrights=false
            if(strtask=="STUDENT ATTENDANCE VIEW")
            {
                Constants.navFrag(AssistanceAttendanceList(),act)
            }
            else if(strtask=="HOMEWORK VIEW")
            {
                Constants.navFrag(AssistantHomeWorkList(),act)
            }
            else if(strtask=="HOMEWORK FULL")
            {
                Constants.isfullrights=true
                Constants.navFrag(AssistantHomeWorkList(),act)
            }
            else if(strtask=="EMPLOYEE ATTENDANCE VIEW")
            {
                Constants.navFrag(EmpAttendanceList(),act)
            }
            else if(strtask=="EMPLOYEE LEAVE VIEW")
            {
                Constants.navFrag(CoordEmpLeaveListFragment(),act)
            }
            else if(strtask=="DISCIPLINE FULL")
            {
                Constants.isfullrights=true
                Constants.navFrag(AssistantDisciplineList(),act)
            }
            else if(strtask=="STUDY MATERIAL FULL")
            {
                Constants.navFrag(AssistantStudyMaterial(),act)
            }
            else if(strtask=="STUDY MATERIAL VIEW")
            {
                Constants.navFrag(AssistantStudyMaterial(),act)
            }
            else if(strtask=="LECTURE DETAILS VIEW")
            {
                Constants.navFrag(AssistantLectureDetail(),act)
            }
            else if(strtask=="CHECKLIST DETAIL VIEW")
            {
                Constants.navFrag(CoordCheckListFragment(),act)
            }
            else if(strtask=="TIME TABLE FULL")
            {
                Constants.isfullrights=true
                Constants.navFrag(CoordTimeTable(),act)
            }
            else if(strtask=="SYLLABUS FULL")
            {
                Constants.isfullrights=true
                Constants.navFrag(CoordSyllabousList(),act)
            }
            else if(strtask=="SYLLABUS VIEW")
            {
                Constants.navFrag(CoordSyllabousList(),act)
            }
            else if(strtask=="Profile")
            {
                Constants.navFrag(TeacherProfile(),act)
            }
            else if(strtask=="TEST MARKS")
            {
                Constants.navFrag(AssistantTestList(),act)
            }
            else if(strtask=="TEST PLAN ADD" || strtask=="TEST PLAN DELETE" || strtask=="TEST PLAN UPDATE")
            {
                Constants.navFrag(TeacherTestPlan(),act)
            }
            else if(strtask=="TEST PLAN VIEW")
            {
                Constants.navFrag(TeacherTestPlan(),act)
            }
            else if(strtask=="TEST VIEW")
            {
                Constants.navFrag(TeacherTestList(),act)
            }
            else if(strtask=="NOTICE VIEW")
            {
                Constants.navFrag(TeacherNoticeFragment(),act)
            }
            else if(strtask=="NOTICE FULL")
            {
                Constants.navFrag(TeacherNoticeFragment(),act)
            }
            else if(strtask=="Youtube")
            {

            }
            else{
                // Any name not matched above ends here, and nothing is navigated.
                Toast.makeText(act.applicationContext,"Comming Soon",Toast.LENGTH_LONG).show()
            }

        }


    }


    lateinit var imgprofile: RoundedImageView
    lateinit var grdmenu:GridView
    /**
     * Assigned in onCreateView and read with !! in the logout listener, which can only fire after
     * that assignment.
     */
    var mySharedkeys: SharedPreferences? = null
    /**
     * The two header views are set in onCreateView. They are read with !! later in onViewCreated
     * and in the GetTeacherData callback.
     */
    var txtstandard:TextView?=null
    var txtname:TextView?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.mainhome_home_fragment, container, false)


        // String concatenation turns a null login response or role into the text "null", not an
        // empty string. A role already picked in OptionsFragment is kept.
        if (MainActivity.currentrole.isEmpty() || MainActivity.currentrole == "selectrole")
        MainActivity.currentrole=""+LoginActvity.myloginresponse?.myrol

        txtstandard=root.findViewById<TextView>(R.id.txtstdmain)
        txtname=root.findViewById<TextView>(R.id.txtnamemain)

        grdmenu=root.findViewById<GridView>(R.id.grdmenu)
        imgprofile=root.findViewById<RoundedImageView>(R.id.imghprofilemain)


        // The same preferences file is wiped on logout below.
        mySharedkeys = requireActivity().getSharedPreferences(Constants.sharedKeys, Context.MODE_PRIVATE)

        var mymenuadapter= MenuListAdapter(requireContext(), Constants.arrmenulist,"menulist",this)
        grdmenu.adapter=mymenuadapter
        grdmenu.deferNotifyDataSetChanged()


        // Logout clears all stored preferences and the current role, then opens the login screen
        // and finishes this activity. commit() writes the changes synchronously, before the new
        // activity starts.
        root.findViewById<ImageView>(R.id.imglogout).setOnClickListener {
            var editor= mySharedkeys!!.edit()
            editor.clear()
            editor.commit()
            MainActivity.currentrole=""

            var i=Intent(requireActivity(),LoginActvity::class.java)
            // With FLAG_ACTIVITY_NO_HISTORY, the login activity is not kept in the back stack once
            // the user leaves it.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            startActivity(i)
            requireActivity().finish()

        }

        // The flag is cleared after the dialog is shown, so recreating this view does not show the
        // birthday dialog again.
        if(Constants.isbirthwish)
            {
                Constants.showBirthdayDialog("",requireActivity())
                Constants.isbirthwish=false
            }



        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



            // Every time this view is created, the cached assistant record in both the coordinator
            // and assistant home fragments is dropped.
            CoordHomeFragment.loggedinassistant=null
            AssistantHomeFragment.loggedinassistant=null




            // The permission check runs on every view creation. It asks only when write storage is
            // not yet granted.
            checkPermission()
            if(loggedinteacher==null)
            {
                GetTeacherData()
            }
            else{
                // Cached path: the header is filled straight from the companion record, and no
                // loading dialog is shown.
                txtname!!.text=""+loggedinteacher!!.name
                txtstandard!!.text=""+MainActivity.currentrole

                var strphoto=AppFunctions.baseUrl+loggedinteacher!!.myPhoto
                Picasso.get().load(strphoto).placeholder(R.drawable.ic_user_profile_icon).error(R.drawable.ic_user_profile_icon).into(imgprofile)
            }


    }



    fun checkPermission()
    {
        if (requireContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
            Log.v("permit","Permission is granted");
        }
        else{
            Log.v("permit","Permission is revoked");
            // Requests write and read storage together with request code 1.
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE), 1); }
    }



    fun GetTeacherData()
    {
        // The loading dialog is shown here and dismissed on every path of the callback below.
        Constants.showLoadingDialog("",requireActivity())

        // The request body is the logged-in employee id and year, both converted to Int. The login
        // response must already be set, or the !! throws.
        var param=TeacherGetTeacherDataParameter(LoginActvity.myloginresponse!!.employeeId.toInt(),LoginActvity.myloginresponse!!.year.toInt())
        // The call runs asynchronously through enqueue, and the header is filled in the callback.
        // The Authorization value is "bearer " followed by the stored token.
        ApiServiceClass.doLogin()
            .TeacherGetTeacherData("bearer "+Constants.token,param)
            .enqueue(object :Callback<TeacherGetTeacherDataResponse> {
                override fun onFailure(call: Call<TeacherGetTeacherDataResponse>, t: Throwable) {
                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment has been detached.
                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    Toast.makeText(this@MainHomeFragment.context!!,"Could not load data!!",Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<TeacherGetTeacherDataResponse>, response: Response<TeacherGetTeacherDataResponse>) {

                    if (response.isSuccessful) {
                        Constants.dialog!!.dismiss()
                        // Storing the body in the companion makes later view creations take the
                        // cached path in onViewCreated.
                        loggedinteacher=response.body()!!
                        txtname!!.text=""+loggedinteacher!!.name
                        txtstandard!!.text=""+MainActivity.currentrole

                        // The photo URL is the API base URL joined with the photo path. Picasso
                        // shows the profile icon while loading and if the load fails.
                        var strphoto=AppFunctions.baseUrl+loggedinteacher!!.myPhoto
                        Picasso.get().load(strphoto).placeholder(R.drawable.ic_user_profile_icon).error(R.drawable.ic_user_profile_icon).into(imgprofile)

                    } else {
                        // A non-success HTTP status only closes the dialog. loggedinteacher stays
                        // null, so the next view creation sends the request again.
                        Constants.dialog!!.dismiss()
                    }
                }

            })
    }



    fun GetStandards()
    {
        // The request is keyed only by the logged-in employee id. The result goes into the shared
        // MediumLists, not into any view.
        var param= CoordStandardsByCoordinatorParam(LoginActvity.myloginresponse!!.employeeId.toInt())
        ApiServiceClass.doLogin().CoordGetStandardsbyCoord("bearer "+Constants.token,param).enqueue(object :Callback<ArrayList<CoordGetStandardsResponse>>{
            override fun onFailure(call: Call<ArrayList<CoordGetStandardsResponse>>, t: Throwable) {

                // The error text is shown as a toast. Any exception, such as a null context after
                // detachment, is caught and ignored.
                try {
                    Toast.makeText(this@MainHomeFragment.context!!,t.message,Toast.LENGTH_LONG).show()
                }
                catch (ex:Exception)
                {

                }
            }

            override fun onResponse(call: Call<ArrayList<CoordGetStandardsResponse>>, response: Response<ArrayList<CoordGetStandardsResponse>>) {
                try {
                    // On success, MediumLists takes the response body. On failure or a thrown
                    // exception, the previous list is left as it was.
                    if(response.isSuccessful)
                    {
                        MediumLists=response.body()!!
                    }
                }
                catch (ex:Exception)
                {
                }
            }

        })


    }


}
