/*
 * A fragment lets the signed-in teacher narrow tests through three linked spinners, medium then
 * standard then subject, and then loads the matching test list from the server into a card. Medium
 * and standard choices come from the subjects and classes held on
 * MainHomeFragment.loggedinteacher, while subject choices are fetched from the server each time a
 * standard is picked. Picking a medium rebuilds the standard spinner, and picking a standard
 * clears the subject spinner and requests new subjects. The show button runs isDataValid before
 * AssistanttestList sends its request. Both requests use ApiServiceClass.doLogin() with a bearer
 * header built from Constants.token.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantTestListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantTestListResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssistantTestList : Fragment() {

    var spnstandard: Spinner? = null
    var spnsubject: Spinner? = null
    var spnmedium: Spinner? = null
    var rectestlist: RecyclerView? = null
    lateinit var btnaddtest: ImageView
    lateinit var standardadatper: TeacherStandardAdapter
    lateinit var subjectdapter: TeacherSubjectAdapter
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var cardlist: CardView
    lateinit var btnshow: Button
    /**
     * Each selection stays null until its spinner reports an item, and isDataValid relies on that
     * to refuse a request.
     */
    var selectedstandard: TeachersSubjects? = null
    var selectedsubject: TeachersSubjects? = null
    var selectedmedium: TeachersSubjects? = null

    /**
     * The lists are replaced wholesale on each selection or response rather than edited in place.
     */
    var subjectLists: ArrayList<TeachersSubjects> = ArrayList()
    var mediumLists: ArrayList<TeachersSubjects> = ArrayList()
    var standardLists: ArrayList<TeachersSubjects> = ArrayList()
    var testlist: ArrayList<AssistantTestListResponse> = ArrayList()
    var testadapter: AssistantTestListAdapter? = null

    companion object{
        /**
         * The flag lives in the companion, so every instance of this fragment shares one value; it
         * is overwritten on each subject pick and is true only when the name equals "ALL" exactly,
         * case included.
         */
        var isallsub=false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.assistanttestlist, container, false)
        view.findViewById<TextView>(R.id.lbltitlet).text = "All Test"
        btnaddtest = view.findViewById<ImageButton>(R.id.btnaddtest)
        // The add button starts hidden, so the listener below runs only after the view is made
        // visible.
        btnaddtest.visibility=View.GONE
        btnaddtest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The transaction has no addToBackStack call, so the back stack gets no entry for
                // this swap.
                requireFragmentManager().beginTransaction().replace(R.id.mycontainer, TeacherCreateTest()).commit()
            }
        })
        view.findViewById<ImageButton>(R.id.btnback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                requireActivity().onBackPressed()
            }
        })

        spnstandard = view.findViewById<Spinner>(R.id.spnstandard)
        spnsubject = view.findViewById<Spinner>(R.id.spnsubject)
        rectestlist = view.findViewById<RecyclerView>(R.id.rectestlist)
        // The divider is added once here and stays in place when later responses swap the adapter.
        rectestlist!!.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        spnmedium = view.findViewById<Spinner>(R.id.spnmedium)
        cardlist = view.findViewById<CardView>(R.id.cadlist)
        btnshow = view.findViewById<Button>(R.id.btnshow)
        btnshow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (isDataValid()) {
                    AssistanttestList()
                }
            }
        })

        // One entry per medium name, taken from both the teacher's subjects and classes
        mediumLists =
            MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        // Medium entries from the teacher's classes are merged in so a medium held only as a class
        // is still offered.
        var classlist =
            MainHomeFragment.loggedinteacher!!.classes.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>
        for (item in classlist)
            mediumLists.add(item)
        // The merged list is deduplicated again, keeping the first entry per name: subjects giving
        // English and Gujarati plus classes giving Gujarati and Hindi yield English, Gujarati and
        // Hindi.
        mediumLists =
            mediumLists.distinctBy { it.mediumName } as ArrayList<TeachersSubjects>

        mediumadapter = TeacherSubjectAdapter(requireContext(), mediumLists, "medium")
        spnmedium!!.adapter = mediumadapter
        spnmedium!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Each medium pick rebuilds the standard choices from scratch for that medium's
                // id.
                selectedmedium = p0!!.adapter!!.getItem(position) as TeachersSubjects

                standardLists =
                    MainHomeFragment.loggedinteacher!!.mysubjects.filter { set -> set.mediumId == selectedmedium!!.mediumId }
                        .distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                standardLists =
                    MainHomeFragment.loggedinteacher!!.mysubjects.filter { set -> set.mediumId == selectedmedium!!.mediumId }
                        .distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                // Standards from the teacher's classes in the same medium are appended so
                // class-only standards appear too.
                var classlist =
                    MainHomeFragment.loggedinteacher!!.classes.filter { set -> set.mediumId == selectedmedium!!.mediumId }
                        .distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                for (item in classlist)
                    standardLists.add(item)
                // After merging, one entry per standard name is kept; a standard present in both
                // subjects and classes appears once, taken from the subjects list.
                standardLists =
                    standardLists.filter { set -> set.mediumId == selectedmedium!!.mediumId }
                        .distinctBy { it.standardName } as ArrayList<TeachersSubjects>
                // A new adapter is built on every medium pick instead of updating the existing
                // one.
                standardadatper = TeacherStandardAdapter(context!!, standardLists)
                spnstandard!!.adapter = standardadatper
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        spnstandard!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {

                selectedstandard = p0!!.adapter!!.getItem(position) as TeachersSubjects
                // The old standard's subjects and selected subject are cleared and the spinner is
                // locked until the request for the new standard returns, so a subject from the
                // previous standard can't be picked or sent.
                spnsubject!!.isEnabled = false
                spnsubject!!.adapter = null
                selectedsubject = null
                GetAssistantSubjects()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        spnsubject!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {

                // The item is cast to TeachersSubjects, so the subject adapter must return those
                // objects from getItem.
                selectedsubject = p0!!.adapter.getItem(position) as TeachersSubjects
                isallsub=selectedsubject!!.subjectName.equals("ALL")
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        cardlist.visibility = View.GONE
        return view
    }
    /**
     * The checks run in the order standard, medium, subject; only the first missing choice gets
     * focus, and no message is shown. The subject check also blocks requests while a subject fetch
     * is still pending, since a standard pick clears selectedsubject.
     */
    fun isDataValid(): Boolean {
        if (selectedstandard == null) {
            spnstandard!!.requestFocus()
            return false
        }
        if (selectedmedium == null) {
            spnmedium!!.requestFocus()
            return false
        }
        if (selectedsubject == null) {
            spnsubject!!.requestFocus()
            return false
        }
        return true
    }
 /**
  * Needs selectedstandard to be set, since it reads standardId without a null check. The isAdded
  * guards keep callbacks from reaching context!! after the fragment has been detached. On a
  * non-2xx response nothing runs, so the subject spinner stays disabled and empty.
  */
 fun GetAssistantSubjects()
 {
     val param = AssistantGetSubjectsParameter(standardId = selectedstandard!!.standardId)
     val call = ApiServiceClass.doLogin()
         .AssistantGetSubjects("bearer " + Constants.token,param)
     call.enqueue(object : Callback<ArrayList<TeachersSubjects>> {
         override fun onFailure(call: Call<ArrayList<TeachersSubjects>>, t: Throwable) {
             if (!isAdded) return
             Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
         }

         override fun onResponse(
             call: Call<ArrayList<TeachersSubjects>>,
             response: Response<ArrayList<TeachersSubjects>>
         ) {
             if (!isAdded) return
             if (response.isSuccessful) {
                 subjectLists=response.body()!!
                 // The spinner is unlocked only here, once subjects for the current standard are
                 // in hand.
                 spnsubject!!.isEnabled = true
                 subjectdapter = TeacherSubjectAdapter(context!!, subjectLists,"subject")
                 spnsubject!!.adapter = subjectdapter
             }
         }

     })
 }

    /**
     * Needs both standard and subject selected; the show button ensures this through isDataValid.
     * Only the standard and subject ids are sent, not the medium. The loading dialog opened here
     * is dismissed on every callback path.
     */
    fun AssistanttestList()
    {
        Constants.showLoadingDialog("", requireActivity())
        val param = AssistantTestListParameter(standardId = selectedstandard!!.standardId, subjectId = selectedsubject!!.subjectId)
        val call = ApiServiceClass.doLogin()
            .AssistantGetTestList("bearer " + Constants.token,param)
        call.enqueue(object : Callback<ArrayList<AssistantTestListResponse>> {
            override fun onFailure(call: Call<ArrayList<AssistantTestListResponse>>, t: Throwable) {
                // The dialog is dismissed before the isAdded check so it still closes when the
                // fragment has already been detached.
                Constants.dialog!!.dismiss()
                if (!isAdded) return
                Toast.makeText(context!!, "Could not connect to server, please check your internet connection.", Toast.LENGTH_LONG).show()
            }

            override fun onResponse(
                call: Call<ArrayList<AssistantTestListResponse>>,
                response: Response<ArrayList<AssistantTestListResponse>>
            ) {

                if (response.isSuccessful) {
                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    testlist=response.body()!!
                    // A non-empty result installs a fresh layout manager and adapter on every
                    // show, replacing any earlier list.
                    if(testlist.size>0) {
                        rectestlist!!.layoutManager =
                            LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                        testadapter = AssistantTestListAdapter(context!!, testlist)
                        rectestlist!!.adapter = testadapter!!
                        cardlist.visibility = View.VISIBLE
                    }
                    else {
                        // An empty result hides the card so tests from a previous search are not
                        // left on screen.
                        cardlist.visibility =View.GONE
                        Toast.makeText(context!!,"No test found", Toast.LENGTH_LONG).show()
                    }
                } else {
                    // A non-2xx response is handled the same way as an empty list: the card is
                    // hidden and the same message is shown.
                    Constants.dialog!!.dismiss()
                    if (!isAdded) return
                    cardlist.visibility =View.GONE
                    Toast.makeText(context!!,"No test found", Toast.LENGTH_LONG).show()
                }
            }

        })
    }
}
