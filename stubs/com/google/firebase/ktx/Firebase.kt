// Stand-in for Firebase's ktx entry object: the Firebase libraries that hang off it (remote
// config) are not served and need Google's servers, which no machine here reaches.
package com.google.firebase.ktx

object Firebase
