// Stands in for Pivot of DiscreteScrollView (com.yarolegovich:discrete-scrollview), a view library
// that no registry here serves. Only the pivots the app uses.
package com.yarolegovich.discretescrollview.transform

import android.view.View

class Pivot {

    enum class X {
        CENTER;

        fun of(view: View) = view.width / 2f
    }

    enum class Y {
        CENTER;

        fun of(view: View) = view.height / 2f
    }
}
