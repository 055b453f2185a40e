package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.R

/** The dashboard tab while no role (or no child) has been chosen: a plain text saying so. */
class NoRoleDashboard : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.noroledashboard, container, false)
    }
}
