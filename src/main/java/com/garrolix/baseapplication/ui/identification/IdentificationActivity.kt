/*
 * Inflates activity_identification after BaseActivity's own onCreate; the activity itself holds no
 * state and reads no intent data.
 */
package com.garrolix.baseapplication.ui.identification

import android.os.Bundle
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.base.BaseActivity

/**
 * Hosts IdentificationActivityFragment; on tablets the results go back to MainActivity through
 * the fragment's companion fields.
 */
class IdentificationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identification)
    }
}
