/*
 * Shows a teacher the notices for one standard over a date range, and lets the teacher open the
 * notice-creation screen. onCreateView inflates the layout, wires the buttons, the two date
 * pickers and the spinner listeners, and sets both dates to today. onViewCreated then fills the
 * medium spinner from the logged-in teacher's subjects and classes. Picking a medium rebuilds the
 * standard spinner, and picking a standard sets selectedstandard. The Show button calls GetNotice,
 * which sends that standard and both dates to the server and fills the RecyclerView inside the
 * cadlist card with the result.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.TeacherGetNoticeParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetNoticeResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import java.text.SimpleDateFormat
import java.util.Calendar
import retrofit2.Call
import retrofit2.Response

class TeacherNoticeFragment : Fragment() {
    lateinit var teacheradapter : AssistantEmployeeAdapter
    /**
     * Card around the notice list; it stays hidden until a request returns at least one notice.
     */
    var cadlist : CardView?=null
lateinit var noticeadapter : TeacherNoticeAdapter
    var NoticeList = ArrayList<TeacherGetNoticeResponse>()
    lateinit var recnoticelist :RecyclerView

    lateinit var btncreatenotice: ImageButton
    lateinit var btnfromdate : Button
    lateinit var btntodate : Button
    /**
     * Both range bounds are kept as yyyy-MM-dd strings, the form GetNotice sends; the buttons show
     * a different, display-only format.
     */
    var selectedfromdate = ""
    var selectedtodate = ""
    lateinit var btnshow : Button

    var spnstandard : Spinner?=null
    var spnmedium : Spinner?=null

    lateinit var mediumadapter : TeacherSubjectAdapter
    lateinit var standardadatper : TeacherStandardAdapter
    var  MediumLists = ArrayList<TeachersSubjects>()
    /**
     * Set only by the spinner listeners below; GetNotice reads the standardId of selectedstandard.
     */
    var selectedmedium: TeachersSubjects? = null
    var  StandardLists = ArrayList<TeachersSubjects>()
    var selectedstandard: TeachersSubjects? = null

    /**
     * Runs after onCreateView, so spnmedium is already bound when its adapter is set here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // mediums from the teacher's subjects and classes, one entry per medium name
        MediumLists = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumId }  as ArrayList<TeachersSubjects>
        var ClassMedium = MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        for(ClassMediumdata in ClassMedium){
            MediumLists.add(ClassMediumdata)

        }
        // distinctBy keeps the first entry for each name, so a medium from mysubjects wins over a
        // class entry with the same mediumName.
        MediumLists = MediumLists.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        mediumadapter = TeacherSubjectAdapter(requireContext(), MediumLists,"medium")
        // Once the spinner selects an entry, its listener runs and builds the standard list for
        // that medium.
        spnmedium!!.adapter = mediumadapter

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.teachernoticefragment,container,false)


        val  btnback      = view.findViewById<ImageButton>(R.id.btnaddlectback)

        cadlist = view.findViewById<CardView>(R.id.cadlist)
        // Hidden at start so an empty card is not shown before the first search.
        cadlist!!.visibility =  CardView.GONE
    btnback.setOnClickListener(object :View.OnClickListener{
        override fun onClick(p0: View?) {
            requireActivity().onBackPressed()
        }

    })
    btncreatenotice = view.findViewById(R.id.btncreatenotice)
        btncreatenotice.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Swaps TeacherCreateNotice into mycontainer without addToBackStack.
                requireFragmentManager().beginTransaction().replace(R.id.mycontainer,TeacherCreateNotice()).commit()

            }

        })

        btnfromdate = view.findViewById(R.id.btnfromdate)
        btntodate = view.findViewById(R.id.btntodate)


        spnstandard = view.findViewById(R.id.spnstandard)
        spnmedium = view.findViewById(R.id.spnmedium)
        btnshow = view.findViewById(R.id.btnshow)
        recnoticelist = view.findViewById(R.id.recnoticelist)


        spnmedium!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each new medium replaces the standard list, so a standard from another medium
                // can't stay listed.
                selectedmedium = parent!!.adapter.getItem(position) as TeachersSubjects

                // standards of the selected medium from subjects and classes, one entry per standard name
                StandardLists = MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId == selectedmedium!!.mediumId }  as ArrayList<TeachersSubjects>
                StandardLists = StandardLists.distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                // Standards taken only from classes, for example one with no subject entry, are
                // added as well.
                var ClassStandard = MainHomeFragment.loggedinteacher!!.classes.filter { it.mediumId == selectedmedium!!.mediumId }.distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                for(ClassStandarddata in ClassStandard){
                    StandardLists.add(ClassStandarddata)

                }
                StandardLists = StandardLists.filter { it.mediumId == selectedmedium!!.mediumId }  as ArrayList<TeachersSubjects>
                // The merge can bring in the same standard name from both sources, so names are
                // made unique again; the first occurrence, from mysubjects, is kept.
                StandardLists = StandardLists.distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                // A new adapter is set on each medium change, and the standard spinner's own
                // listener then updates selectedstandard.
                standardadatper = TeacherStandardAdapter(context!!, StandardLists)
                spnstandard!!.adapter = standardadatper

            }
        }



        spnstandard!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedstandard = parent!!.adapter.getItem(position) as TeachersSubjects

            }
        }


        btnshow.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // isDataValid returns true on every path, so a click on Show always reaches
                // GetNotice.
                if (isDataValid()) {
                    GetNotice()
                }

            }

        })


        val date = Calendar.getInstance().time
        // Initial button label uses dashes with a short month name; a date chosen in a picker is
        // shown with slashes instead.
        val formatter = SimpleDateFormat("dd-MMM-yyyy")
        val formattedDate = formatter.format(date)


        btnfromdate!!.setText(formattedDate)
        btntodate!!.setText(formattedDate)

        // Both bounds start as today, so Show works without opening a picker.
        selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(date)
        selectedtodate = selectedfromdate

        btnfromdate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val data = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->

                    val format = SimpleDateFormat("yyyy-MM-dd")
                    val sdf = SimpleDateFormat("dd-MM-yyyy")
                    // DatePickerDialog gives a zero-based month, hence month+1: day 5 with month
                    // index 2 builds "5-3-<year>", which becomes "<year>-03-05" here and
                    // "05/Mar/<year>" on the button.
                    selectedfromdate = format.format(sdf.parse((dayOfMonth).toString() + "-" + (month+1).toString()  + "-" + year.toString()))

                    val myFormat = "dd/MMM/yyyy"
                    val sdf1 = SimpleDateFormat(myFormat)
                    btnfromdate!!.text =
                        sdf1.format(sdf.parse((dayOfMonth).toString() + "-" + (month+1).toString()  + "-" + year.toString()))

                }
                // The picker always opens on today, not on the date already chosen.
                DatePickerDialog(requireActivity(),data,Calendar.getInstance().get(Calendar.YEAR) ,Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show()

            }

        })

        btntodate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val data = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    val sdf = SimpleDateFormat("dd-MM-yyyy")
                    // Same conversion as the from-date picker, applied to the upper bound of the
                    // range.
                    selectedtodate = format.format(sdf.parse((dayOfMonth).toString() + "-" + (month+1).toString()  + "-" + year.toString()))

                    val myFormat = "dd/MMM/yyyy"
                    val sdf1 = SimpleDateFormat(myFormat)
                    btntodate!!.text =
                        sdf1.format(sdf.parse((dayOfMonth).toString() + "-" + (month+1).toString()  + "-" + year.toString()))

                }
                DatePickerDialog(requireActivity(),data,Calendar.getInstance().get(Calendar.YEAR) ,Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show()

            }

        })

        return view
    }

    fun GetNotice(){
        // The loading dialog is shown here and dismissed as the first step of every callback
        // branch below.
        Constants.showLoadingDialog("",requireActivity())

        // The request carries the standard id and both yyyy-MM-dd strings, with the token in a
        // bearer authorization header; enqueue runs the call off the main thread and delivers the
        // callbacks later.
        ApiServiceClass.doLogin().TeacherGetNotice("bearer ${Constants.token}",TeacherGetNoticeParameter(selectedstandard!!.standardId,selectedfromdate,selectedtodate)).enqueue(object :retrofit2.Callback<ArrayList<TeacherGetNoticeResponse>>{
            override fun onResponse(
                call: Call<ArrayList<TeacherGetNoticeResponse>>,
                response: Response<ArrayList<TeacherGetNoticeResponse>>
            ) {
                if (response.isSuccessful) {
                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment has left its activity.
                    Constants.dialog!!.dismiss()
                    // By the time the response arrives the fragment may be detached, and then
                    // context!! would throw; returning here avoids that.
                    if (!isAdded) return

                    // Replaces the whole list; results from earlier searches are not merged in.
                    NoticeList = response.body()!!

                    if(NoticeList.size > 0){
                        cadlist!!.visibility = CardView.VISIBLE
                        // A new adapter and layout manager are created for each non-empty result.
                        noticeadapter = TeacherNoticeAdapter(context!!, NoticeList, -1)
                        val manager =
                            LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
                        recnoticelist.layoutManager = manager
                        recnoticelist.adapter = noticeadapter
                    }else{
                        // An empty body hides the card again, so a previous search's list does not
                        // stay on screen.
                        cadlist!!.visibility = CardView.GONE
                        Toast.makeText(context!!, "No Notice Available",
                            Toast.LENGTH_LONG).show()
                    }

                } else {
                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    // A non-success HTTP status gets the same message as an empty result.
                    Toast.makeText(context!!,
                        "No Notice Available",
                        Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<ArrayList<TeacherGetNoticeResponse>>, t: Throwable) {
                Constants.dialog!!.dismiss()
                if (!isAdded) return
                // Shows the throwable's message, for example from a network error, as given.
                Toast.makeText(context!!,t.message, Toast.LENGTH_LONG).show()
            }

        })
    }

    fun isDataValid(): Boolean {

        when {
            (selectedfromdate.isEmpty()) -> {
            }
            (selectedtodate.isEmpty()) -> {
            }

        }
        // The empty when branches leave the result unchanged, so any date values pass.
        return true

    }

}
