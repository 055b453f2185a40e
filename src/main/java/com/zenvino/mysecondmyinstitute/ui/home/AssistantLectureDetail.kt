/*
 * Shows a list of lecture details for a chosen medium, standard, class and date range. On creation
 * it fills the medium spinner from the logged-in teacher's subjects and classes. Choosing a medium
 * rebuilds the standard spinner, and choosing a standard rebuilds the class spinner, each from the
 * same two sources filtered by the parent's id. Both date buttons start on today and change
 * through date pickers, which keep a yyyy-MM-dd value for the request and a dd/MMM/yyyy label for
 * display. Save posts the current choices and fills the recycler from the reply, showing the list
 * card only when rows come back.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantLectureDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantLectureDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The fragment keeps its selections in fields so that the spinner listeners, the date pickers and
 * the request, which run at different times, all read the same choices.
 */
class AssistantLectureDetail : Fragment() {

    lateinit var btnsave: Button
    lateinit var reclecturedetail:RecyclerView
    var spnstandard: Spinner?=null
    var spnmedium: Spinner?=null
    var spnclass: Spinner?=null
    var SubjectLists: ArrayList<TeachersSubjects> = ArrayList()
    var MediumLists: ArrayList<TeachersSubjects> = ArrayList()
    var StandardLists: ArrayList<TeachersSubjects> = ArrayList()
    var ClassList: ArrayList<TeachersSubjects> = ArrayList()
    lateinit var adapter: AssistantLectureDetailAdapter
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    lateinit var classadapter: TeacherSubjectAdapter
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    lateinit var fabnew: ImageButton
    /**
     * Set only by the spinner listeners. The request reads selectedstandard and selectedclass with
     * !!, so a standard and a class must have been chosen before save.
     */
    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var selectedclass: TeachersSubjects? = null

    var month = 0
    var day = 0
    var year = -2020
    /**
     * Both dates use the yyyy-MM-dd form sent to the server. They are filled with today in
     * onCreateView and replaced when a pick is made.
     */
    var selectedfromdate = ""
    var selectedtodate : String = ""
    /**
     * Replaced on each successful reply and handed straight to the recycler's adapter.
     */
    var lecturedetaillist = ArrayList<AssistantLectureDetailResponse>()
    lateinit var cardlist: CardView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.assistantlecturedetail, container, false)
        (root.findViewById<View>(R.id.btnasslectback) as ImageButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireActivity().onBackPressed()
            }
        })
        btnfromdate = root.findViewById<View>(R.id.btnfromdate) as Button
        btntodate = root.findViewById<View>(R.id.btntodate) as Button
        fabnew = root.findViewById<View>(R.id.fabaddnew) as ImageButton
        cardlist = root.findViewById(R.id.cadlist)
        spnstandard = root.findViewById(R.id.spnstandard)
        spnclass = root.findViewById(R.id.spnclass)
        spnmedium = root.findViewById(R.id.spnmedium)
        reclecturedetail = root.findViewById<View>(R.id.reclecturedetails) as RecyclerView
        btnsave = root.findViewById<View>(R.id.btnsave) as Button

        MediumLists = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>

        val list = MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        for (sl in list) {
            MediumLists.add(sl)
        }

        MediumLists = MediumLists.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        mediumadapter = TeacherSubjectAdapter(requireContext(), MediumLists,"medium")
        spnmedium!!.adapter = mediumadapter
        fabnew.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Replaces the contents of mycontainer with the add screen. No back stack entry is
                // added here.
                requireFragmentManager().beginTransaction()
                    .replace(R.id.mycontainer, AssistantAddLectureDetail())
                    .commit()
            }
        })
        spnmedium!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                selectedmedium = parent!!.adapter!!.getItem(position) as TeachersSubjects

                StandardLists =
                    MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.mediumId == selectedmedium!!.mediumId }
                        .distinctBy { it.standardName } as ArrayList<TeachersSubjects>

                val liststand =
                    MainHomeFragment.loggedinteacher!!.classes.filter { it.mediumId == selectedmedium!!.mediumId }
                val lists = liststand.distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                for (sl in lists) {
                    StandardLists.add(sl)
                }
                StandardLists =
                    StandardLists.filter { it.mediumId == selectedmedium!!.mediumId }
                        .distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                // A fresh adapter is built for each medium choice. This spinner's listener is what
                // builds the class list, so the class choices follow the standard chosen here.
                standardadatper = TeacherStandardAdapter(context!!, StandardLists!!)
                spnstandard!!.adapter = standardadatper

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        spnstandard!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                selectedstandard = parent!!.adapter!!.getItem(position) as TeachersSubjects


                // Subject entries are filtered by standardId only. Class entries are also made
                // distinct by className and kept only when classId is above 0.
                ClassList = MainHomeFragment.loggedinteacher!!.mysubjects!!.filter { it.standardId==selectedstandard!!.standardId} as ArrayList<TeachersSubjects>
                var classlists = MainHomeFragment.loggedinteacher!!.classes.filter { it.standardId==selectedstandard!!.standardId}
                for (classeslist in classlists.distinctBy { it.className })
                {
                    if (classeslist.classId>0) {
                        ClassList.add(classeslist)
                    }
                }
                // The merged list is collapsed by classId, keeping the first entry for each class.
                ClassList = ClassList.filter { it.standardId==selectedstandard!!.standardId  }
                    .distinctBy { it.classId } as ArrayList<TeachersSubjects>

                classadapter = TeacherSubjectAdapter(context!!, ClassList,"class")
                spnclass!!.adapter = classadapter


            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Tapping save sends the request built from the current standard, class and date fields.
        btnsave.setOnClickListener {

            if (isDataValid())
                GetTeacherLectureDetails()
        }

        // The year, month and day fields hold today and are the dates each picker opens on. Picks
        // don't change these fields, so each dialog opens on today.
        val c = Calendar.getInstance()
        year = c.get(Calendar.YEAR)
        month = c.get(Calendar.MONTH)
        day = c.get(Calendar.DAY_OF_MONTH)

        val sdf1 = SimpleDateFormat("dd-MM-yyyy")
        val sdf = SimpleDateFormat("dd/MMM/yyyy")
        // Calendar.MONTH counts from 0, hence month+1. For example, day 5 with month index 2 gives
        // "5-3-<year>", which sdf1 parses and sdf shows as 05/Mar/<year>.
        val date = sdf1.parse("${day}-${month+1}-$year")
        val formattvdate = sdf.format(date)
        btnfromdate.setText("$formattvdate")
        btntodate.setText("$formattvdate")
        // The selected dates hold today as yyyy-MM-dd for the request, as a pick does.
        selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(date)
        selectedtodate = SimpleDateFormat("yyyy-MM-dd").format(date)

        btnfromdate.setOnClickListener(View.OnClickListener {

        val datePickerDialog = DatePickerDialog(
            requireActivity(),
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                var sdfd = SimpleDateFormat("yyyy-MM-dd")
                var sdf = SimpleDateFormat("dd-MM-yyyy")
                val date = sdf.parse("${dayOfMonth}-${monthOfYear+1}-$year")
                selectedfromdate=sdfd.format(date)
                val sdfs = SimpleDateFormat("dd/MMM/yyyy")
                val date2 = sdf.parse("${dayOfMonth}-${monthOfYear+1}-$year")
                val formattvdate = sdfs.format(date2)
                btnfromdate.setText("" + formattvdate)



            },
            year,
            month,
            day
        )
            datePickerDialog.show()

    })
        // The chosen class is only stored here. The request reads it later, when save is tapped.
        spnclass!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedclass = parent!!.adapter.getItem(position) as TeachersSubjects




            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        btntodate.setOnClickListener(View.OnClickListener {

            val datePickerDialog = DatePickerDialog(
                requireActivity(),
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                    var sdfd = SimpleDateFormat("yyyy-MM-dd")
                    var sdf = SimpleDateFormat("dd-MM-yyyy")
                    val date = sdf.parse("${dayOfMonth}-${monthOfYear+1}-$year")
                    selectedtodate=sdfd.format(date)
                    val sdfs = SimpleDateFormat("dd/MMM/yyyy")
                    val date2 = sdf.parse("${dayOfMonth}-${monthOfYear+1}-$year")
                    val formattvdate = sdfs.format(date2)
                    btntodate.setText("" + formattvdate)

                },
                year,
                month,
                day
            )
            datePickerDialog.show()

        })

        reclecturedetail.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        // The list card stays hidden until a reply returns at least one row.
        cardlist!!.visibility = GONE
        // The add button is shown only when MainHomeFragment.taskfilter returns true for "LECTURE
        // DETAILS ADD".
        if (MainHomeFragment.taskfilter("LECTURE DETAILS ADD"))
        {
            fabnew.visibility= VISIBLE
        }
        else
        {
            fabnew.visibility= GONE
        }
        return root
    }
    fun isDataValid() :Boolean
    {

        selectedfromdate.isEmpty()
        selectedtodate.isEmpty()

        return true
    }

    fun GetTeacherLectureDetails() {

        // The loading dialog opened here is closed through Constants.dialog on every callback path
        // below: success with rows, success with none, an error status, and failure.
        Constants.showLoadingDialog("", requireActivity())
        // The single parameter object is wrapped in a one-element list, the shape the call takes.
        var factorParameter: AssistantLectureDetailParameter = AssistantLectureDetailParameter(selectedstandard!!.standardId,selectedclass!!.classId ,selectedtodate,selectedfromdate)
        var parameter: ArrayList<AssistantLectureDetailParameter> = ArrayList()
        parameter.add(factorParameter)
        // The stored token is sent with a "bearer " prefix.
        var token = "bearer " + Constants.token
        ApiServiceClass.doLogin()
            .AssistantGetLectureDetailList(token , parameter)
            .enqueue(object :
                Callback<ArrayList<AssistantLectureDetailResponse>> {
                override fun onResponse(
                    call: Call<ArrayList<AssistantLectureDetailResponse>>,
                    response: Response<ArrayList<AssistantLectureDetailResponse>>
                ) {
                    if (response.isSuccessful) {
                         // The dialog is dismissed before the isAdded check. That way it closes
                         // even when the reply arrives after the fragment has left its activity,
                         // and only the view work is skipped.
                         lecturedetaillist = response.body()!!
                        if (lecturedetaillist.size > 0) {
                            Constants.dialog!!.dismiss()
                            if (!isAdded) return
                            adapter = AssistantLectureDetailAdapter(context!!, lecturedetaillist)
                            // The layout manager and adapter are replaced on each reply, so the
                            // list shows just the latest results.
                            reclecturedetail.layoutManager = LinearLayoutManager(
                                context!!,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                            reclecturedetail.adapter = adapter
                            cardlist!!.visibility = VISIBLE
                        } else {
                            // An empty list hides the card, so results from an earlier search
                            // don't stay on screen.
                            Constants.dialog!!.dismiss()

                            cardlist!!.visibility = GONE
                        }
                    } else {
                        // An error status (such as an expired token) closes the dialog and shows
                        // the reply's status message.
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return
                        // Shows the status message from the HTTP reply, not anything from its
                        // body.
                        Toast.makeText(context!!, response.message(), Toast.LENGTH_LONG).show()
                    }

                }

                override fun onFailure(
                    call: Call<ArrayList<AssistantLectureDetailResponse>>,
                    t: Throwable
                ) {
                    // Failure covers cases with no HTTP reply, such as a network error. The
                    // throwable's message is shown in a toast if the fragment is still added.
                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }
}
