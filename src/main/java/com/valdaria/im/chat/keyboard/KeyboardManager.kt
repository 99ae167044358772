/*
 * Coordinates a chat input area where the soft keyboard and two in-place panels, the function
 * group and the common language board, take turns filling the space below a content view. A
 * Builder collects the views. Its create() fetches the InputMethodManager and sets the window's
 * soft-input mode before the constructor runs. The init block then starts KeyboardInfo listening
 * and wires the edit text, content view and trigger listeners. Switching between the keyboard and
 * a panel fades the panel's alpha, pinning the content view's height at animation start and
 * releasing it at animation end. Each panel is sized to the keyboard height that KeyboardInfo
 * measured, and keyboard state changes are forwarded to an optional listener.
 */
package com.valdaria.im.chat.keyboard

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.valdaria.common.extensions.throttleClick

/**
 * Only Builder.create() can construct this, so the input manager lookup and soft-input mode are
 * always applied before the fields below are read. Implementing the listener interface lets
 * KeyboardInfo callbacks pass through this class.
 */
class KeyboardManager private constructor(builder: Builder) : KeyboardInfo.OnSoftKeyboardChangeListener {
    private var mActivity: Activity = builder.mNestedActivity
    private val mKeyboardInfo: KeyboardInfo
    private var mContentView: View = builder.mNestedContentView
    private var mEditText: EditText = builder.mNestedEditText
    private var mFunctionGroupBoard: View = builder.mNestedFunctionGroupBoard
    private var mFunctionGroupTrigger: View = builder.mNestedFunctionGroupTrigger
    private var mCommonLanguageBoard: View = builder.mNestedCommonLanguageBoard
    private var mCommonLanguageTrigger: View = builder.mNestedCommonLanguageTrigger
    /**
     * Null when the system service lookup returns null; showSoftKeyboard and hideSoftKeyboard then
     * do nothing.
     */
    private var mInputMethodManager: InputMethodManager? = builder.mNestedInputMethodManager
    /**
     * Receives the pixel distance the content view's bottom edge moved on each layout change.
     */
    private var mOnContentViewScrollListener: OnContentViewScrollListener? = builder.mOnNestedContentViewScrollListener

    private var mKeyboardListener: KeyboardInfo.OnSoftKeyboardChangeListener? = builder.mNestedKeyboardListener

    init {
        // Listening starts before this listener is attached, then setUpCallbacks wires the views,
        // all during construction.
        mKeyboardInfo = KeyboardInfo.from(mActivity)
        mKeyboardInfo.startListening()
        mKeyboardInfo.setOnKeyboardChangeListener(this)
        setUpCallbacks()
    }

    /**
     * Closes one layer per call, in this priority: function group panel, common language panel,
     * then the keyboard, returning true when something was closed. Panels are hidden with false so
     * the keyboard does not come back. Only when nothing is open does it stop KeyboardInfo
     * listening and return false, leaving the back press to the caller.
     */
    fun interceptBackPressed(): Boolean {
        if (mFunctionGroupBoard.isShown) {
            hideFunctionGroupBoard(false)
            return true
        }
        if (mCommonLanguageBoard.isShown) {
            hideCommonLanguageBoard(false)
            return true
        }
        if (isSoftKeyboardShowing()) {
            hideSoftKeyboard()
            return true
        }
        mKeyboardInfo.stopListening()

        return false
    }

    /**
     * Hides the keyboard and any open panel without reopening the keyboard; unlike onClear it
     * keeps KeyboardInfo listening.
     */
    fun closeAllBoard() {
        hideSoftKeyboard()
        if (mFunctionGroupBoard.isShown()) {
            hideFunctionGroupBoard(false)
        }
        if (mCommonLanguageBoard.isShown()) {
            hideCommonLanguageBoard(false)
        }
    }

    /**
     * Teardown: closes everything, then stops keyboard tracking.
     */
    fun onClear() {
        closeAllBoard()
        mKeyboardInfo.stopListening()
    }

    private fun setUpCallbacks() {
        mEditText.requestFocus()

        // Send, done and the enter key insert a line break instead of submitting
        mEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                (null != event && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN)
            ) {
                // Returning true consumes the action, so the editor never treats send or done as a
                // submit.
                mEditText.append("\n")
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        mEditText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only ACTION_UP is acted on, so one back press is handled once; the ACTION_DOWN
                // event falls through to return false.
                if (event.action == KeyEvent.ACTION_UP) {
                    return@setOnKeyListener interceptBackPressed()
                }
            }
            false
        }

        mEditText.setOnTouchListener{ _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Tapping the field while a panel is open hides it with true, which raises the
                // keyboard in its place with the content height pinned.
                if (mFunctionGroupBoard.isShown) {
                    hideFunctionGroupBoard(true)
                }
                if (mCommonLanguageBoard.isShown) {
                    hideCommonLanguageBoard(true)
                }
            }
            // Returning false lets the EditText still process the touch for focus and cursor
            // placement.
            false
        }

        // Report how far the content view's bottom moved so the list can follow
        mContentView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            val heightDelta = oldBottom - bottom
            if (heightDelta == 0) return@addOnLayoutChangeListener
            mOnContentViewScrollListener?.shouldScroll(heightDelta)
        }

        // Three cases. If the panel is open, hide it and bring the keyboard back. If neither the
        // keyboard nor the other panel is showing, show it without locking. Otherwise the other
        // panel is dropped to GONE at once, with no fade, and this one is shown with the content
        // locked while the keyboard is hidden.
        mFunctionGroupTrigger.throttleClick {
            if (mFunctionGroupBoard.isShown) {
                hideFunctionGroupBoard(true)
            } else if (!isSoftKeyboardShowing() && !mCommonLanguageBoard.isShown){
                showFunctionGroupBoard(false)
            } else {
                if (mCommonLanguageBoard.isShown) mCommonLanguageBoard.visibility = View.GONE
                showFunctionGroupBoard(true)
            }
        }

        // Mirror of the function group trigger with the two panels swapped.
        mCommonLanguageTrigger.throttleClick {
            if (mCommonLanguageBoard.isShown) {
                hideCommonLanguageBoard(true)
            } else if (!isSoftKeyboardShowing() && !mFunctionGroupBoard.isShown){
                showCommonLanguageBoard(false)
            } else {
                if (mFunctionGroupBoard.isShown) mFunctionGroupBoard.visibility = View.GONE
                showCommonLanguageBoard(true)
            }
        }
    }

    /**
     * Setting the height to the measured keyboard height makes the panel occupy exactly the space
     * the keyboard leaves.
     */
    private fun showFunctionGroupBoard(isLockContent: Boolean) {
        mFunctionGroupBoard.visibility = View.VISIBLE
        mFunctionGroupBoard.layoutParams.height = getSoftKeyboardHeight()

        val animator: ObjectAnimator = ObjectAnimator.ofFloat(mFunctionGroupBoard, "alpha", 0f, 1f)
        animator.duration = DURATION_SWITCH_EMOTION_KEYBOARD
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The content height is pinned before the keyboard is hidden, so the content view
                // keeps its size while the keyboard leaves and the panel fills the gap.
                if (isLockContent) {
                    lockContentViewHeight()
                    hideSoftKeyboard()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}

            // Once the fade completes, the content view is released to take leftover space again.
            override fun onAnimationEnd(animation: Animator) {
                if (isLockContent) {
                    unlockContentViewHeight()
                }
            }
        })
        animator.start()
    }

    /**
     * Fades the panel out over the same duration. With isShowSoftKeyboard, the content is pinned
     * and the keyboard raised at the start, so the keyboard slides into the space the panel still
     * holds.
     */
    internal fun hideFunctionGroupBoard(isShowSoftKeyboard: Boolean) {
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(mFunctionGroupBoard, "alpha", 1f, 0f)
        animator.duration = DURATION_SWITCH_EMOTION_KEYBOARD
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (isShowSoftKeyboard) {
                    lockContentViewHeight()
                    showSoftKeyboard()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The panel is removed only after the fade, whatever the flag, so it keeps its
                // space until the keyboard has replaced it.
                mFunctionGroupBoard.visibility = View.GONE
                if (isShowSoftKeyboard) {
                    unlockContentViewHeight()
                }
            }
        })

        animator.start()
    }

    /**
     * Same sequence as showFunctionGroupBoard, applied to the common language panel.
     */
    private fun showCommonLanguageBoard(isLockContent: Boolean) {
        mCommonLanguageBoard.visibility = View.VISIBLE
        mCommonLanguageBoard.layoutParams.height = getSoftKeyboardHeight()

        val animator: ObjectAnimator = ObjectAnimator.ofFloat(mCommonLanguageBoard, "alpha", 0f, 1f)
        animator.duration = DURATION_SWITCH_EMOTION_KEYBOARD
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (isLockContent) {
                    lockContentViewHeight()
                    hideSoftKeyboard()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                if (isLockContent) {
                    unlockContentViewHeight()
                }
            }
        })
        animator.start()
    }

    /**
     * Same sequence as hideFunctionGroupBoard, applied to the common language panel.
     */
    internal fun hideCommonLanguageBoard(isShowSoftKeyboard: Boolean) {
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(mCommonLanguageBoard, "alpha", 1f, 0f)
        animator.duration = DURATION_SWITCH_EMOTION_KEYBOARD
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (isShowSoftKeyboard) {
                    lockContentViewHeight()
                    showSoftKeyboard()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                mCommonLanguageBoard.visibility = View.GONE
                if (isShowSoftKeyboard) {
                    unlockContentViewHeight()
                }
            }
        })

        animator.start()
    }

    /**
     * Every lateinit view must be set before create(); the constructor reads them all, and an
     * unset one throws UninitializedPropertyAccessException.
     */
    class Builder(val mNestedActivity: Activity) {
        lateinit var mNestedContentView: View
        /**
         * Always overwritten in create(), so a value assigned earlier is replaced.
         */
        var mNestedInputMethodManager: InputMethodManager? = null
        lateinit var mNestedEditText: EditText
        lateinit var mNestedFunctionGroupBoard: View
        lateinit var mNestedFunctionGroupTrigger: View
        lateinit var mNestedCommonLanguageBoard: View
        lateinit var mNestedCommonLanguageTrigger: View
        var mOnNestedContentViewScrollListener: OnContentViewScrollListener? = null

        var mNestedKeyboardListener: KeyboardInfo.OnSoftKeyboardChangeListener? = null

        fun setContentView(contentView: View): Builder {
            this.mNestedContentView = contentView
            return this
        }

        fun setEditText(editText: EditText): Builder {
            this.mNestedEditText = editText
            return this
        }

        fun setFunctionGroupView(functionGroupView: View): Builder {
            this.mNestedFunctionGroupBoard = functionGroupView
            return this
        }

        fun setFunctionGroupTrigger(trigger: View): Builder {
            this.mNestedFunctionGroupTrigger = trigger
            return this
        }

        fun setCommonLanguageView(commonLanguageView: View): Builder {
            this.mNestedCommonLanguageBoard = commonLanguageView
            return this
        }

        fun setCommonLanguageTrigger(trigger: View): Builder {
            this.mNestedCommonLanguageTrigger = trigger
            return this
        }

        /**
         * Holds a single listener; a later call replaces the earlier one.
         */
        fun addOnContentViewScrollListener(listener: OnContentViewScrollListener?): Builder {
            this.mOnNestedContentViewScrollListener = listener
            return this
        }

        /**
         * Returns Unit, so it cannot be chained and is called as a separate statement before
         * create().
         */
        fun setOnKeyboardChangeListener(listener: KeyboardInfo.OnSoftKeyboardChangeListener) {
            this.mNestedKeyboardListener = listener
        }


        fun create(): KeyboardManager {
            initFieldsWithDefaultValue()

            return KeyboardManager(this)
        }

        private fun initFieldsWithDefaultValue() {
            mNestedInputMethodManager = ContextCompat.getSystemService(mNestedActivity, InputMethodManager::class.java)
            // ADJUST_RESIZE shrinks the window for the keyboard, which moves the content view's
            // bottom and drives the scroll callback. ALWAYS_HIDDEN keeps the keyboard closed when
            // the window gains focus.
            mNestedActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

    }

    private fun getSoftKeyboardHeight(): Int {
        return mKeyboardInfo.getSoftKeyboardHeight()
    }

    private fun isSoftKeyboardShowing(): Boolean {
        return mKeyboardInfo.isKeyboardShowing()
    }

    /**
     * Uses the edit text's window token with no flags.
     */
    internal fun hideSoftKeyboard() {
        if (null != mInputMethodManager) {
            mInputMethodManager!!.hideSoftInputFromWindow(mEditText.windowToken, 0)
        }
    }

    internal fun showSoftKeyboard() {
        // Focus is requested first because showSoftInput is aimed at the edit text as the focused
        // view.
        mEditText.requestFocus()

        if (null != mInputMethodManager) {
            mInputMethodManager!!.showSoftInput(mEditText, 0)
        }
    }

    /**
     * Assumes the content view's parent is a LinearLayout, otherwise the cast throws
     * ClassCastException. Setting a fixed pixel height and weight 0 stops the layout from
     * redistributing space to it. No layout is requested here, so the values apply on the next
     * layout pass.
     */
    internal fun lockContentViewHeight() {
        val params: LinearLayout.LayoutParams = mContentView.layoutParams as LinearLayout.LayoutParams
        params.height = mContentView.height
        params.weight = 0.0f
    }

    internal fun unlockContentViewHeight() {
        val params: LinearLayout.LayoutParams = mContentView.layoutParams as LinearLayout.LayoutParams
        // The pinned pixel height is left in place; weight 1 lets the view take leftover space
        // again.
        params.weight = 1.0f
    }

    override fun onSoftKeyboardStateChanged(shown: Boolean, height: Int) {
        // Forwards the shown flag and height unchanged to the listener given to the Builder, if
        // any.
        mKeyboardListener?.onSoftKeyboardStateChanged(shown, height)
    }

    companion object {
        /**
         * Milliseconds for all four fades, in and out of both panels.
         */
        private const val DURATION_SWITCH_EMOTION_KEYBOARD: Long = 150
    }
}
