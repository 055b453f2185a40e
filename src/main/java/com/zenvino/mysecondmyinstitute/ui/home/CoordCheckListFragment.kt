/*
 * Loads the employees for the logged-in teacher's standards into a spinner once the view exists,
 * and keeps the chosen employee's id and name. The show button sends that id to fetch the
 * employee's checklist, which fills the list inside a card that stays hidden unless rows come
 * back. Both requests share the loading dialog held in Constants, and each response path dismisses
 * it. If show is pressed before any employee is chosen, the request goes out with the default id
 * of 0. The add button swaps this fragment for the add-checklist screen in the same container.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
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
import com.zenvino.mysecondmyinstitute.ui.AssistantAddEmpCheckListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantEmpCheckListParameter
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeeListResponse
import com.zenvino.mysecondmyinstitute.ui.StandardsAndClasses

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CoordCheckListFragment : Fragment() {
    lateinit var recattendancelist: RecyclerView
    lateinit var adapter: CoordCheckListDetailsAdapter
    lateinit var spnclname: Spinner
    /**
     * Set by the spinner's selection listener and read by AssistanceGetCheckListDetails; it stays
     * 0 until a selection happens.
     */
    var astid: Int = 0
    var checklistdata: ArrayList<AssistantAddEmpCheckListParameter> = ArrayList()
    var cadlist: CardView?=null
    lateinit var btnadd: ImageButton
    var myemplist : ArrayList<CoordEmployeeListResponse> = ArrayList()

    companion object {
        // Lives on the companion, so it is shared by every instance and keeps the last chosen name
        // after this fragment is gone.
        var sempname : String = ""
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.coordchecklist, container, false)
        recattendancelist = view.findViewById(R.id.recattendancelist) as RecyclerView
        recattendancelist.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        spnclname = view.findViewById(R.id.spnclname)
        val btnback = view.findViewById(R.id.btnassattback) as ImageButton
        btnadd = view.findViewById(R.id.btnadd) as ImageButton

        btnback.setOnClickListener {
            requireActivity().onBackPressed()
        }
        spnclname.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Relies on the spinner's adapter, set in GetEmpListByStdAndClass, returning a
                // CoordEmployeeListResponse from getItem; any other type throws here.
                var selected = parent!!.adapter.getItem(position) as CoordEmployeeListResponse
                astid = selected.employeeId
                sempname = selected.employeeName
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        view.findViewById<View>(R.id.btnclshow).setOnClickListener{
            AssistanceGetCheckListDetails()
        }
        cadlist = view.findViewById(R.id.cadcolist)
        // The card stays hidden until a checklist with at least one row arrives.
        cadlist!!.visibility = CardView.GONE
        btnadd.setOnClickListener{
            // Without addToBackStack, this replacement is not recorded on the fragment back stack.
            val ft = requireFragmentManager().beginTransaction()
            ft.replace(R.id.mycontainer, CoordAddCheckListFragment())
            ft.commit()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onCreate so that spnclname is already bound when the response
        // sets its adapter.
        GetEmpListByStdAndClass()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Posts astid as the employee to look up and fills the recycler from the reply; every branch
     * dismisses the dialog opened on the next line.
     */
    fun AssistanceGetCheckListDetails() {
        Constants.showLoadingDialog("",requireActivity())
        val params = AssistantEmpCheckListParameter(astid)
        val api = ApiServiceClass.doLogin().CoordGetChecklistDetails("bearer " + Constants.token,params)
        api.enqueue(object : Callback<ArrayList<AssistantAddEmpCheckListParameter>>{
            override fun onResponse(
                call: Call<ArrayList<AssistantAddEmpCheckListParameter>>,
                response: Response<ArrayList<AssistantAddEmpCheckListParameter>>
            ) {
                // The reply can arrive after the fragment is detached; returning here avoids the
                // context!! calls below while still closing the dialog.
                if (!isAdded) { Constants.dialog!!.dismiss(); return }
                if (response.isSuccessful){
                    checklistdata = response.body()!!
                    // An empty result closes the dialog and hides the card, so no earlier
                    // employee's list stays on show.
                    if (checklistdata.size > 0) {
                        // A fresh adapter and layout manager are built on each successful fetch,
                        // so the previous list is replaced rather than merged.
                        adapter = CoordCheckListDetailsAdapter(context!!, checklistdata)
                        recattendancelist.layoutManager =
                            LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
                        recattendancelist.adapter = adapter
                        cadlist!!.visibility = CardView.VISIBLE
                        Constants.dialog!!.dismiss()
                    }
                    else{
                        Constants.dialog!!.dismiss()
                        cadlist!!.visibility = CardView.GONE
                    }
                }
                else{
                    Constants.dialog!!.dismiss()
                    // Any non-2xx reply is reported as no checklist, whatever the server's actual
                    // reason.
                    Toast.makeText(context!!,"No Checklist Found.",Toast.LENGTH_LONG).show()
                    cadlist!!.visibility = CardView.GONE
                }

            }

            override fun onFailure(
                call: Call<ArrayList<AssistantAddEmpCheckListParameter>>,
                t: Throwable
            ) {
                Constants.dialog!!.dismiss()
                // When detached, context is null and the toast is skipped; the dialog has already
                // been dismissed.
                Toast.makeText(context ?: return,t.message,Toast.LENGTH_LONG).show()
            }

        })

    }

    /**
     * Gathers standard/class pairs, first from the teacher's subjects and then from their classes,
     * and posts them to get the matching employees.
     */
    fun GetEmpListByStdAndClass() {
        val mylist: ArrayList<StandardsAndClasses> = ArrayList()
        for (entry in MainHomeFragment.loggedinteacher!!.mysubjects){
            mylist.add(
                StandardsAndClasses(entry.standardId,
                    entry.classId))
        }
        for (entry in MainHomeFragment.loggedinteacher!!.classes){
            mylist.add(
                StandardsAndClasses(entry.standardId,
                    entry.classId))
        }

        // Keeps only the first pair per standardId, so subject entries take priority over class
        // entries; for example (5,A), (5,B), (6,A) becomes (5,A), (6,A).
        val distinctList = mylist.distinctBy { it.standardId } as ArrayList<StandardsAndClasses>
        Constants.showLoadingDialog("",requireActivity())
        val api = ApiServiceClass.doLogin().CoordGetEmployeeListByStd("bearer " + Constants.token, distinctList)
        api.enqueue(object : Callback<ArrayList<CoordEmployeeListResponse>> {
            override fun onResponse(
                call: Call<ArrayList<CoordEmployeeListResponse>>,
                response: Response<ArrayList<CoordEmployeeListResponse>>
            ) {
                if (!isAdded) { Constants.dialog!!.dismiss(); return }
                if (response.isSuccessful) {
                    myemplist = response.body()!!
                    // A non-empty list makes the spinner select its first row, which runs
                    // onItemSelected and fills astid and sempname without user action.
                    spnclname.adapter = CoordinatorEmpNameListAdapter(context!!,myemplist)
                    Constants.dialog!!.dismiss()

                } else {
                    // On failure the spinner keeps its previous adapter and no message is shown.
                    Constants.dialog!!.dismiss()
                }
            }

            override fun onFailure(call: Call<ArrayList<CoordEmployeeListResponse>>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context ?: return,t.message,Toast.LENGTH_LONG).show()
            }

        })

    }

}
