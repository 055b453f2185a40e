package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvino.mysecondmyinstitute.Constants
import com.zenvino.mysecondmyinstitute.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A parent screen on studentlistscreen: back button, title() and a vertical list (reclist) that
 * load() fills.
 */
abstract class StudentListScreen : Fragment() {
    lateinit var reclist: RecyclerView

    abstract fun title(): CharSequence

    abstract fun load()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.studentlistscreen, container, false)
        root.findViewById<ImageButton>(R.id.btnstudlistback).setOnClickListener {
            requireActivity().onBackPressed()
        }
        root.findViewById<TextView>(R.id.lblstudlisttitle).text = title()
        reclist = root.findViewById(R.id.recstudlist)
        reclist.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        load()
        return root
    }

    /**
     * Shows the loading dialog until call answers. A successful answer with rows (or, with
     * allowempty, any successful answer) goes to onlist; otherwise a toast: failuremessage (the
     * error's own message when null) on failure, emptymessage on any other answer.
     */
    fun <T> loadList(
        call: Call<ArrayList<T>>,
        emptymessage: String,
        failuremessage: String? = null,
        allowempty: Boolean = false,
        onlist: (ArrayList<T>) -> Unit
    ) {
        Constants.showLoadingDialog("", requireActivity())
        call.enqueue(object : Callback<ArrayList<T>> {
            override fun onFailure(call: Call<ArrayList<T>>, t: Throwable) {
                Constants.dialog!!.dismiss()
                Toast.makeText(context, failuremessage ?: t.message, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<ArrayList<T>>, response: Response<ArrayList<T>>) {
                Constants.dialog!!.dismiss()
                if (response.isSuccessful && (allowempty || response.body()!!.size > 0)) {
                    onlist(response.body()!!)
                } else {
                    Toast.makeText(context, emptymessage, Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
