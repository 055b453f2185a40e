/*
 * Lists a teacher's tests for one standard and subject, which are chosen through three chained
 * spinners. The medium spinner is filled from the logged-in teacher's subjects and classes.
 * Picking a medium rebuilds the standard spinner, and picking a standard rebuilds the subject
 * spinner, either locally or, for roles other than teacher, from the server through
 * GetAssistantSubjects. The show button calls GetTestList, which sends the chosen standard and
 * subject ids and lists the returned tests inside a card that stays hidden until results arrive.
 * Both requests share the loading dialog held in Constants and close it before checking that the
 * fragment is still attached.
 */
package com.zenvino.mysecondmyinstitute.ui.home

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
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.Constants.Companion.dialog
import com.zenvino.mysecondmyinstitute.Constants.Companion.showLoadingDialog
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTestListParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTestListResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import com.zenvino.mysecondmyinstitute.ui.home.MainHomeFragment.Companion.taskfilter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeacherTestList : Fragment(){
    lateinit var btnshow: Button
    lateinit var spnsubject: Spinner
    lateinit var spnstandard: Spinner
    lateinit var spnmeduim: Spinner
    var btnmyaddnewbutton: ImageButton?=null
    lateinit var mediumadapter: TeacherSubjectAdapter
    lateinit var subjectdapter: TeacherSubjectAdapter
    lateinit var standardadatper: TeacherStandardAdapter
    var cadlist: CardView? = null
    /**
     * Current spinner choices. Each stays null until its spinner reports a selection, and
     * GetTestList does nothing while the standard or the subject is still null.
     */
    var selectedstandard: TeachersSubjects? = null
    var selectedsubject: TeachersSubjects? = null
    var selectedmedium: TeachersSubjects? = null
    /**
     * Backing lists for the three spinners. StandardLists and SubjectLists are rebuilt from
     * scratch each time the spinner above them changes.
     */
    var SubjectLists: ArrayList<TeachersSubjects> = ArrayList()
    var MediumLists: ArrayList<TeachersSubjects> = ArrayList()
    var StandardLists: ArrayList<TeachersSubjects> = ArrayList()
    lateinit var recmyhomeworklist: RecyclerView
    /**
     * Holds the latest test list from the server and is replaced on every successful response.
     */
    var myhomeworklist = ArrayList<TeacherGetTestListResponse>()
    lateinit var adapter: TeacherTestListAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root =inflater.inflate(R.layout.teachertestlistfragment, container, false)
        val back = root.findViewById<ImageButton>(R.id.btntetback)
        back.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                requireActivity().onBackPressed()
            }

        })
        recmyhomeworklist=root.findViewById(R.id.rechomeworklist)
        recmyhomeworklist.addItemDecoration(DividerItemDecoration(requireContext(),
            DividerItemDecoration.VERTICAL))
        spnstandard=root.findViewById(R.id.spnteacherstandard)
        spnsubject=root.findViewById(R.id.spnsubject)
        spnmeduim=root.findViewById(R.id.spnmedium)
        btnshow=root.findViewById(R.id.btnshow)
        cadlist = root.findViewById(R.id.cadlist);
        btnmyaddnewbutton=root.findViewById(R.id.btnmyaddnewbutton)
        val layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        recmyhomeworklist.layoutManager=layoutManager
        // The result card stays hidden until GetTestList receives a non-empty list, and it is
        // hidden again on every empty or failed result.
        cadlist!!.visibility=View.GONE
        val dividerItemDecoration =
            DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
        val divider =
            ContextCompat.getDrawable(requireActivity(), R.drawable.listdivider)
        dividerItemDecoration.setDrawable(divider!!)
        recmyhomeworklist.addItemDecoration(dividerItemDecoration)
        // The add button is shown only when taskfilter accepts "TEST ADD". Otherwise GONE removes
        // it from the layout entirely.
        if(taskfilter("TEST ADD")){
            btnmyaddnewbutton!!.visibility=View.VISIBLE
        }else{
            btnmyaddnewbutton!!.visibility=View.GONE
        }
        btnmyaddnewbutton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {


                // This replaces the content of mycontainer with a new TeacherCreateTest. No
                // back-stack entry is added, so this transaction cannot be undone with back.
                val fragmentManager: FragmentManager = requireFragmentManager()
                val fragment = TeacherCreateTest()
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.mycontainer, fragment)
                    .commit()

            }
        })
        // One entry per medium name, taken from both the teacher's subjects and classes
        MediumLists= MainHomeFragment.loggedinteacher!!.mysubjects.distinctBy { x->x.mediumName } as ArrayList
        // Example: subjects with mediums [English, English, Gujarati] reduce to [English,
        // Gujarati]. Appending the classes' [Gujarati, Hindi] gives [English, Gujarati, Gujarati,
        // Hindi]. distinctBy keeps the first entry for each name, so the result is [English,
        // Gujarati, Hindi], and a subject's entry wins over a class entry with the same medium
        // name.
        MainHomeFragment.loggedinteacher!!.classes.distinctBy { x->x.mediumName }.forEach({x->MediumLists.add(x) })
        MediumLists= MediumLists!!.distinctBy { x->x.mediumName } as ArrayList
        mediumadapter= TeacherSubjectAdapter(requireContext(),MediumLists,"medium")
        spnmeduim.adapter=mediumadapter

        spnmeduim.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                selectedmedium = parentView!!.adapter.getItem(position) as TeachersSubjects
                // Entries are matched on mediumId but deduplicated by standardName. The same merge
                // as for mediums follows: subjects first, then classes, then one more distinct
                // pass across both sources.
                StandardLists=  MainHomeFragment.loggedinteacher!!.mysubjects.filter{x->x.mediumId == selectedmedium!!.mediumId  }.distinctBy { x->x.standardName } as ArrayList
                MainHomeFragment.loggedinteacher!!.classes.filter{x->x.mediumId == selectedmedium!!.mediumId  }.distinctBy { x->x.standardName }.forEach({x->StandardLists.add(x) })
                StandardLists= StandardLists!!.filter{x->x.mediumId == selectedmedium!!.mediumId  }.distinctBy { x->x.standardName } as ArrayList
                // A new adapter resets the standard spinner. Its listener below then rebuilds the
                // subject spinner for whichever standard becomes selected.
                standardadatper= TeacherStandardAdapter(context!!,StandardLists)
                spnstandard.adapter=standardadatper
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }

        spnstandard.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                selectedstandard = parentView!!.adapter.getItem(position) as TeachersSubjects
                // The local subject list uses only mysubjects, not classes. It is matched on
                // standardId alone, whatever the medium, and keeps one entry per subject name.
                SubjectLists= MainHomeFragment.loggedinteacher!!.mysubjects.filter{x->x.standardId == selectedstandard!!.standardId  }.distinctBy { x->x.subjectName } as ArrayList<TeachersSubjects>
                // Any role other than "teacher", compared case-insensitively, also asks the server
                // for subjects. That reply arrives after the local adapter below has been set and
                // replaces it.
                if(MainActivity.currentrole!!.toLowerCase()!="teacher"){
                    GetAssistantSubjects()
                }
                // For non-teacher roles this adapter can be replaced later by
                // GetAssistantSubjects, so selectedsubject may briefly point at an item from this
                // local list. An empty list leaves no subject selected.
                selectedsubject=null
                subjectdapter= TeacherSubjectAdapter(context!!,SubjectLists,"subject")
                spnsubject.adapter=subjectdapter
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }
        spnsubject.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // This is the only place selectedsubject gets a value. GetTestList reads its
                // subjectId.
                selectedsubject = adapterView!!.adapter.getItem(i) as TeachersSubjects
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
        btnshow.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                GetTestList()
            }
        })



        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

    fun GetTestList() {
        // With no standard or no subject chosen, the click returns without a message or a request.
        if (selectedstandard == null || selectedsubject == null) {
            return
        } else {
            // The loading dialog is stored in Constants.dialog, and every callback below dismisses
            // it.
            showLoadingDialog("", requireActivity())
            val parameter =
                TeacherGetTestListParameter(
                    selectedstandard!!.standardId,
                    selectedsubject!!.subjectId

                )
            // The stored token is sent with a "bearer " prefix. Retrofit on Android runs these
            // callbacks on the main thread, so they may touch views directly.
            ApiServiceClass.doLogin().TeacherGetTestList(
                "bearer " + Constants.token,
                parameter
            ).enqueue(object : Callback<ArrayList<TeacherGetTestListResponse>> {

                override fun onFailure(call: Call<ArrayList<TeacherGetTestListResponse>>, t: Throwable) {
                    // The dialog is dismissed before the isAdded check. This way it closes even if
                    // the user has left the fragment, and the code past the check only touches
                    // views and context while the fragment is attached.
                    dialog!!.dismiss()
                    if (!isAdded) return
                    Toast.makeText(
                        context!!,
                        "Could not connect to server, please check your internet connection.",
                        Toast.LENGTH_LONG
                    ).show()
                    // A network failure hides any list shown by an earlier search.
                    cadlist!!.visibility = View.GONE

                }

                override fun onResponse(
                    call: Call<ArrayList<TeacherGetTestListResponse>>,
                    response: Response<ArrayList<TeacherGetTestListResponse>>
                ) {
                    if (response.isSuccessful) {
                        dialog!!.dismiss()
                        if (!isAdded) return
                        myhomeworklist = response.body()!!
                        // The list and card are shown only for a non-empty list. An empty list
                        // gets the same "No test found" message as an HTTP error.
                        if (myhomeworklist.size > 0) {
                            Log.v("Morgan", response.body()!!.toString())
                            adapter = TeacherTestListAdapter(activity!!, myhomeworklist)
                            recmyhomeworklist.adapter = adapter
                            cadlist!!.visibility = View.VISIBLE
                        } else {
                            Toast.makeText(context!!, "No test found", Toast.LENGTH_LONG).show()
                            cadlist!!.visibility=View.GONE
                        }
                    } else {
                        // An HTTP error status is treated as no results and hides the card.
                        dialog!!.dismiss()
                        if (!isAdded) return
                        Toast.makeText(context!!, "No test found", Toast.LENGTH_LONG).show()
                        cadlist!!.visibility=View.GONE

                    }
                }
            })
        }
    }
    /**
     * This must be called only after selectedstandard is set, because its standardId is sent as
     * the request parameter.
     */
    fun GetAssistantSubjects(){
        showLoadingDialog("", requireActivity())
        val parameters=AssistantGetSubjectsParameter(selectedstandard!!.standardId)
        ApiServiceClass.doLogin().AssistantGetSubjects("bearer "+ Constants.token,parameters)
            .enqueue(object :
                Callback<ArrayList<TeachersSubjects>> {
                override fun onFailure(call: Call<ArrayList<TeachersSubjects>>, t: Throwable) {
                    dialog!!.dismiss()
                    if (!isAdded) return
                    Toast.makeText(context!!,t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<ArrayList<TeachersSubjects>>,
                    response: Response<ArrayList<TeachersSubjects>>
                ) {
                    if (response.isSuccessful) {
                        dialog!!.dismiss()
                        if (!isAdded) return
                        // On success the server list fully replaces the local subjects. A fresh
                        // adapter resets the subject spinner, and its listener then sets
                        // selectedsubject again.
                        SubjectLists = response.body()!!
                        spnsubject.isEnabled=true
                        subjectdapter= TeacherSubjectAdapter(context!!,SubjectLists,"subject")
                        spnsubject.adapter=subjectdapter
                    }else{
                        // An HTTP error only closes the dialog. The subject spinner keeps the
                        // local list built when the standard was selected.
                        dialog!!.dismiss()

                    }
                }

            })
    }
}
