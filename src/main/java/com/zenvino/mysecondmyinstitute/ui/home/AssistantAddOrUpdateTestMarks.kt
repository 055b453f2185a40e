/*
 * Shows one test's details and lets the user view, edit and save the marks of the students in a
 * class the user picks. The test arrives through the one-argument constructor or the saved state,
 * and onCreateView fills the header from it. It also builds the class spinner from the logged-in
 * teacher's subjects and classes for that test's standard. Choosing a class fires btnshow, which
 * calls AssistanttestMarksDetail; that call loads the students and builds the adapter. The save
 * button checks the adapter for errors and then posts the adapter's list through
 * AssistantUpdateTestMarks.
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
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantStudentMarksData
import com.zenvino.mysecondmyinstitute.ui.AssistantTestListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantTestMarkDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantTestMarkDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateTestMarksParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateTestMarksResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssistantAddOrUpdateTestMarks : Fragment {

    /**
     * Header fields, saving and both requests all read this, so it must be set before onCreateView
     * runs.
     */
    lateinit var selectedtest: AssistantTestListResponse
    var txtpaperstayle: TextView? = null
        var txtdate: TextView? = null
        var txtsubject: TextView? = null
        var txtcombinedstandard: TextView? = null
        var txtremarks: TextView? = null
        var txttesttype: TextView? = null
        var txttotalmarks: TextView? = null
        lateinit var  btnshow: Button
        lateinit var  recmyhomeworklist: ListView
        lateinit var adapter: AssistantTestDetailListViewAdapter
        /**
         * Each successful fetch replaces this list, and the PDF button hands over whichever list
         * is current at the time of the tap.
         */
        var myhomeworklist = arrayListOf<AssistantStudentMarksData>()
        lateinit var btnsave: Button

    lateinit var classadapter: TeacherSubjectAdapter
        var ClassList= arrayListOf<TeachersSubjects>()
        /**
         * Stays null until the spinner reports a selection; both request methods return at once
         * while it is null.
         */
        var selectedclass: TeachersSubjects?= null
        lateinit var spnclass: Spinner


    /**
     * The framework re-creates fragments through the no-argument constructor. selectedtest is set
     * by the one-argument constructor, and read back from the saved state in onCreate.
     */
    constructor()
    constructor(obj: AssistantTestListResponse) : this() {
        this.selectedtest = obj    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The key matches the one written in onSaveInstanceState, and the cast expects that
            // same type back.
            selectedtest = savedInstanceState.getSerializable("selectedtest") as AssistantTestListResponse
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading a lateinit property that was never assigned throws, so this needs selectedtest
        // to have been set.
        outState.putSerializable("selectedtest", selectedtest)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.assistanttestdetail, container, false)

        val mBtnBack= rootView.findViewById<ImageButton>(R.id.btnassaddtestback)
        mBtnBack.setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
                requireActivity().onBackPressed()
            }
        })

        val mBtnPdf= rootView.findViewById<ImageButton>(R.id.btntestpdf)
        mBtnPdf.visibility = View.VISIBLE

        mBtnPdf.setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
                // The PDF gets the date as shown in txtdate and the class name of the current
                // spinner selection, with the rest taken from selectedtest.
                var frag=  AssistantTestMarkPDF(myhomeworklist,txtdate!!.text.toString(),selectedtest.mediumName,selectedtest.standardName,selectedclass!!.className,selectedtest.subjectName,selectedtest.remarks,selectedtest.totalMarks.toString() )
                Constants.navFrag(frag,requireActivity())

            }
        })

        recmyhomeworklist=rootView.findViewById<ListView>(R.id.rectestlist)
        txtcombinedstandard=rootView.findViewById<TextView>(R.id.txtcombinedstandard)
        txtdate=rootView.findViewById<TextView>(R.id.txtdate)
        txtpaperstayle=rootView.findViewById<TextView>(R.id.txtpaperstyle)
        txttesttype=rootView.findViewById<TextView>(R.id.txttesttype)
        txttotalmarks=rootView.findViewById<TextView>(R.id.txttotalmarks)
        txtsubject=rootView.findViewById<TextView>(R.id.txtsubject)
        spnclass=rootView.findViewById<Spinner>(R.id.spnclass)
        btnshow=rootView.findViewById<Button>(R.id.btnshow)
        btnsave=rootView.findViewById<Button>(R.id.btnsave)

        val dividerItemDecoration = DividerItemDecoration(
            requireActivity(),
            DividerItemDecoration.VERTICAL
        )

        val dividerDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.listdivider)
        dividerItemDecoration.setDrawable(dividerDrawable!!)



        btnsave.setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
                // Mark validation lives in the adapter; while it reports an error nothing is sent
                // and only a toast appears.
                if(adapter.isErrorGenerated()){
                    Toast.makeText(requireContext(), "Please fill correct marks", Toast.LENGTH_LONG).show()
                }
                else {
                    AssistantUpdateTestMarks()
                }

            }

        })


       spnclass.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // The adapter item at position p2 becomes the active class. Setting the spinner's
                // adapter also reports an initial selection, so the first class loads without a
                // tap.
                selectedclass= p0!!.adapter.getItem(p2) as TeachersSubjects
                // Runs btnshow's listener, which is attached later in onCreateView but before any
                // selection can be delivered.
                btnshow.callOnClick()

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

        txttesttype!!.text= selectedtest.testTypeName.toString()
        // For example, standardName "10" and mediumName "English" give "10(English)".
        txtcombinedstandard!!.text= selectedtest.standardName.toString()+ "("+selectedtest.mediumName.toString()+")"
        txtsubject!!.text= selectedtest.subjectName.toString()
        txtpaperstayle!!.text= selectedtest.paperStyle.toString()
        txtdate!!.text= selectedtest.testDate.toString()
        txttotalmarks!!.text= selectedtest.totalMarks.toString()

        // Teacher's subjects of the test's standard, plus its classes (one per class name, valid ids only), one entry per class
        ClassList =
            MainHomeFragment.loggedinteacher!!.mysubjects!!.filter { it.standardId == selectedtest.standardId } as ArrayList<TeachersSubjects>
        // Classes are first reduced to one per className, and the loop then keeps only those with
        // a positive classId.
        for (subjects in MainHomeFragment.loggedinteacher!!.classes.filter { it.standardId == selectedtest.standardId }.distinctBy { it.className } as ArrayList<TeachersSubjects>) {
            if (subjects.classId > 0) {
                ClassList.add(subjects)
            }
        }
        ClassList =
            ClassList.filter { it.standardId == selectedtest.standardId } as ArrayList<TeachersSubjects>
        // distinctBy keeps the first item for each className. Teacher subjects are added before
        // classes, so a class entry whose className matches a subject's class is dropped.
        ClassList = ClassList.distinctBy { it.className } as ArrayList<TeachersSubjects>


        classadapter =
            TeacherSubjectAdapter(
                requireContext(),
                ClassList ,
                "class"
            )

        // Once this adapter is set, the spinner's initial selection sets selectedclass and starts
        // the first fetch.
        spnclass.adapter=classadapter


        btnshow.setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
    AssistanttestMarksDetail()
            }

        })


    return rootView
    }


    /**
     * Asks the server for the students' marks of selectedclass in this test, showing the shared
     * loading dialog until a reply or failure arrives.
     */
    fun AssistanttestMarksDetail(){
        if(selectedclass==null){
            return
        }
        Constants.showLoadingDialog("",requireActivity())
        // The request is keyed by the chosen class id together with the test's testMasterId.
        var param= AssistantTestMarkDetailParameter(selectedclass!!.classId,selectedtest.testMasterId)
        ApiServiceClass.doLogin()
            .AssistantGetTestDetail("bearer "+ Constants.token,param)
            .enqueue(object : Callback<AssistantTestMarkDetailResponse> {
                override fun onFailure(call: Call<AssistantTestMarkDetailResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss();
                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment has been detached; a detached fragment shows no toast.
                    if (!isAdded) return
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<AssistantTestMarkDetailResponse>,
                    response: Response<AssistantTestMarkDetailResponse>
                ) {
                    if (response.isSuccessful) {
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return
                        // If the body or its student list is missing, the exception is printed and
                        // the previous list and adapter stay on screen.
                        try {

                            myhomeworklist= response.body()!!.students
                            Log.v("MarksDebug", response.body()!!.toString())

                        // A new adapter is built for every fetch, so unsaved edits for the
                        // previous class are dropped when the class changes.
                        adapter =AssistantTestDetailListViewAdapter(activity!!  , myhomeworklist , selectedtest)
                            recmyhomeworklist.adapter=adapter



                        }catch (ex:Exception){

                            ex.printStackTrace()
                        }
                    }
                    else{
                        // A non-success reply only closes the dialog, with no message to the user.
                        Constants.dialog!!.dismiss()
                    }
                }
            })


    }


    /**
     * Uploads the edited marks held in the adapter's mysubjectlist for this test. The adapter must
     * already exist, which the save button's check on it also needs.
     */
    fun AssistantUpdateTestMarks(){
        if(selectedclass==null){
            return
        }
        Constants.showLoadingDialog("",requireActivity())
        // The payload holds only the test id and the adapter's rows; the class is not sent
        // separately.
        var param= AssistantUpdateTestMarksParameter(selectedtest.testMasterId,adapter.mysubjectlist)
        ApiServiceClass.doLogin()
            .AssistantUpdateTestmarks("bearer "+ Constants.token,param)
            .enqueue(object : Callback<AssistantUpdateTestMarksResponse> {
                override fun onFailure(call: Call<AssistantUpdateTestMarksResponse>, t: Throwable) {
                    Constants.dialog!!.dismiss();
                    if (!isAdded) return
                    Toast.makeText(context!!, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<AssistantUpdateTestMarksResponse>,
                    response: Response<AssistantUpdateTestMarksResponse>
                ) {
                    if (response.isSuccessful) {

                        var testId= response.body()!!.testId

                        Constants.dialog!!.dismiss()
                        // As in the fetch, the dialog closes before the check that skips the toast
                        // once the fragment is detached.
                        if (!isAdded) return

                        // Success only shows a toast; the list is not reloaded, so the screen
                        // keeps the values as edited.
                        Toast.makeText(context!!, "Student Marks Updated Successfully.", Toast.LENGTH_LONG).show()


                    }
                    else{
                        // A non-success reply closes the dialog without telling the user.
                        Constants.dialog!!.dismiss()
                    }
                }
            })


    }


    }
