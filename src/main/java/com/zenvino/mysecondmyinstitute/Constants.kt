/*
 * Keeps process-wide mutable state in a companion object: the session token, rights and birthday
 * flags, task and menu lists, a location holder and the current loading dialog. Its helpers swap
 * the fragment shown in R.id.mycontainer and show modal dialogs built from layouts. myLocation is
 * lateinit, so it must be assigned before any read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.zenvino.mysecondmyinstitute

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.zenvino.mysecondmyinstitute.ui.MyLocation
import com.zenvino.mysecondmyinstitute.ui.tasklist
import java.util.ArrayList

class Constants {
    companion object{
        var token:String=""
        var isfullrights:Boolean=false
        var isbirthwish:Boolean=false
        var sharedKeys:String="MyKeys"
        var arrtasklist = ArrayList<tasklist>()
        var arrmenulist=ArrayList<tasklist>()
        /**
         * Only the latest loading dialog is held; another showLoadingDialog call dismisses the
         * earlier one before it takes its place.
         */
        var dialog: Dialog?=null
        lateinit var myLocation: MyLocation
        /**
         * Replaces whatever fragment the container holds and records the step on the back stack,
         * so Back returns to the previous fragment.
         */
        fun navFrag(fragment: Fragment, activity: FragmentActivity){
            val frgmanager: FragmentManager = activity.supportFragmentManager
            val transaction: FragmentTransaction = frgmanager.beginTransaction()
            transaction.replace(R.id.mycontainer, fragment)
            transaction.addToBackStack(null)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            transaction.commit()

        }
        fun showLoadingDialog(title: String, activity: FragmentActivity) {
            dialog?.dismiss()
            dialog = Dialog(activity)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps cannot close this dialog, so code must dismiss
            // Constants.dialog itself.
            dialog!!.setCancelable(false)
            dialog!!.setContentView(R.layout.loadingview)
            dialog!!.show()
        }
        fun showBirthdayDialog(title: String, activity: FragmentActivity) {
            // Uses its own dialog instance; the shared loading dialog is left untouched
            val dialog= Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Unlike the loading dialog, this one closes on Back or an outside tap.
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.birthdayview)
            val titleview = dialog.findViewById(R.id.lblnameofbirthday) as TextView
            val lblBday= dialog.findViewById(R.id.lblbirthday) as TextView

            // With an empty name both labels are hidden, so the dialog shows only the rest of
            // birthdayview.
            if(title=="")
            {
                lblBday.setVisibility(View.INVISIBLE)
                titleview.setVisibility(View.INVISIBLE)
            }
            else {
                lblBday.setVisibility(View.VISIBLE)
                titleview.setVisibility(View.VISIBLE)
                titleview.setText(""+title)
            }
            dialog.show()
        }
    }
}
