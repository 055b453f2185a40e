package com.zenvino.mysecondmyinstitute.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.zenvino.mysecondmyinstitute.MainActivity
import com.zenvino.mysecondmyinstitute.R

/**
 * Role chooser: one button per role of the comma-separated list. A pick makes it the current role
 * and opens that role's home.
 */
class OptionsFragment(var roles: String) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.optionsfragment, container, false)
        // While choosing, the dashboard and profile tabs show NoRoleDashboard and NoNotification.
        MainActivity.currentrole = "selectrole"
        val lnrroles = view.findViewById<LinearLayout>(R.id.lnrroles)
        for (role in roles.split(",")) {
            val btnrole = Button(requireContext())
            btnrole.text = role.trim()
            btnrole.setOnClickListener {
                MainActivity.currentrole = role.trim()
                MainActivity.isMultiRole = roles.split(",").size > 1
                val fragment: Fragment = if (role.trim().equals("assistant", true)) {
                    AssistantHomeFragment()
                } else {
                    MainHomeFragment()
                }
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.mycontainer, fragment).commit()
            }
            lnrroles.addView(btnrole)
        }
        return view
    }
}
