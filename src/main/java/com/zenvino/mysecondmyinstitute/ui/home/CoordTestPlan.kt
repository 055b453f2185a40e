/*
 * Lets a user pick a medium, a standard, a subject and a date range, then loads the planned tests
 * for that subject from the server and lists them. onCreateView builds the medium choices from the
 * logged-in teacher's subjects and classes. Each spinner listener then rebuilds the adapter of the
 * next spinner in the chain: medium, then standard, then subject. The selected* fields and the two
 * date strings are written by these listeners and the date pickers, and read later by the two
 * network calls. The show button runs GetFutureTests, which uses whatever subject and dates are
 * selected at that moment.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.CoordTestPlanParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherFutureTestResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CoordTestPlan : Fragment() {

    /**
     * Rebuilt on every medium selection from the subjects and classes of that medium, with one
     * entry per standardName.
     */
    var StandardLists: ArrayList<TeachersSubjects> = ArrayList()
    var SubjectsList: ArrayList<TeachersSubjects> = ArrayList()
    var MediumLists: ArrayList<TeachersSubjects> = ArrayList()
    var selectedmedium: TeachersSubjects? = null
    lateinit var spnstandard :Spinner
    var spnsubjects :Spinner? = null
    var selectedstandard: TeachersSubjects? = null
    /**
     * Stays null until the subject spinner reports an item, and is cleared again whenever the
     * standard or the server subject list changes; GetFutureTests does nothing while it is null.
     */
    var selectedsubject: TeachersSubjects? = null
    lateinit var btnfromdate: Button
    lateinit var btntodate: Button
    var testlists: ArrayList<TeacherFutureTestResponse> = ArrayList()
    lateinit var recmyhomeworklist:RecyclerView
    lateinit var adapter: TeacherTestPlanTestListAdapter
    var standardadatper : TeacherStandardAdapter? = null
    lateinit var subjectdapter: TeacherSubjectAdapter
    var cadlist: CardView? = null
    var mediumadapter : TeacherSubjectAdapter? = null
    /**
     * Holds the yyyy-MM-dd form sent to the server, which differs from the text shown on the date
     * buttons.
     */
    var selectedfromdate = ""
    var selectedtodate = ""
    lateinit var spnmeduim :Spinner
    lateinit var btnshow:Button
    lateinit var btnnewhomework: Button

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.coordgetfuturetest, container, false)
        // The back button hands navigation to the activity's back handling instead of managing the
        // fragment stack itself.
        root.findViewById<ImageButton>(R.id.btntehwlback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        btnfromdate = root.findViewById(R.id.btnleavefromdate)
        btntodate = root.findViewById(R.id.btnleavetodate)
        recmyhomeworklist = root.findViewById(R.id.rechomeworklist)
        cadlist = root.findViewById(R.id.cadlist)
        spnstandard = root.findViewById(R.id.spnteacherstandard)
        spnsubjects = root.findViewById(R.id.spnsubject)
        spnmeduim =  root.findViewById(R.id.spnmedium)
        btnshow = root.findViewById(R.id.btnshow)
        btnnewhomework = root.findViewById(R.id.btnnewhomework)

        var layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        recmyhomeworklist.layoutManager = layoutManager
        // The result card stays hidden until a request returns at least one test.
        cadlist!!.visibility = View.GONE
        val divider = DividerItemDecoration(requireActivity(), layoutManager.orientation)
        divider.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.listdivider)!!)
        recmyhomeworklist.addItemDecoration(divider)
        // Both dates start as today, shown as dd-MMM-yyyy. After a pick the buttons show
        // dd/MMM/yyyy, so the displayed format changes while the stored yyyy-MM-dd form does not.
        val sdf = SimpleDateFormat("dd-MMM-yyyy")
        val today = Calendar.getInstance()
        val dateofmonth = sdf.format(today.getTime())
        btnfromdate.text = dateofmonth
        selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime())
        btntodate.text = dateofmonth
        selectedtodate = selectedfromdate


        // The picker's month is zero-based; dates are rebuilt as day-month-year before parsing
        btnfromdate.setOnClickListener {
            // The picker always opens on the current date, not on the date picked before.
            val ca = Calendar.getInstance()
            val yy = ca[Calendar.YEAR]
            val mm = ca[Calendar.MONTH]
            val dd = ca[Calendar.DAY_OF_MONTH]

            // The rebuilt string has no zero padding, for example day 7 and month index 2 give
            // "7-3-year". SimpleDateFormat still parses single-digit fields against dd-MM-yyyy,
            // and the result is then reformatted both for the request and for display.
            val fromdatedialog = DatePickerDialog(requireActivity(), { view, year, monthOfYeatr, dayOfMonth ->
                selectedfromdate = SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("dd-MM-yyyy").parse("$dayOfMonth-${monthOfYeatr + 1}-$year"))
                btnfromdate.text = SimpleDateFormat("dd/MMM/yyyy").format(SimpleDateFormat("dd-MM-yyyy").parse("$dayOfMonth-${monthOfYeatr + 1}-$year"))
            }, yy, mm, dd)
            fromdatedialog.show()
        }
        btntodate.setOnClickListener {
            val ca = Calendar.getInstance()
            val yy = ca[Calendar.YEAR]
            val mm = ca[Calendar.MONTH]
            val dd = ca[Calendar.DAY_OF_MONTH]
            // Works like the from-date picker. Nothing here compares the two dates, so the range
            // is sent exactly as picked.
            val todatedialog = DatePickerDialog(requireActivity(), { view, year, monthOfYeatr, dayOfMonth ->
                selectedtodate = SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("dd-MM-yyyy").parse("$dayOfMonth-${monthOfYeatr + 1}-$year"))
                btntodate.text = SimpleDateFormat("dd/MMM/yyyy").format(SimpleDateFormat("dd-MM-yyyy").parse("$dayOfMonth-${monthOfYeatr + 1}-$year"))
            }, yy, mm, dd)
            todatedialog.show()
        }


        // Mediums come from the teacher's subject list and class list together. Deduplicating each
        // list by mediumName, merging them, then deduplicating again leaves one entry per medium
        // name. distinctBy keeps the first occurrence, so a subject entry wins over a class entry
        // with the same medium name.
        MediumLists = MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy {
            it.mediumName
        } as ArrayList<TeachersSubjects>
        var classmediums =  MainHomeFragment.loggedinteacher!!.classes.distinctBy {
            it.mediumName
        } as ArrayList<TeachersSubjects>
        classmediums.forEach {
            MediumLists.add(it)
        }

         MediumLists = MediumLists.distinctBy {
            it.mediumName
        } as ArrayList<TeachersSubjects>

        mediumadapter = TeacherSubjectAdapter(requireContext(),MediumLists,"medium")
        spnmeduim.adapter = mediumadapter
        spnmeduim.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // The chosen entry supplies only its mediumId, which filters both of the teacher's
                // lists below.
                selectedmedium = adapterview!!.adapter!!.getItem(position) as TeachersSubjects
                // Standards of the chosen medium are taken from subjects first and then from
                // classes. For example, subjects with standard "5" plus classes with "5" and "6"
                // give two entries, and the "5" entry comes from the subjects list.
                StandardLists = (MainHomeFragment.loggedinteacher!!.mysubjects.filter {
                    it.mediumId == selectedmedium!!.mediumId
                }.distinctBy {
                    it.standardName
                }) as ArrayList<TeachersSubjects>

                var classeslist  =  MainHomeFragment.loggedinteacher!!.classes.filter {
                    it.mediumId == selectedmedium!!.mediumId
                }.distinctBy {
                    it.standardName
                }

                classeslist.forEach {
                    StandardLists.add(it)
                }


                StandardLists = (StandardLists.filter {
                    it.mediumId == selectedmedium!!.mediumId
                }.distinctBy {
                    it.standardName
                } ) as ArrayList<TeachersSubjects>

                // A fresh adapter replaces the standard spinner's content each time a medium is
                // chosen.
                standardadatper = TeacherStandardAdapter(context!!,StandardLists)
                spnstandard.adapter = standardadatper

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        spnstandard.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(adapterview: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                selectedstandard = (adapterview!!.adapter!!.getItem(position)) as TeachersSubjects
                // Subjects are filtered by standardId only, from the subject list alone and not
                // from the class list, with one entry per subjectName.
                SubjectsList = (MainHomeFragment.loggedinteacher!!.mysubjects.filter { it.standardId == selectedstandard!!.standardId }.distinctBy { it.subjectName }) as ArrayList<TeachersSubjects>
                // An empty list selects nothing, so the last standard's subject is dropped here.
                selectedsubject = null
                // For any role other than "teacher" (compared case-insensitively), a server
                // request is started. Its answer replaces the local list set just below once it
                // arrives, so the local list shows first.
                if (!MainActivity.currentrole!!.toLowerCase().equals("teacher")) {
                    GetAssistantSubjects()
                }
                subjectdapter = TeacherSubjectAdapter(context!!,SubjectsList,"subject")
                spnsubjects!!.adapter = subjectdapter

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        spnsubjects!!.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // This is the only place selectedsubject gets a non-null value.
                selectedsubject = parent!!.adapter.getItem(position) as TeachersSubjects
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        btnshow.setOnClickListener {
            GetFutureTests()
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

     /**
      * Sends a one-element list holding the selected subject's subjectId together with both stored
      * yyyy-MM-dd dates.
      */
     fun GetFutureTests() {
         if (selectedsubject == null) {
             return
         }
         var myclasses = ArrayList<Int>()
         myclasses.add(selectedsubject!!.subjectId)
        var param = CoordTestPlanParameter(myclasses,selectedfromdate,selectedtodate)
         // A network failure, an unsuccessful status and an empty list all end the same way: one
         // "No data found." toast and a hidden card. Each `context ?: return` leaves the callback
         // when the fragment no longer has a context, which skips the card update as well.
         ApiServiceClass.doLogin().CoordGetFutureTests("bearer " + Constants.token, param).enqueue(object : Callback<ArrayList<TeacherFutureTestResponse>> {
             override fun onFailure(call: Call<ArrayList<TeacherFutureTestResponse>>, t: Throwable) {
                 Toast.makeText(context ?: return, "No data found.", Toast.LENGTH_LONG).show()
                 cadlist!!.visibility = View.GONE
             }

             override fun onResponse(call: Call<ArrayList<TeacherFutureTestResponse>>, response: Response<ArrayList<TeacherFutureTestResponse>>) {
                 if (response.isSuccessful ) {
                     testlists = response.body()!!
                     if (testlists.size > 0) {
                         Log.v("TestPlanLog", response.body()!!.toString())
                         // The adapter receives this fragment together with the fetched list.
                         adapter =
                             TeacherTestPlanTestListAdapter(this@CoordTestPlan, testlists)
                         // A fresh vertical layout manager replaces the one set in onCreateView.
                         // The divider decoration added there stays attached to the RecyclerView.
                         recmyhomeworklist.layoutManager = LinearLayoutManager(
                             context ?: return,
                             LinearLayoutManager.VERTICAL,
                             false
                         )
                         recmyhomeworklist.adapter = adapter
                         cadlist!!.visibility = View.VISIBLE
                     } else {
                         Toast.makeText(context ?: return, "No data found.", Toast.LENGTH_LONG).show()
                         cadlist!!.visibility = View.GONE
                     }
                 } else {
                     Toast.makeText(context ?: return, "No data found.", Toast.LENGTH_LONG).show()
                     cadlist!!.visibility = View.GONE
                 }
             }
         })
     }

    /**
     * Fetches the subjects for selectedstandard's standardId; it is called only from the standard
     * listener, which sets that field first.
     */
    fun GetAssistantSubjects() {
        var param = AssistantGetSubjectsParameter(selectedstandard!!.standardId)
        ApiServiceClass.doLogin().AssistantGetSubjects("bearer " + Constants.token, param).enqueue(object : Callback<ArrayList<TeachersSubjects>> {
            // On failure only the throwable's message is shown, and the locally built subject list
            // stays in the spinner.
            override fun onFailure(call: Call<ArrayList<TeachersSubjects>>, t: Throwable) {
                Toast.makeText(context ?: return, t.message, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<ArrayList<TeachersSubjects>>, response: Response<ArrayList<TeachersSubjects>>) {
                // On success the server list replaces SubjectsList, the subject selection is
                // cleared, and the spinner is enabled and given a new adapter. An unsuccessful
                // status changes nothing.
                if (response.isSuccessful) {
                    SubjectsList = response.body()!!
                    selectedsubject = null
                    spnsubjects!!.isEnabled = true
                    subjectdapter = TeacherSubjectAdapter(context ?: return, SubjectsList, "subject")
                    spnsubjects!!.adapter = subjectdapter
                }
            }
        })
    }

}
