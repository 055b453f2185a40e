/*
 * Shows one StudentMessagesRowItem on a detail screen whose layout depends on the item's type.
 * newInstance stores the item on the fragment, onSaveInstanceState writes it into the state Bundle
 * and onCreate reads it back, so selectedmsg is set before onCreateView uses it. "Audio" passes
 * the file to an outside player, "Document" opens a pdf outside the app or shows any other file as
 * an image, and every other type shows sender, date and detail text.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.StudentMessagesRowItem
import com.squareup.picasso.Picasso

class MessagesDetailFragment: Fragment() {
    /**
     * Must be Serializable, as putSerializable and the cast in onCreate require; an instance made
     * without newInstance and without saved state throws on first access.
     */
    lateinit var selectedmsg : StudentMessagesRowItem
    lateinit var lnrmsgview: LinearLayout
     lateinit var lnrimageview: LinearLayout
    companion object {
        fun newInstance( selectedmsg:StudentMessagesRowItem

        ) =
            MessagesDetailFragment().apply {
                // selectedmsg is held on this instance, and the empty arguments Bundle carries
                // nothing; onSaveInstanceState keeps it for an instance that Android recreates.
                this.selectedmsg=selectedmsg
                arguments = Bundle()

            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only after recreation; a new instance relies on newInstance having set the field.
        if (savedInstanceState != null) selectedmsg = savedInstanceState.getSerializable("selectedmsg") as StudentMessagesRowItem
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("selectedmsg", selectedmsg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var root = inflater.inflate(R.layout.studentmsgsdetail, container, false);
        var btnback=root.findViewById<ImageButton>(R.id.btnmsgback)
        btnback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                requireActivity().onBackPressed()

            }
        })
        var lblmsgdetails=root.findViewById<TextView>(R.id.lblmsgdetails)

         lnrmsgview=root.findViewById<LinearLayout>(R.id.lnrmsgview)
          lnrimageview=root.findViewById<LinearLayout>(R.id.lnrimageview)
        // Types are matched exactly; e.g. "audio" falls through to the text branch.
        if(selectedmsg.type=="Audio")
        {
            // Only sender and date stay visible, and the player is launched again each time
            // onCreateView runs.
            lnrimageview.visibility=View.GONE;
            lnrmsgview.visibility = View.VISIBLE
            lblmsgdetails.visibility=View.GONE
            root.findViewById<TextView>(R.id.lblmsgname).text = "" + selectedmsg.givenby
            root.findViewById<TextView>(R.id.lblmsgdate).text = "" + selectedmsg.dt
            // The audio plays in the device's player, as the notice list opens it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("" + AppFunctions.baseUrl + selectedmsg.file)))
        }
         else if (selectedmsg.type=="Document")
         {
             lnrmsgview.visibility=View.GONE;
             lblmsgdetails.visibility=View.GONE

             lnrimageview.visibility=View.VISIBLE
             // The file path is appended straight to baseUrl with no separator added.
             var imgpth=""+AppFunctions.baseUrl+selectedmsg.file
             // Only the last three characters decide, with case: "notes.pdf" opens outside the
             // app, while "notes.PDF" goes to Picasso.
             if(selectedmsg.file.takeLast(3)=="pdf") {

                 var browserIntent =
                     Intent(Intent.ACTION_VIEW, Uri.parse(imgpth))
                 startActivity(browserIntent);
             }
             else {
                 var imgpp = root.findViewById<ImageView>(R.id.imglogo)
                 // Picasso fetches the image asynchronously and fills imglogo when it arrives.
                 Picasso.get().load(imgpth).into(imgpp)
             }
        }
        else
        {
            // Any type other than "Audio" or "Document" is shown as a text message.
            lnrimageview.visibility=View.GONE
            lnrmsgview.visibility=View.VISIBLE
            lblmsgdetails.visibility=View.VISIBLE
            var lblmsgname = root.findViewById<TextView>(R.id.lblmsgname)
            var lblmsgdate = root.findViewById<TextView>(R.id.lblmsgdate)
            lblmsgname.text = "" + selectedmsg.givenby
            lblmsgdate.text = "" + selectedmsg.dt
            lblmsgdetails.text = "" + selectedmsg.detail
        }
        return root
    }
}
