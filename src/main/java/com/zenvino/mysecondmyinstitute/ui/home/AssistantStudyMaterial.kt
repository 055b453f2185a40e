/*
 * Shows a back button and a vertical list of study material, and fills the list from the server
 * once the view exists. The list request is built from the standard ids of
 * `MainHomeFragment.loggedinteacher` and sent with the bearer token from `Constants`. The returned
 * items are bound to `AssistantStudyMaterialListAdapter`. The shared loading dialog in `Constants`
 * is opened before the request and dismissed in every callback branch. View work only happens
 * after an `isAdded` check, because the fragment may have left its activity while the call was
 * pending.
 */
package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.ApiServiceClass
import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R
import com.zenvino.mysecondmyinstitute.ui.AssistantStudyMaterialListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantStudyMaterialListResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssistantStudyMaterial : Fragment() {
    /**
     * Set in `onCreateView`; the response handler does not use this field and looks the same
     * RecyclerView up again by id.
     */
    lateinit var recStudMat: RecyclerView
    lateinit var adapter: AssistantHomeworkListadapter


    /**
     * Rebuilt on each `GetStudyMaterialList` call so that it holds one entry per `standardId`,
     * merged from the teacher's subjects and classes.
     */
    var StandardLists:ArrayList<TeachersSubjects> = ArrayList()
    /**
     * Replaced by the response body, and that same list is handed to the adapter.
     */
    var mystudymaterial=ArrayList<AssistantStudyMaterialListResponse>()
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val v: View = inflater.inflate(R.layout.assistantstudymaterial, container, false)
        val btnback=v.findViewById<ImageButton>(R.id.btnassstudmatback)
        btnback.setOnClickListener(View.OnClickListener {
            requireActivity().onBackPressed()

        })
        recStudMat = v.findViewById(R.id.recstudymaterial)
        // Gives the list a layout before any data arrives; a successful response installs a fresh
        // layout manager.
        recStudMat.layoutManager =  LinearLayoutManager(
                requireActivity(), LinearLayoutManager.VERTICAL, false
        )


        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Started here rather than in `onCreateView` so that `view` is already set when the
        // callback looks up the RecyclerView.
        GetStudyMaterialList()
    }

    // Collects the distinct standards of the teacher's subjects and classes and loads their study material
    fun GetStudyMaterialList() {
        val mystdlistArr = arrayListOf<Int>()
        var mysubjects = MainHomeFragment.loggedinteacher!!.mysubjects
        // Deduplication example: subject standard ids 3,3,5 become 3,5 and class ids 5,7 are
        // appended, giving 3,5,5,7. The final `distinctBy` keeps the first entry per id, so the
        // result is 3,5,7 and the subject entry wins for 5.
        StandardLists = ArrayList(mysubjects.distinctBy { it.standardId })
        var classes=MainHomeFragment.loggedinteacher!!.classes
        classes= ArrayList(classes.distinctBy { it.standardId })
        classes.forEach { StandardLists.add(it) }
        StandardLists=ArrayList(StandardLists.distinctBy { it.standardId })

        StandardLists.forEach { mystdlistArr.add((it.standardId)) }
        // Must run before the request, since every callback dereferences `Constants.dialog` with
        // `!!`.
        Constants.showLoadingDialog("", requireActivity())
        var Parameter= AssistantStudyMaterialListParameter(mystdlistArr)

        ApiServiceClass.doLogin().GetStudyMaterialListData("bearer ${Constants.token}",Parameter)
                .enqueue(object : Callback<java.util.ArrayList<AssistantStudyMaterialListResponse>> {
                    override fun onResponse(call: Call<java.util.ArrayList<AssistantStudyMaterialListResponse>>, response: Response<java.util.ArrayList<AssistantStudyMaterialListResponse>>) {
                        if(response.isSuccessful)
                        {
                            // Dismissed before the `isAdded` check so that the dialog closes even
                            // when the fragment has been detached.
                            Constants.dialog!!.dismiss()
                            if (!isAdded) return

                            // A successful response is assumed to carry a body; a null body would
                            // throw here.
                            mystudymaterial=response.body()!!
                            view?.findViewById<RecyclerView>(R.id.recstudymaterial)!!.adapter= AssistantStudyMaterialListAdapter(mystudymaterial,context!!)
                            val layoutManager = LinearLayoutManager(
                                    context, LinearLayoutManager.VERTICAL, false
                            )
                            view?.findViewById<RecyclerView>(R.id.recstudymaterial)!!.layoutManager=layoutManager
                            view?.findViewById<RecyclerView>(R.id.recstudymaterial)!!.adapter!!.notifyDataSetChanged()
                            // Each successful load adds another divider decoration to the same
                            // RecyclerView.
                            view?.findViewById<RecyclerView>(R.id.recstudymaterial)!!.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL))

                        }else{
                            // A non-success HTTP status only closes the dialog and leaves the list
                            // unchanged.
                            Constants.dialog!!.dismiss()
                        }

                    }

                    // Reached for network or conversion errors, not for HTTP error statuses, which
                    // arrive in `onResponse`.
                    override fun onFailure(call: Call<java.util.ArrayList<AssistantStudyMaterialListResponse>>, t: Throwable) {
                        Constants.dialog!!.dismiss()
                        if (!isAdded) return
                        Toast.makeText(context, "Fail", Toast.LENGTH_LONG).show()
                    }

                })
    }

}
