/*
 * Inflates fragment_empty without attaching it to the container, which the fragment manager does.
 * The fragment has no state or callbacks.
 */
package com.garrolix.baseapplication.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garrolix.baseapplication.R

/**
 * A blank fragment that takes the place of the tablet's right pane content.
 */
class EmptyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_empty, container, false)
    }
}
