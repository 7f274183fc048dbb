// Stand-in for Firebase Authentication's FirebaseUser: the real sign-in service is Google's
// server, which no machine here reaches (see FirebaseAuth.kt).
package com.google.firebase.auth

class FirebaseUser internal constructor(val email: String)
