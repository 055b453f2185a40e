/*
 * Signs a user in, either by posting the typed id and password to the login service or, when
 * auto-login is on and the saved token has not expired, by reusing the login reply kept in shared
 * preferences. Both paths fill the shared LoginResponse and set Constants.token. They turn the
 * reply's task JSON into Constants.arrtasklist with a Profile entry, prune it, build one menu
 * entry per module and end in getin, which opens MainActivity with the role. A network login also
 * saves the reply, username and an expiry time so the next start can skip the request.
 */
package com.zenvino.mysecondmyinstitute

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zenvino.mysecondmyinstitute.ui.LoginResponse
import com.zenvino.mysecondmyinstitute.ui.home.AssistantHomeFragment
import com.zenvino.mysecondmyinstitute.ui.home.CoordHomeFragment
import com.zenvino.mysecondmyinstitute.ui.home.MainHomeFragment
import com.zenvino.mysecondmyinstitute.ui.home.TeacherHomeFragment
import com.zenvino.mysecondmyinstitute.ui.tasklist
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActvity : AppCompatActivity() {
    /**
     * Set by IsDataValid from the two fields; username is also preloaded from preferences in
     * onCreate.
     */
    var username: String=""
    var password: String=""
    lateinit var myprogressbar: ProgressBar
    lateinit var sharedkeys: SharedPreferences
    var isAutologin : Boolean =false
    companion object {
        /**
         * Shared through the companion so other screens can read the signed-in reply; getin treats
         * null as a failed login.
         */
        var myloginresponse: LoginResponse? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loginfragment)
        myprogressbar = findViewById<ProgressBar>(R.id.myprogressbar)

        val myloginid = findViewById<View>(R.id.edtloginid) as EditText
        val mybtnlogin = findViewById<Button>(R.id.btnlogin)
        // Private preferences holding the keys username, loginresponse, tokenexpiry and
        // isautologin, all written together in onResponse.
        sharedkeys = getSharedPreferences(Constants.sharedKeys, Context.MODE_PRIVATE)
        myprogressbar.visibility = View.GONE
        username = sharedkeys.getString("username","")!!
        // The password is never kept; drop one that an older version saved.
        sharedkeys.edit().remove("password").commit()
        isAutologin = sharedkeys.getBoolean("isautologin",false)
        // The request is sent only when both fields are filled; IsDataValid copies them into
        // username and password first, and doLogin is passed those copies.
        mybtnlogin.setOnClickListener {
            if (IsDataValid()) {

                myprogressbar.visibility = View.VISIBLE
                doLogin(username, password)
            }
        }
        // Only the id field is prefilled; the password field stays empty.
        if(isAutologin==true){

            myloginid.setText(username)


        }
        // Static users from any earlier session are cleared before auto-login can run, so a stale
        // user never carries over.
        AssistantHomeFragment.loggedinassistant =null
        TeacherHomeFragment.loggedinteacher    = null
        CoordHomeFragment.loggedinassistant = null
        MainHomeFragment.loggedinteacher = null
        myloginresponse = null
        MainActivity.currentrole=""
        // Auto-login goes in with the saved login reply while its token lasts, without sending the
        // password; after that the user types the password again.
        if (isAutologin && System.currentTimeMillis() < sharedkeys.getLong("tokenexpiry", 0)) {
            // This is the JSON saved before removetasklist ran, so the task list and roles are
            // pruned again here, but only when the reply has tasks.
            myloginresponse = Gson().fromJson(sharedkeys.getString("loginresponse", ""), LoginResponse::class.java)
            Constants.token = myloginresponse!!.token
            if (!myloginresponse!!.associateTaks.isNullOrEmpty()) {
                Constants.arrtasklist = Gson().fromJson(myloginresponse!!.associateTaks, object : TypeToken<ArrayList<tasklist?>?>() {}.type)
                // The Profile entry is added after parsing, with id -1, so it is not in the
                // removal list and gets its own menu module.
                Constants.arrtasklist.add(tasklist(-1, "Profile", "Profile"))
                removetasklist()
            }
            if (Constants.arrtasklist.size > 0)
                // distinctBy keeps the first task of each moduleName in list order, e.g. tasks
                // with modules A, A, B give the two entries A and B.
                Constants.arrmenulist = Constants.arrtasklist.distinctBy { it.moduleName } as ArrayList<tasklist>
            getin()
        }


    }

    /**
     * The id field is checked before the password; focus moves to the first empty field with no
     * message. Text made only of spaces counts as filled.
     */
    fun IsDataValid(): Boolean {
        if (findViewById<EditText>(R.id.edtloginid).text.length <= 0) {
            findViewById<EditText>(R.id.edtloginid).requestFocus()
            return false
        } else if (findViewById<EditText>(R.id.edtpassword).text.length <= 0) {
            findViewById<EditText>(R.id.edtpassword).requestFocus()
            return false
        } else {

            username = findViewById<EditText>(R.id.edtloginid).text.toString()
            password = findViewById<EditText>(R.id.edtpassword).text.toString()
            return true
        }
    }

    /**
     * Final step of both login paths; it clears the static users again and decides between an
     * error toast and MainActivity.
     */
    fun getin(){
        myprogressbar.visibility = View.GONE
        TeacherHomeFragment.loggedinteacher =null
        AssistantHomeFragment.loggedinassistant =null
        CoordHomeFragment.loggedinassistant = null
        MainHomeFragment.loggedinteacher = null
        if (myloginresponse == null) {
            Toast.makeText(
                this,
                "Invalid username or password",
                Toast.LENGTH_LONG
            ).show()
        } else {
            val myintent = Intent(this, MainActivity::class.java)
            // A null or empty role opens MainActivity as student; otherwise the whole role string,
            // which may still hold several comma-separated roles, goes in as type.
            if(myloginresponse!!.myrol.isNullOrEmpty()) {
                myintent.putExtra("type", "student")
            }else{
                myintent.putExtra("type", myloginresponse?.myrol!!)
            }
            startActivity(myintent)
            // finish takes the login screen off the back stack, so Back from MainActivity does not
            // return here.
            finish()
        }

    }
    fun doLogin(username: String, password: String) {
        // Every branch of both callbacks below dismisses this dialog.
        Constants.showLoadingDialog("",this)
        ApiServiceClass.doLogin().doLogin(

            username, password,"password")
            .enqueue(object : Callback<LoginResponse> {
                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(applicationContext,"Could not connect to server, please check your internet connection.", Toast.LENGTH_LONG).show()
                    myprogressbar.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>
                ) {
                    myprogressbar.visibility = View.GONE
                    if (response.isSuccessful) {
                        // An HTTP success can still be a refusal: a non-null merror means
                        // rejected, and merrormsg is shown.
                        if (response?.body()!!.merror == null) {

                            myloginresponse = response!!.body()!!
                            // A null role, or "driver" in any letter case, stops here.
                            // myloginresponse is already set, but no token is set and nothing is
                            // saved.
                            if(myloginresponse!!.myrol==null||myloginresponse!!.myrol!!.toLowerCase().equals("driver")){
                                Toast.makeText(
                                    applicationContext,
                                    "No Role Found,Used Driver App",
                                    Toast.LENGTH_LONG
                                ).show()
                                Constants.dialog!!.dismiss()
                                return
                            }
                            Constants.token = response!!.body()!!.token
                            // The reply is saved before removetasklist runs, so the stored copy
                            // keeps the full role list and every task.
                            val myeditor: SharedPreferences.Editor = sharedkeys.edit()
                            myeditor.putString("username",username)
                            myeditor.putString("loginresponse", Gson().toJson(myloginresponse))
                            // expires is taken as seconds: a reply with expires 3600 stores now
                            // plus 3,600,000 ms, so auto-login works for one hour.
                            myeditor.putLong("tokenexpiry", System.currentTimeMillis() + myloginresponse!!.expires * 1000L)
                            myeditor.putBoolean("isautologin",true)
                            // commit writes at once, so the saved values are in place before
                            // MainActivity starts.
                            myeditor.commit()


                            val gson = Gson()
                            val type = object : TypeToken<ArrayList<tasklist?>?>() {}.type
                            if(!myloginresponse!!.associateTaks.isNullOrEmpty()) {
                                Constants.arrtasklist = gson.fromJson(
                                    myloginresponse!!.associateTaks,
                                    type
                                )
                                Constants.arrtasklist.add(tasklist(-1,"Profile","Profile"))
                                removetasklist()
                                Constants.dialog!!.dismiss()
                            }
                            else
                                Constants.dialog!!.dismiss()

                                // arrtasklist is not reset in this method, so a reply with no
                                // tasks leaves its earlier contents, and those build the menu.
                                if(Constants.arrtasklist.size>0) {
                                    // one menu entry per module
                                    Constants.arrmenulist = Constants.arrtasklist.distinctBy { it.moduleName } as ArrayList<tasklist>
                                    }
                            getin()
                        } else {
                            Constants.dialog!!.dismiss()

                            Toast.makeText(
                                applicationContext,
                                response.body()!!.merrormsg,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    else{
                        Constants.dialog!!.dismiss()
                        val emsg:String=response!!.errorBody().toString()

                        Toast.makeText(
                            applicationContext,
                            "Invalid credentials",
                            Toast.LENGTH_LONG
                        ).show()
                        myprogressbar.visibility = View.GONE
                    }
                }


            })
    }

     /**
      * Removes from Constants.arrtasklist the tasks whose names are in the list below, then
      * rewrites the role string without Admin and Super Admin.
      */
     fun removetasklist(){
        val arrstr= arrayListOf("ACADEMIC YEAR FULL", "BUS ENTRY FULL", "CHAPTER FULL", "CHECKLIST ASSIGNMENT FULL", "EMPLOYEE ATTENDANCE VIEW", "EMPLOYEE ATTENDANCE ADD","EMPLOYEE ATTENDANCE UPDATE","EMPLOYEE ATTENDANCE DELETE","CHECKLIST TYPE ENTRY FULL", "CLASS FULL", "DASHBOARD VIEW", "DEPARTMENTS FULL", "EMPLOYEE ADD","EMPLOYEE DELETE","EMPLOYEE UPDATE","EMPLOYEE VIEW","EXPENSE ENTRY FULL", "EXPENSE HEAD FULL", "FEE GROUP","FEE HEAD","FEE RECEIPT ADD","FEE RECEIPT DELETE","FEE RECEIPT UPDATE","FEE RECEIPT VIEW", "FEEBACK TYPE FULL","HEADINGS FULL","INWARD-OUTWARD LATTER ADD","INWARD-OUTWARD LATTER DELETE","INWARD-OUTWARD LATTER UPDATE","INWARD-OUTWARD LATTER VIEW",
            "MEDIUM FULL", "PASSING PERCENTAGES FULL", "REPORT EMPLOYEE VIEW","REPORT OTHER FULL","REPORT STUDENT FULL","REPORT TEST FULL","ROUTE ENTRY FULL","SCHOOL DETAILS FULL","STANDARD FULL","STORE ITEM TYPES FULL","STORE ITEMS FULL","STORE ITEMS INWARD FULL","STORE ITEMS OUTWARD FULL","STUDENT ADD","STUDENT DELETE","STUDENT UPDATE","STUDENT VIEW","SUBJECT FULL","TEST PUBLISH","TESTTYPE VIEW")
        for(t in arrstr){

           val mydata=  Constants.arrtasklist.filter{it.name == t}
            if (mydata.size > 0) {
                // Only the first task with each name is removed; a second task with the same name
                // stays.
                Constants.arrtasklist.remove(mydata[0])
            }
        }

           // drop the admin roles from the comma-separated role list
           if(myloginresponse?.myrol != null && !myloginresponse?.myrol.isNullOrEmpty()) {
            val roles =  (myloginresponse?.myrol)?.split(",")
            var newRoles: String = ""
            var isReplaceadd: Boolean=true
            // Example: "Admin,Teacher,Assistant" becomes "Teacher,Assistant", and "Admin" alone
            // becomes empty, which getin opens as student. Matching is exact and case-sensitive,
            // so " Admin" with a leading space is kept.
            for (role in roles!!) {
                if(role.equals("Admin")|| role.equals("Super Admin"))
                    continue;
                if(isReplaceadd==true)
                    newRoles =  role
                else
                    newRoles =  newRoles+","+role
                isReplaceadd=false;
            }
            // The shared reply is changed in place, so getin reads the pruned role.
            myloginresponse?.myrol = newRoles
        }


    }
}
