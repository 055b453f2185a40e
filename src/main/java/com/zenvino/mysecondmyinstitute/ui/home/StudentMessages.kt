/*
 * Shows the logged-in student's name, class and photo above a searchable list of notices fetched
 * from the server. onCreateView wires up the views, fills the header from MainActivity.sdata and
 * starts GetNoticeList. That request's callback keeps either only video notices or only non-video
 * notices, depending on HomeFragment.strstudentyoutubefilter, and builds the list adapter from
 * them. In video mode it also calls getAllSubjects, which fills and reveals the subject spinner.
 * Search text is saved in the companion object and passed to the adapter's filter, or to
 * filtersubid together with the selected subject.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.AppFunctions
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.LoginActvity
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsResponse
import com.zenvino.mysecondmyinstitute.ui.StdSubject
import com.zenvino.mysecondmyinstitute.ui.StudentGetNoticeParameter
import com.zenvino.mysecondmyinstitute.ui.StudentGetNoticeResponse
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

 class StudentMessages : Fragment() {
    lateinit var lsttestlist: RecyclerView
    lateinit var dataadapter: StudentMessagesListAdapter
    /**
     * Replaced on every successful load with the filtered notices, so it always matches what the
     * adapter was built from.
     */
    var mytestlist = ArrayList<StudentGetNoticeResponse>()
     /**
      * Only appended to by getAllSubjects, and de-duplicated by subject id there.
      */
     var mysubjectlist = ArrayList<GetSubjectsResponse>()

     lateinit var txtstudname: TextView
    lateinit var txtstudstd: TextView
    lateinit var imgstudphoto: ImageView
     lateinit var searchnotice: SearchView
    lateinit var spnsubjectnc:Spinner
    lateinit var subjectadapter: StudentSubjectListAdapter
    /**
     * Set to a placeholder in onCreateView, so video-mode searches pass subject id -1 until the
     * spinner reports a selection.
     */
    lateinit var selectedsubject: GetSubjectsResponse

     companion object {
         fun newInstance(subjecttitle: StdSubject): StudentMessages {
             val fragment = StudentMessages()
             val args = Bundle()
             fragment.arguments = args
             return fragment
         }

         /**
          * Held in the companion object, so the last search text outlives this fragment and is
          * shared by every instance. The spinner listener reads this instance's search box instead.
          */
         private var filtertext :String = "";

         /**
          * Companion-level like filtertext, so one value is shared by every instance and is
          * reachable only through the accessors below.
          */
         private var strvideourl :String = "";
         public fun getFiltertext():String{
             return filtertext
         }

         public fun setFiltertext(text:String){
              filtertext = text;
         }
         public fun getStrvideourl():String{
             return strvideourl
         }
         public fun setStrvideourl(url:String){
             strvideourl = url;
         }
     }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var v= inflater.inflate(R.layout.studentmsgs, container, false)

        txtstudname =v.findViewById(R.id.txtstudmessname);
         spnsubjectnc =v.findViewById(R.id.spnsubjectnc);
         spnsubjectnc.visibility=View.GONE;
        txtstudstd =v.findViewById(R.id.txtstudmessstd);
        imgstudphoto =v.findViewById(R.id.imgstudmessphoto);
        searchnotice =v.findViewById(R.id.searchnotice);

        lsttestlist =v.findViewById(R.id.lsttests);

        val  btnstdmsback =v.findViewById(R.id.btnstdmsback) as ImageButton
             // The back button is shown only in video-filter mode; otherwise it stays hidden.
             if(HomeFragment.strstudentyoutubefilter)
             {
                 btnstdmsback.visibility= View.VISIBLE;
             }
        else
        {
            btnstdmsback.visibility= View.GONE;
        }

             btnstdmsback.setOnClickListener {
                 requireActivity().onBackPressed()
             }

        // Notices load only when sdata is present.
        if (com.zenvino.mysecondmyinstitute.MainActivity.sdata!=null) {
            txtstudname.setText(MainActivity.sdata!!.studentName)
            // With standardName "10" and className "A" this shows "10-A".
            txtstudstd.setText("" + com.zenvino.mysecondmyinstitute.MainActivity.sdata!!.standardName + "-" + MainActivity.sdata!!.className)
            // The stored photo value is appended directly to the base URL.
            var imagepath =
                AppFunctions.baseUrl + MainActivity.sdata!!.photo
            Picasso.get().load(imagepath)
                .into(imgstudphoto)
            GetNoticeList()
        }

        selectedsubject= GetSubjectsResponse("",-1)
        spnsubjectnc.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                selectedsubject = subjectadapter.getItem(position) as GetSubjectsResponse;
                // Narrows by the chosen subject while keeping the current search text; the
                // empty-string concatenation turns the CharSequence query into a String.
                dataadapter.filtersubid(selectedsubject.subid,""+ searchnotice.query)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        searchnotice.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                setFiltertext(newText);
                // Nothing to filter until notices have loaded.
                if (!::dataadapter.isInitialized) return false
// Video mode filters by subject and text together, while other notices are filtered by text only.
if(HomeFragment.strstudentyoutubefilter)
{
    dataadapter.filtersubid(Integer.parseInt(selectedsubject.subid.toString()),newText)
}else {
    dataadapter.filter(newText);
}
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        return v
    }

    fun GetNoticeList() {
        Constants.showLoadingDialog("", requireActivity())
        // The pattern zeroes the seconds, so 14:37:52 is sent as 14:37:00 in 24-hour form.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:00")
        val today = Date()

        // Both values are force-unwrapped, so sdata and the login response must already be set
        // before this is called.
        val std = StudentGetNoticeParameter(
            (com.zenvino.mysecondmyinstitute.MainActivity.sdata!!.classID).toInt(),
            LoginActvity.myloginresponse!!.year,
            dateFormatter.format(today)

        )

        val services = ApiServiceClass.doLogin()
        val call = services.StudentGetNotice("bearer " + Constants.token, std)
        call.enqueue(object : Callback<ArrayList<StudentGetNoticeResponse>> {
            override fun onFailure(call: Call<ArrayList<StudentGetNoticeResponse>>, t: Throwable) {
                // The dialog is dismissed before the isAdded check, so it is not left on screen
                // when the fragment has already detached.
                Constants.dialog!!.dismiss()
                if (!isAdded) return
                Toast.makeText(
                    this@StudentMessages.context!!,
                    "Data Not Found",
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onResponse(
                call: Call<ArrayList<StudentGetNoticeResponse>>,
                response: Response<ArrayList<StudentGetNoticeResponse>>
            ) {
                // The same rule applies here: a detached fragment still closes the dialog but
                // touches no views.
                if (!isAdded) { Constants.dialog!!.dismiss(); return }
                if (response.isSuccessful) {
                    mytestlist = response.body()!!
                    // Notices without a subject are grouped under subject id -1
                    for (item in mytestlist) {
                        if (item.subjectId.isNullOrEmpty()) {
                            item.subjectId="-1"
                        }
                    }
                    // An empty body shows "No Message" and builds no adapter, so dataadapter stays
                    // uninitialised and typed searches are ignored.
                    if(mytestlist.size>0) {
                        if(HomeFragment.strstudentyoutubefilter) {
                            // Keeps only notices whose noticeType equals "Video" exactly; the
                            // comparison is case-sensitive and a null type never matches.
                            mytestlist = mytestlist.filter { x -> x.noticeType.equals("Video") } as ArrayList<StudentGetNoticeResponse>;
                            if(mytestlist.size>0) {
                                // The subject spinner is loaded only when at least one video
                                // notice remains.
                                getAllSubjects()
                            }
                        }
                        else
                        {
                            mytestlist = mytestlist.filter { x -> !x.noticeType.equals("Video") } as ArrayList<StudentGetNoticeResponse>;
                        }

                        // A new adapter is built on each successful load, which is what makes the
                        // isInitialized check in the search listener pass.
                        dataadapter = StudentMessagesListAdapter(activity!!, mytestlist)
                        val layoutManager =
                            LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
                        lsttestlist.setLayoutManager(layoutManager)
                        lsttestlist.adapter = dataadapter
                        Constants.dialog!!.dismiss()

                    }else
                    {
                        Constants.dialog!!.dismiss()
                        Toast.makeText(
                            this@StudentMessages.context!!,
                            "No Message",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                } else {
                    Constants.dialog!!.dismiss()
                    Toast.makeText(this@StudentMessages.context!!, "Data Not Found", Toast.LENGTH_LONG)
                        .show()
                }

            }

        })

    }

    /**
     * Fetches the subjects of MainActivity.selectedstudent and reduces them to those that appear
     * among the loaded notices, plus "General" for notices without a subject.
     */
    fun getAllSubjects() {

        val selectedstudentid = MainActivity.selectedstudent!!.studentID.toInt()


        val std = GetSubjectsParameter(
            selectedstudentid
        )

        val services = ApiServiceClass.doLogin()
        // The request is keyed by the selected student's id rather than by the class used for the
        // notices.
        val call = services.GetSubjectsByStudent("Bearer " + Constants.token, std)
        call.enqueue(object : Callback<ArrayList<GetSubjectsResponse>> {
            override fun onFailure(call: Call<ArrayList<GetSubjectsResponse>>, t: Throwable) {
                if (!isAdded) return
                Toast.makeText(
                    this@StudentMessages.context,
                    "Could not fetch detail",
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onResponse(
                call: Call<ArrayList<GetSubjectsResponse>>,
                response: Response<ArrayList<GetSubjectsResponse>>
            ) {
                if (!isAdded) return
                if (response.isSuccessful) {
                    var mysub = response.body()!!
                    // The flag makes the "General" entry, id -1, get added at most once.
                    var isgeneraladded=true;
                    // For each notice the code checks every subject: a "-1" notice adds General,
                    // and any other notice adds the subject whose subid equals its parsed
                    // subjectId. With notices "3", "-1", "3" and subjects 3 and 5, this adds 3,
                    // General, 3. Because the check runs inside the subject loop, General is added
                    // only when the response has at least one subject. A non-numeric subjectId
                    // makes parseInt throw.
                    for (item in mytestlist) {
                        for (item2 in mysub) {
                            if (item.subjectId.equals("-1")) {
                                if(isgeneraladded) {
                                    mysubjectlist.add(GetSubjectsResponse("General", -1))
                                    isgeneraladded=false;
                                }

                            }
                            else  if (item2.subid.equals(Integer.parseInt(item.subjectId))) {
                                mysubjectlist.add(item2)
                            }
                        }
                    }

                    // distinctBy keeps the first entry for each id, so the example above becomes
                    // 3, General, in the order the notices list them. Entries from an earlier call
                    // stay in the list and are de-duplicated with the new ones.
                    mysubjectlist =
                        mysubjectlist.distinctBy { x -> x.subid } as java.util.ArrayList<GetSubjectsResponse>
                    // The spinner becomes visible only here, after its adapter has data to show.
                    spnsubjectnc.visibility=View.VISIBLE;

                    subjectadapter = StudentSubjectListAdapter(requireActivity()!!, mysubjectlist)

                    spnsubjectnc.adapter = subjectadapter

                } else {
                    Toast.makeText(
                        this@StudentMessages.context,
                        "Could not fetch detail",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }
}
