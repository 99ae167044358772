/*
 * Profile screen for one chat contact, driven from outside through a view manager. setUserData
 * must come first: it shows the name and avatar, stores the data that the switches, the remarks
 * button and both queries read, and loads the shield and top status concurrently. A failed switch
 * call flips the switch back and toasts the server message.
 */
package com.valdaria.im.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import coil.load
import coil.transform.CircleCropTransformation
import com.valdaria.common.bean.RNPage
import com.valdaria.common.extensions.postFrameCallback
import com.valdaria.common.extensions.throttleClick
import com.valdaria.common.extensions.toWritableMap
import com.valdaria.common.extensions.viewScope
import com.valdaria.im.R
import com.valdaria.im.SBRepository
import com.valdaria.im.bean.IMUserByAgentReq
import com.valdaria.im.bean.UserProfileData
import com.valdaria.im.databinding.ViewUserProfileBinding
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prisavex.im.KSdk
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class UserProfileView(
    context: Context,
    internal val manager: UserProfileViewManager?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this frame during construction, so init can use it.
     */
    private val binding = ViewUserProfileBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Reading it before setUserData throws, for example when a switch is tapped first.
     */
    internal lateinit var userProfileData: UserProfileData

    /**
     * The secondary constructors pass no manager, so the events this view pushes are dropped.
     */
    constructor(context: Context) : this(context, null, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, null, attrs, 0)

    init {
        // Click listeners read isChecked after the toggle, and the reverts set on failure do not
        // fire them again.
        binding.setTopSwitch.setOnClickListener { updateTop(binding.setTopSwitch.isChecked) }
        binding.blackListSwitch.setOnClickListener { updateShield(binding.blackListSwitch.isChecked) }
        // Asks the host to open the remarks editor, passing the whole profile data as a map.
        binding.btnEditRemarks.throttleClick {
            manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_EDIT_REMARKS, userProfileData).toWritableMap())
        }
        postFrameCallback()
    }

    fun setUserData(data: UserProfileData) {
        // Stored before getUserStatus, whose calls read it.
        userProfileData = data
        binding.nickNameView.text = data.nickName
        binding.avatarView.load(data.avatar) {
            error(R.drawable.ic_client_avatar_default_big)
            transformations(CircleCropTransformation())
        }
        getUserStatus()
    }

    fun updateRemarkName(name: String) {
        // The shown name changes only when the update succeeds; otherwise the server message is
        // toasted if there is one.
        viewScope.launch {
            val response = SBRepository.updateImByAgentAndUserId(
                IMUserByAgentReq(userProfileData.linkManId, KSdk.getInstance().loginUserId(), userRemarks = name)
            )
            if (response.isSuccess()) {
                binding.nickNameView.text = name
            } else {
                response.msg()?.let { ToastUtils.show(it) }
            }
        }
    }

    // 置顶与黑名单状态
    private fun getUserStatus() {
        viewScope.launch {
            // Both queries start before either is awaited, and each result is applied on its own,
            // so one failure leaves only its own switch untouched.
            val userShieldStatus = async(block = ShieldStatusCall(this@UserProfileView))
            val userInfoStatus = async(block = UserInfoCall(this@UserProfileView))
            userShieldStatus.await().takeIf { it.isSuccess }?.data()?.let {
                binding.blackListSwitch.isChecked = it.shield ?: false
            }
            userInfoStatus.await().takeIf { it.isSuccess() }?.data()?.firstOrNull()?.let {
                // Top is on only for the string "1"; empty remarks keep the name set by
                // setUserData.
                binding.setTopSwitch.isChecked = it.top == "1"
                if (!it.userRemarks.isNullOrEmpty()) binding.nickNameView.text = it.userRemarks
            }
        }
    }

    private fun updateTop(top: Boolean) {
        viewScope.launch {
            val response = SBRepository.updateImByAgentAndUserId(
                IMUserByAgentReq(userProfileData.linkManId, KSdk.getInstance().loginUserId(), top = if (top) "1" else "0")
            )
            // On failure the switch goes back to !top (a failed turn-on unchecks it), and the
            // server message is toasted.
            if (!response.isSuccess()) {
                binding.setTopSwitch.isChecked = !top
                response.msg()?.let { ToastUtils.show(it) }
            }
        }
    }

    private fun updateShield(shield: Boolean) {
        viewScope.launch {
            val linkManId = userProfileData.linkManId
            // Turning it on adds a shield of SHIELD_TYPE for the link man; turning it off deletes
            // the shield.
            val response = if (shield) {
                KSdk.getInstance().addShield(linkManId, SHIELD_TYPE)
            } else {
                KSdk.getInstance().deleteShield(linkManId)
            }
            if (response.isSuccess) {
                // Success posts on the LIVE_EVENT_REFRESH_SHIELD_STATUS channel for its observers.
                LiveEventBus.get<Any>(LIVE_EVENT_REFRESH_SHIELD_STATUS).post("")
            } else {
                binding.blackListSwitch.isChecked = !shield
                response.msg()?.let { ToastUtils.show(it) }
            }
        }
    }

    companion object {
        private const val EVENT_GO_TO_RN_PAGE = "goToRNPage"
        private const val RN_PAGE_EDIT_REMARKS = "TapImEditRemarks"
        private const val SHIELD_TYPE = "OTHER"
        private const val LIVE_EVENT_REFRESH_SHIELD_STATUS = "live_event_refresh_shield_status"
    }
}
