// Stands in for MaterialSearchBar (com.mancj:MaterialSearchBar), a view library that no registry
// here serves. A small working search bar with only the members the app calls.
package com.mancj.materialsearchbar

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

class MaterialSearchBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnSearchActionListener {
        fun onSearchStateChanged(enabled: Boolean)
        fun onSearchConfirmed(text: CharSequence?)
        /**
         * Nothing in this stub ever calls onButtonClicked. The library's bar calls it when its
         * navigation or speech button is tapped.
         */
        fun onButtonClicked(buttonCode: Int)
    }

    /** Shown while the search is closed; tapping the bar opens the search field in its place. */
    val placeHolderView = TextView(context)
    private val editText = EditText(context)
    private var listener: OnSearchActionListener? = null

    var text: String
        get() = editText.text.toString()
        set(value) {
            if (value.isNotEmpty()) openSearch()
            editText.setText(value)
        }

    init {
        editText.setSingleLine()
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.visibility = GONE
        editText.setOnEditorActionListener { _, actionId, event ->
            val enter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                listener?.onSearchConfirmed(editText.text)
                true
            } else {
                false
            }
        }
        placeHolderView.setOnClickListener { openSearch() }
        setOnClickListener { openSearch() }
        addView(placeHolderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
    }

    fun setPlaceHolder(placeholder: CharSequence?) {
        placeHolderView.text = placeholder
    }

    fun setHint(hint: CharSequence?) {
        editText.hint = hint
    }

    fun setTextColor(color: Int) {
        editText.setTextColor(color)
    }

    fun addTextChangeListener(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    fun setOnSearchActionListener(listener: OnSearchActionListener) {
        this.listener = listener
    }

    /**
     * Nothing here closes the search again, so onSearchStateChanged only ever receives true. The
     * library's bar closes the search from its back arrow and then reports false.
     */
    private fun openSearch() {
        if (editText.visibility == VISIBLE) return
        placeHolderView.visibility = GONE
        editText.visibility = VISIBLE
        editText.requestFocus()
        listener?.onSearchStateChanged(true)
    }
}
