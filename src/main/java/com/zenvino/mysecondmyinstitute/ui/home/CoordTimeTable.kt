/*
 * Lets a user pick a medium, standard and class from three chained spinners, then fetches and
 * shows the timetable for that standard and class as one tab per weekday. The spinner choices come
 * from the logged-in teacher's subjects merged with their class entries. Choosing a medium
 * rebuilds the standard spinner, and choosing a standard rebuilds the class spinner. The Show
 * button checks that all three choices are set before calling getTimeTable. getTimeTable groups
 * the response rows by day, fills the shared TimeTableDetail.timetabledata list and the tab title
 * lists, and only then attaches a new pager adapter.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AttendanceRowItem
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTimeTableParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTimeTableResponse
import com.zenvino.mysecondmyinstitute.ui.GetStudentListResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import com.google.android.material.tabs.TabLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CoordTimeTable : Fragment() {
    var myviewpager: ViewPager? = null
    lateinit var arrayList: ArrayList<AttendanceRowItem>
    var mytablaout: TabLayout? = null
    lateinit var selectedstudent: GetStudentListResponse
    /**
     * Holds the body of the last successful timetable response; each later success replaces it.
     */
    var AttResponseList = arrayListOf<AssistantGetTimeTableResponse>()
    var mytimetablescrollview: ScrollView? = null
    lateinit var myexlistview: ExpandableListView
    /**
     * mytitles and mydays are parallel lists with the same weekday at each index, for example
     * "Mon" and "Monday"; both are cleared and refilled with seven entries on every successful
     * load.
     */
    var mytitles = arrayListOf<String>()
    var mydays = arrayListOf<String>()
    lateinit var spnclass: Spinner
    lateinit var spnmedium: Spinner
    lateinit var spnstandard: Spinner
    /**
     * Each selection stays null until its spinner first reports an item, which is what isDataValid
     * checks.
     */
    var selectedclass: TeachersSubjects? = null
    var selectedmedium: TeachersSubjects? = null
    var selectedstandard: TeachersSubjects? = null
    var StandardLists: ArrayList<TeachersSubjects> = arrayListOf()
    var MediumLists: ArrayList<TeachersSubjects> = arrayListOf()
    var ClassList: ArrayList<TeachersSubjects> = arrayListOf()
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    lateinit var classadapter: TeacherSubjectAdapter
    lateinit var btnshow: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.assistanttimetable1, container, false)

        val btnback: ImageButton = root.findViewById(R.id.btnassattback)
        mytablaout = root.findViewById(R.id.mytablayout)

        btnback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireActivity().onBackPressed()

            }
        })
        myviewpager = root.findViewById<View>(R.id.myviewpager) as ViewPager
        arrayList = arrayListOf<AttendanceRowItem>()
        myexlistview = root.findViewById(R.id.lstattendance)
        myexlistview.visibility = View.GONE
        mytimetablescrollview = root.findViewById(R.id.mytimetablescrollview)
        mytimetablescrollview!!.visibility = View.GONE
        spnclass = root.findViewById(R.id.spnclass)
        spnstandard = root.findViewById(R.id.spnstandard)
        spnmedium = root.findViewById(R.id.spnmedium)
        // Mediums come from subjects first, then class entries are appended and the whole list is
        // de-duplicated by name again, so the first entry found wins. For example, subjects
        // English and Hindi plus classes English and Gujarati give English, Hindi, English,
        // Gujarati, which reduces to English, Hindi and Gujarati.
        MediumLists = ArrayList(
            MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName }
                .toMutableList()

        )
        val ClassMediumList = ArrayList(
            MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName }
                .toMutableList()

        )
        for (i in ClassMediumList) {
            MediumLists.add(i)
        }
        MediumLists = ArrayList(MediumLists.distinctBy { it.mediumName }.toMutableList())
        mediumadapter = TeacherSubjectAdapter(
            requireContext(),
            MediumLists,
            "medium"
        )
        spnmedium.adapter = mediumadapter
        myexlistview.visibility = View.GONE

        btnshow = root.findViewById(R.id.btnshow)
        btnshow.setOnClickListener {
            if (isDataValid()) {
                getTimeTable()
            }
        }
        // A spinner reports its current item once it has an adapter and is laid out, so setting a
        // new adapter here starts the chain into the standard spinner and then the class spinner.
        spnmedium.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedmedium = parent!!.adapter!!.getItem(
                    position
                ) as TeachersSubjects
                // Standards are matched on mediumId rather than name, then de-duplicated by
                // standardName, again keeping subject entries ahead of class entries.
                StandardLists = ArrayList(MainHomeFragment.loggedinteacher!!.mysubjects.filter {
                    it.mediumId == selectedmedium!!.mediumId
                }
                    .distinctBy { it.standardName }.toMutableList())
                val ClassStandards = ArrayList(MainHomeFragment.loggedinteacher!!.classes.filter {
                    it.mediumId == selectedmedium!!.mediumId
                }.distinctBy { it.standardName }.toMutableList())
                for (i in ClassStandards) {
                    StandardLists.add(i)
                }
                StandardLists = ArrayList(StandardLists.filter {
                    it.mediumId == selectedmedium!!.mediumId
                }
                    .distinctBy { it.standardName }.toMutableList())
                // A new adapter is created on every medium change; selectedstandard keeps its
                // earlier value until the standard spinner reports again.
                standardadatper = TeacherStandardAdapter(
                    context!!,
                    StandardLists
                )
                spnstandard.adapter = standardadatper
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        spnstandard.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedstandard = parent!!.adapter!!.getItem(
                    position
                ) as TeachersSubjects
                // Classes are matched on standardId and de-duplicated by className, with subject
                // entries listed first.
                ClassList = ArrayList(MainHomeFragment.loggedinteacher!!.mysubjects.filter {
                    it.standardId == selectedstandard!!.standardId
                }
                    .distinctBy { it.className }
                    .toMutableList())
                val ClassEntries = ArrayList(MainHomeFragment.loggedinteacher!!.classes.filter {
                    it.standardId == selectedstandard!!.standardId
                }
                    .distinctBy { it.className }
                    .toMutableList())
                for (i in ClassEntries) {
                    // Class entries are only added when their classId is positive; subject entries
                    // are not checked this way.
                    if (i.classId > 0) {
                        ClassList.add(i)
                    }
                }
                ClassList = ArrayList(ClassList.filter {
                    it.standardId == selectedstandard!!.standardId
                }
                    .distinctBy { it.className }
                    .toMutableList())
                classadapter = TeacherSubjectAdapter(
                    context!!,
                    ClassList,
                    "class"
                )
                spnclass.adapter = classadapter
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        spnclass.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The classId of this item is what getTimeTable sends with the standardId.
                selectedclass =
                    parent!!.adapter.getItem(position) as TeachersSubjects

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keep the group indicator at the right edge of the list
        myexlistview.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The bounds are recomputed on every layout pass, so they follow width changes; at
                // a width of 1080 px the indicator runs from 1000 to 1050.
                myexlistview.setIndicatorBounds(
                    myexlistview.width - 80,
                    myexlistview.measuredWidth - 30
                )
            }
        })
    }

    /**
     * Checks standard, then medium, then class, and moves focus to the first spinner with no
     * choice; no message is shown when a check fails.
     */
    fun isDataValid(): Boolean {
        if (selectedstandard == null) {
            spnstandard.requestFocus()
            return false
        } else if (selectedmedium == null) {
            spnmedium.requestFocus()
            return false
        } else if (selectedclass == null) {
            spnclass.requestFocus()
            return false
        } else {
            return true
        }
    }


    fun getTimeTable() {
        // The shared loading dialog opened here is dismissed in every callback branch below.
        Constants.showLoadingDialog("", requireActivity())
        var param = AssistantGetTimeTableParameter(
            selectedstandard!!.standardId,
            selectedclass!!.classId,
            "",
            ""
        )
        // The token is sent with a "bearer " prefix in the authorization argument.
        ApiServiceClass.doLogin().AssistantGetTimeTable("bearer " + Constants.token, param)
            .enqueue(object : Callback<ArrayList<AssistantGetTimeTableResponse>> {
                override fun onFailure(
                    call: Call<ArrayList<AssistantGetTimeTableResponse>>,
                    t: Throwable
                ) {
                    Constants.dialog!!.dismiss()
                    // Returns without a toast when the fragment is no longer attached; the dialog
                    // has already been dismissed by then.
                    Toast.makeText(context ?: return, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(

                    call: Call<ArrayList<AssistantGetTimeTableResponse>>,
                    response: Response<ArrayList<AssistantGetTimeTableResponse>>
                ) {
                    if (response.isSuccessful) {
                        // The dialog is dismissed before the isAdded check, so it closes even when
                        // the fragment has gone and no views are touched.
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return
                        AttResponseList = response.body()!!
                        val TimeTableHeader = arrayListOf<AssistantGetTimeTableResponse?>()
                        // Keeps the first row for each day; that row object becomes the day's
                        // header and is changed in place below.
                        var uniquedata = AttResponseList.distinctBy { it.day }
                        var days = arrayListOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
                        // A new Show starts the tabs and the shared day data afresh.
                        mydays.clear()
                        mytitles.clear()
                        TimeTableDetail.timetabledata.clear()
                        // One header entry per weekday; days without periods get an empty one
                        for (i in 0 until days.size) {
                            var dt = uniquedata.find { it.day.equals(days[i], true) }

                            mydays.add(days[i])
                            // Tab titles are the first three letters of the day name, so
                            // "Wednesday" becomes "Wed".
                            mytitles.add(days[i].substring(0, 3))

                            if (dt != null) {
                                // The header row's TimeTableList receives every row for that day,
                                // including the header row itself.
                                dt.TimeTableList =
                                    AttResponseList.filter { it.day.equals(days[i], true) } as ArrayList<AssistantGetTimeTableResponse>
                                dt.isHeader = true
                            } else {
                                // A day with no rows still gets a header, built with its day name
                                // and an empty period list, so there are always seven entries.
                                dt = AssistantGetTimeTableResponse(
                                    days[i], "", "", "", true,
                                    ArrayList()
                                )

                            }
                            TimeTableHeader.add(dt)
                        }

                        // The shared list is filled before the adapter is created, in the same
                        // weekday order as mydays and mytitles.
                        TimeTableDetail.timetabledata.addAll(TimeTableHeader)

                        val adapter =
                            MyViewPagerAdapter(
                                false,
                                mytitles, mydays, childFragmentManager
                            )
                        myviewpager!!.adapter = adapter
                        // TabLayout takes its tab labels from the pager adapter's page titles and
                        // rebuilds its tabs for the new adapter.
                        mytablaout!!.setupWithViewPager(myviewpager!!)


                        // The timetable area is only shown after a successful response.
                        mytimetablescrollview!!.visibility = View.VISIBLE
                    } else {
                        // An unsuccessful response hides the timetable area without showing any
                        // message.
                        Constants.dialog!!.dismiss()
                        mytimetablescrollview!!.visibility = View.GONE
                    }
                }
            })
    }
}
