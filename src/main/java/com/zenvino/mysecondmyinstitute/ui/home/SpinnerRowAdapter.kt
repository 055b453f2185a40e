package com.zenvino.mysecondmyinstitute.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zenvino.mysecondmyinstitute.R

/**
 * Spinner rows of a list: each row (rowlayout, spinnerrowitem unless told) shows label(item) in
 * its rowtext view; getItem returns the list's item itself.
 */
open class SpinnerRowAdapter<T : Any>(
    private val rowcontext: Context,
    private val rowitems: ArrayList<T>,
    private val rowlayout: Int = R.layout.spinnerrowitem,
    private val rowtext: Int = R.id.txtspinneritem,
    private val label: (T) -> CharSequence?
) : BaseAdapter() {

    override fun getCount(): Int = rowitems.size

    override fun getItem(position: Int): Any = rowitems[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(rowcontext).inflate(rowlayout, parent, false)
        view.findViewById<TextView>(rowtext).text = label(rowitems[position])
        return view
    }
}
