// Stand-in for Firebase Authentication's FirebaseAuth: the real sign-in service is Google's
// server, which no machine here reaches (and the library is not served). It signs in locally:
// any non-blank e-mail and password succeed, and the user stays signed in for the running
// application.
package com.google.firebase.auth

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.currentApplication

class FirebaseAuth private constructor(private val application: Application) {

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (email.isBlank() || password.isBlank()) {
            return Tasks.forException(IllegalArgumentException("Given String is empty or null"))
        }
        val user = FirebaseUser(email)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private var instance: FirebaseAuth? = null

        /** One instance per application, so that a new Robolectric application starts signed out. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseAuth {
            val application = currentApplication()
            return instance?.takeIf { it.application === application }
                ?: FirebaseAuth(application).also { instance = it }
        }
    }
}
