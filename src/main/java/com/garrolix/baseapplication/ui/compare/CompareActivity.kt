/*
 * Inflates activity_compare after BaseActivity's own onCreate; it keeps no state and reads nothing
 * from its intent.
 */
package com.garrolix.baseapplication.ui.compare

import android.os.Bundle
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.base.BaseActivity

/**
 * Phone screen of the compare view: holds CompareFragment, which reads the selection from
 * CompareManager, so no extras are needed.
 */
class CompareActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compare)
    }
}
