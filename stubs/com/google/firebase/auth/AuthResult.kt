// Stand-in for Firebase Authentication's AuthResult: the real sign-in service is Google's server,
// which no machine here reaches (see FirebaseAuth.kt).
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser)
