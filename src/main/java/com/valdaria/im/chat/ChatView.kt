/*
 * Renders one chat conversation as an Android view hosted by React Native. It loads paged history
 * and the contact's lead record, shows sent and received messages in a multi-type list, and sends
 * text, image and house-card messages through the IM SDK. Data enters through setUpData; attaching
 * to the window then calls initData, which resets the paging cursor and starts the
 * shield/common-words load and the history load, and each pull to refresh prepends an older page.
 * Every send emits status updates that addMessage merges into the same list by object identity.
 * Navigation to RN pages goes out as events through the manager, while incoming messages, read
 * receipts and refresh requests arrive through the public methods.
 */
package com.valdaria.im.chat

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.valdaria.common.BuryingPoint
import com.valdaria.common.bean.RNPage
import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.extensions.optimizeNumberString
import com.valdaria.common.extensions.parse
import com.valdaria.common.extensions.pickPhoneNumber
import com.valdaria.common.extensions.throttleClick
import com.valdaria.common.extensions.toJson
import com.valdaria.common.extensions.viewScope
import com.valdaria.common.ui.dialog.CommonLoadingDialog
import com.valdaria.common.ui.state.ErrorState
import com.valdaria.common.ui.state.LoadingState
import com.valdaria.im.PhotoPreviewActivity
import com.valdaria.im.R
import com.valdaria.im.SBRepository
import com.valdaria.im.UserConfig
import com.valdaria.im.bean.AddAndModifyCustomerData
import com.valdaria.im.bean.ChannelEnum
import com.valdaria.im.bean.ChatData
import com.valdaria.im.bean.CommonWordsData
import com.valdaria.im.bean.ExtraHouseData
import com.valdaria.im.bean.HouseData
import com.valdaria.im.bean.HouseDetailResp
import com.valdaria.im.bean.IMCommonWordsRes
import com.valdaria.im.bean.IMUserByAgentReq
import com.valdaria.im.bean.TransferPhone
import com.valdaria.im.bean.UserProfileData
import com.valdaria.im.bean.buildBasicInfo
import com.valdaria.im.bean.buildBasicInfo2
import com.valdaria.im.bean.buildPriceInfo
import com.valdaria.im.bean.buildTagList
import com.valdaria.im.bean.title
import com.valdaria.im.bean.unitPriceUnit
import com.valdaria.im.chat.content.HouseCardViewBinder
import com.valdaria.im.chat.content.HouseTagAdapter
import com.valdaria.im.chat.content.PhoneRequestViewBinder
import com.valdaria.im.chat.content.SimpleImageViewBinder
import com.valdaria.im.chat.content.SimpleTextViewBinder
import com.valdaria.im.chat.content.UnknownMessageViewBinder
import com.valdaria.im.chat.keyboard.KeyboardManager
import com.valdaria.im.commonwords.CommonWordsViewBinder
import com.valdaria.im.commonwords.FloatCommonWordsPopupWindow
import com.valdaria.im.databinding.ViewChatBinding
import com.valdaria.common.extensions.postFrameCallback
import com.valdaria.common.extensions.toWritableMap
import com.drake.serialize.serialize.deserialize
import com.drake.serialize.serialize.serialize
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.hjq.toast.ToastUtils
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.prisavex.im.KSdk
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.message.MessageBody.House
import com.prisavex.im.message.MessageBody.Image
import com.prisavex.im.message.MessageBody.Text
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.HouseType
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.StartEntranceType
import com.rubensousa.decorator.LinearDividerDecoration
import com.zy.multistatepage.MultiStateContainer
import com.zy.multistatepage.bindMultiState
import com.zy.multistatepage.state.SuccessState

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The context must be a ThemedReactContext whose current activity is an AppCompatActivity. Both
 * are cast while properties initialize, so construction fails otherwise, and that includes the two
 * shorter constructors. When the manager is null, every RN event push is skipped.
 */
class ChatView(
    context: Context,
    internal val manager: ChatViewManager?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : this(context, null, attrs, 0)

    constructor(context: Context) : this(context, null, null, 0)

    companion object {
        const val REQUEST_PHOTOS = 1

        // Event name shared by every navigation push; the payload is an RNPage holding a page key
        // and its parameters, converted to a writable map.
        private const val EVENT_GO_TO_RN_PAGE = "goToRNPage"

        const val PHONE_REQUEST = "#shangban_apply#"
        const val PHONE_REQUEST_AGREE = "#shangban_agree#"
        const val PHONE_REQUEST_REFUSE = "#shangban_refuse#"

        // 未读总数变化事件
        const val EVENT_SET_TOTAL_UNREAD_COUNT = "totalUnreadCountChanged"

        // RN 中设置标题的事件
        const val EVENT_SET_TITLE = "navigationTitleChanged"

        // 添加与修改客户
        const val RN_PAGE_ADD_AND_MODIFY_CUSTOMER = "TapCluePrivateButton"

        // 收藏房源列表
        const val RN_PAGE_COLLECT_HOUSE_LIST = "TapImRoomButton"

        // 房源列表
        const val RN_PAGE_HOUSE_LIST = "TapImRoomButton"

        // 房源详情
        const val RN_PAGE_HOUSE_DETAIL = "TapIMRoomCard"

        // 常用语列表
        const val RN_PAGE_COMMON_WORDS_VIEW = ""

        // 新增常用语
        const val RN_PAGE_ADD_COMMON_WORDS = "TapIMCLAddButton"

        // 查看用户资料
        const val RN_PAGE_USER_PROFILE_VIEW = "TapImUserSetting"

        // 发送房源
        const val LIVE_EVENT_SEND_HOUSES = "live_event_send_houses"

        // 私聊成功
        const val LIVE_EVENT_PRIVATE_SUCCESS = "live_event_private_success"

        // 刷新常用语列表
        const val LIVE_EVENT_REFRESH_COMMON_WORDS = "live_event_refresh_common_words"

        // 添加常用语
        const val LIVE_EVENT_ADD_COMMON_LANGUAGE = "add_common_language"

        // 屏蔽或取消屏蔽后刷新屏蔽状态
        const val LIVE_EVENT_REFRESH_SHIELD_STATUS = "live_event_refresh_shield_status"
    }

    /**
     * Registering and removing the host lifecycle listener goes through this context.
     */
    private val reactContext = context as ThemedReactContext

    /**
     * Lifecycle owner for the LiveData observers in sendMessage and reSendMessage, so send-status
     * updates stop being delivered once this activity is destroyed.
     */
    private val currentActivity = reactContext.currentActivity as AppCompatActivity

    internal val binding: ViewChatBinding by ViewGroupViewBinding(ViewChatBinding::class.java, LayoutInflater.from(context))

    /**
     * Set by setUpData. Any load, send or click path that reads it earlier throws, so setUpData
     * must run before the view is attached.
     */
    internal lateinit var chatData: ChatData

    /**
     * Taken from the chat title in setUpData and sent with every profile navigation.
     */
    internal var nickName: String? = null

    /**
     * Backing list of mAdapter: every insert, replace or clear here is paired with a notify call,
     * and a list index equals the adapter position.
     */
    private val mMessages = arrayListOf<Message>()

    private val mAdapter = MultiTypeAdapter(mMessages)

    /**
     * The same instance is the common-words adapter's items, so updates clear and refill it
     * instead of reassigning it; InputWatcher also filters it.
     */
    private var commonWords = arrayListOf<IMCommonWordsRes>()

    private val commonWordsAdapter = MultiTypeAdapter()

    /**
     * Floating list of matching words anchored to commonWordsBar; InputWatcher shows and dismisses
     * it.
     */
    private val commonWordsPopupWindow = FloatCommonWordsPopupWindow(context)

    internal val loadingDialog = CommonLoadingDialog(context)

    /**
     * Switches the root between the loading, error and success pages; it is bound in initialize
     * before initData can use it.
     */
    private lateinit var multiStateContainer: MultiStateContainer

    // 键盘管理
    private var keyboardManager: KeyboardManager? = null

    /**
     * Drives the house detail sheet: it starts hidden, showBottomSheet collapses it into view, and
     * the close button or a detach hides it.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    // 宿主生命周期监听，视图离开窗口时移除
    private lateinit var hostLifecycleListener: LifecycleEventListener

    /**
     * Paging cursor holding the id of the oldest loaded message. Null means the next history load
     * replaces the list and scrolls to the end; otherwise the page is prepended.
     */
    private var oldestMsgId: Long? = null

    // 联系人已转的手机号
    private var transferredPhones: MutableList<String> = arrayListOf()

    // 消息id与转微号码键值对
    private val messageIdAndTransferPhone = hashMapOf<Long, TransferPhone>()

    // 渠道
    private var channelEnum: String? = null
    /**
     * channelEnum, channel and sourceEnum come first from setUpData and are overwritten by the
     * lead record when one exists; handleToTransfer sends them to the customer page.
     */
    private var channel: String? = null
    private var sourceEnum: String? = null

    // 用户是否在黑名单中
    private var isBlacklist = false

    // 用户是否在屏蔽中
    private var isShield = false

    // 是否显示用户有转微没转动态
    private var hasTransfer = false

    // 导客的clueId
    private var clueId: String? = ""

    /**
     * Kept as a field so the common-word pick handler can detach and reattach this exact watcher.
     */
    private val inputWatcherListener = InputWatcher()

    // 消息发送成功与失败的状态
    private val successStatusList = arrayListOf(
        MessageStatus.COMPLIANCE_PASS,
        MessageStatus.SEND_SUCCESS,
        MessageStatus.SHOW_CHECK_PASS,
        MessageStatus.READ
    )
    /**
     * Statuses treated as failed; addMessage skips the scroll to the bottom when a message with a
     * positive id lands in one of them.
     */
    private val errorStatusList = arrayOf(
        MessageStatus.READY_FAILURE,
        MessageStatus.SHOW_CHECK_NO_PASS,
        MessageStatus.COMPLIANCE_NO_PASS,
        MessageStatus.CUSTOMER_BLACKLIST,
        MessageStatus.CUSTOMER_SHIELD
    )

    /**
     * The property initializers above run first, so the context casts have already succeeded when
     * this block runs.
     */
    init {
        // 初始化视图
        initialize(context)
        // On host destroy the listener closes the panels and may bump the per-contact hint
        // counter. The same object is kept so that attach and detach can add and remove it.
        reactContext.addLifecycleEventListener(object : LifecycleEventListener {
            override fun onHostResume() {}

            override fun onHostPause() {}

            override fun onHostDestroy() {
                removeEvent()
            }
        }.also { hostLifecycleListener = it })

        postFrameCallback()
    }

    /**
     * True when the logged-in account sent the message; read receipts use it to pick own messages.
     */
    private fun isLoginUser(msg: Message) = msg.senderId == KSdk.getInstance().loginUserId()

    /**
     * Runs on host destroy. The counter only goes up when the hint was shown by the last load, so
     * the hint survives at most two such sessions before onLoadChatData stops showing it.
     */
    private fun removeEvent() {
        hideBottomLayout()
        if (hasTransfer) {
            val key = "transfer_notice_${chatData.linkManId}"
            val default = 0
            // With no stored value the counter reads 0 and is written back as 1. After a second
            // bump it is 2, and the `< 2` check in onLoadChatData hides the hint.
            serialize(key to deserialize<Int>(key, default) + 1)
        }
    }

    /**
     * Runs once from init and wires adapters, listeners, keyboard panels and the bottom sheet;
     * loading data is left to initData.
     */
    private fun initialize(context: Context) {
        // All messages share one class, so ten binders are registered for it: send and receive
        // variants for text, image, house card, phone request and unknown types.
        // MessageViewTypeLinker picks one per item. transferredPhones and
        // messageIdAndTransferPhone are handed to the receive text binder by reference, so they
        // are only ever mutated in place.
        mAdapter.register(Message::class)
            .to(
                SimpleTextViewBinder(MessageSendType.SEND).apply {
                    // Tapping a failed outgoing text leads to a resend confirmation bound to this
                    // view.
                    setOnSendMessageErrorListener(ResendConfirmListener(context, this@ChatView))
                },
                SimpleTextViewBinder(
                    MessageSendType.RECEIVE,
                    transferredPhones,
                    messageIdAndTransferPhone,
                    this@ChatView::handleToTransfer
                ).apply { setOnAvatarClickListener { manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_USER_PROFILE_VIEW, buildUserData()).toWritableMap()) } },
                SimpleImageViewBinder(MessageSendType.SEND, this::photoPreview),
                SimpleImageViewBinder(MessageSendType.RECEIVE, this::photoPreview).apply {
                    // Avatar taps on received messages open the contact's profile page, built by
                    // buildUserData.
                    setOnAvatarClickListener { manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_USER_PROFILE_VIEW, buildUserData()).toWritableMap()) }
                },
                HouseCardViewBinder(MessageSendType.SEND, this::handleHouseCardClick),
                HouseCardViewBinder(MessageSendType.RECEIVE, this::handleHouseCardClick).apply { setOnAvatarClickListener { manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_USER_PROFILE_VIEW, buildUserData()).toWritableMap()) } },
                PhoneRequestViewBinder(MessageSendType.SEND),
                PhoneRequestViewBinder(MessageSendType.RECEIVE) { phone -> handleToTransfer(phone = phone) },
                UnknownMessageViewBinder(MessageSendType.SEND),
                UnknownMessageViewBinder(MessageSendType.RECEIVE).apply { setOnAvatarClickListener { manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_USER_PROFILE_VIEW, buildUserData()).toWritableMap()) } }
            ).withLinker(MessageViewTypeLinker)

        // Must be bound before initData, which shows the loading state on it.
        multiStateContainer = binding.root.bindMultiState()
        binding.listView.adapter = mAdapter

        // 下拉刷新
        binding.refreshHeader.setColorSchemeColors(Color.BLACK)
        // Pull to refresh stays off until setUpData enables it, because a refresh needs chatData.
        binding.refreshLayout.setEnableRefresh(false)
        // Pulling down loads the page older than oldestMsgId and prepends it.
        binding.refreshLayout.setOnRefreshListener {
            onLoadChatData()
        }

        // 常用语按钮默认不可用
        binding.btnPreset.isEnabled = false

        val activity = (context as ThemedReactContext).currentActivity ?: return

        // Coordinates the soft keyboard with the add-function panel and the common-words panel,
        // each opened by its trigger button; closeAllBoard and onClear are the only other calls
        // made on it here.
        keyboardManager = KeyboardManager.Builder(activity)
            .setContentView(binding.refreshLayout)
            .setEditText(binding.edtInput)
            .setFunctionGroupView(binding.llAdd.root)
            .setFunctionGroupTrigger(binding.btnAddTrigger)
            .setCommonLanguageView(binding.llPreset.root)
            .setCommonLanguageTrigger(binding.btnPreset)
            .addOnContentViewScrollListener(ListFollowScrollListener(binding))
            .create()

        // Two watchers run on every edit: one drives the send button and InputWatcher drives
        // common-word suggestions.
        binding.edtInput.addTextChangedListener(SendButtonWatcher(binding))
        binding.edtInput.addTextChangedListener(inputWatcherListener)

        // 点击聊天列表时收起底部面板
        binding.listView.setOnTouchListener { _, _ ->
            hideBottomLayout()
            // Returning false leaves the touch event to the list, so scrolling still works while
            // the panels close.
            binding.edtInput.clearFocus()
            false
        }

        // 发送键
        binding.btnSend.throttleClick {
            // Sends the raw, untrimmed text; the box is cleared only when addMessage sees the
            // READYING emission.
            sendMessage(MessageType.TEXT, Text(binding.edtInput.text.toString()))
        }

        // 录音完成后不做处理
        binding.btnAudio.setOnFinishedRecordListener { _, _ -> }

        // 添加事件
        binding.llAdd.apply {
            // 本地相册
            ivAlbums.throttleClick(
                block = OpenAlbumClickListener(activity)
            )
            // 收藏房源
            ivFavorites.throttleClick { manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_COLLECT_HOUSE_LIST, mapOf("type" to "collect")).toWritableMap()) }
            // 房源
            ivHouses.throttleClick { manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_HOUSE_LIST, mapOf("type" to "all")).toWritableMap()) }
            // 常用语
            ivPreset.throttleClick {
                // The add-panel entry and the edit button below both open the common-words list
                // page with no parameters.
                manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_COMMON_WORDS_VIEW, null).toWritableMap())
                BuryingPoint.inject("", "", "进入常用语列表", mapOf("" to ""))
            }
        }

        // 有转微没转的提示
        binding.transferHintView.throttleClick {
            // Finds the first contact text whose phone number is marked isTransfer, scrolls to it
            // and flags it as focused so its row is rebound. Only that first match is handled.
            for (msg in mMessages) {
                if (msg.senderId == chatData.linkManId && msg.type == MessageType.TEXT) {
                    val phone = messageIdAndTransferPhone[msg.id]
                    if (phone?.isTransfer == true) {
                        val index = mMessages.indexOf(msg)
                        binding.listView.smoothScrollToPosition(index)
                        messageIdAndTransferPhone[msg.id]?.focus = true
                        // 闪动
                        mAdapter.notifyItemChanged(index)

                        // After 1000 ms the flag is cleared and the same position is rebound,
                        // which ends the highlight.
                        this.postDelayed({
                            messageIdAndTransferPhone[msg.id]?.focus = false

                            mAdapter.notifyItemChanged(index)
                        }, 1000)
                        break
                    }
                }
            }
        }
        binding.btnCloseTransferHint.setOnClickListener { binding.transferHintView.visibility = GONE }

        // 常用语列表
        binding.llPreset.commonWordsListView.apply {
            addItemDecoration(
                LinearDividerDecoration.create(
                    color = ContextCompat.getColor(context, R.color.divider),
                    size = resources.dpToPx(0.5f),
                    orientation = RecyclerView.VERTICAL
                )
            )
            // Picking a word replaces the whole input and moves the cursor to the end.
            // InputWatcher is detached during setText so the inserted text does not reopen the
            // suggestion popup.
            commonWordsAdapter.register(IMCommonWordsRes::class.java, CommonWordsViewBinder { content ->
                binding.edtInput.apply {
                    removeTextChangedListener(inputWatcherListener)
                    setText(content)
                    setSelection(content.length)
                    addTextChangedListener(inputWatcherListener)
                }
                BuryingPoint.inject("", "", "", mapOf("" to content))
            })
            // Shares the commonWords instance, so a later clear/addAll followed by a notify is
            // enough to refresh it.
            commonWordsAdapter.items = commonWords
            adapter = commonWordsAdapter
        }
        // 编辑常用语列表
        binding.llPreset.btnEditList.throttleClick {
            manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_COMMON_WORDS_VIEW, null).toWritableMap())
            BuryingPoint.inject("", "", "进入常用语列表", mapOf("" to ""))
        }
        // 新增常用语
        binding.llPreset.btnAddNew.throttleClick {
            manager?.pushEvent(EVENT_GO_TO_RN_PAGE, RNPage(RN_PAGE_ADD_COMMON_WORDS, CommonWordsData(content = "")).toWritableMap())
        }

        // 发送电话请求
        binding.btnPhoneRequest.throttleClick {
            BuryingPoint.inject("", "", "")
            // Nothing is sent while the chat has no id.
            chatData.id?.let { id ->
                viewScope.launch(block = PhoneRequestCall(id, this@ChatView, context))
            }
        }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.root)
        // The sheet starts hidden; buildHouseDetailCard fills it and showBottomSheet reveals it.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        binding.bottomSheet.apply {
            // 房源标签
            tagListView.let {
                // Tags flow from left to right and wrap onto new lines.
                it.layoutManager = FlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                    justifyContent = JustifyContent.FLEX_START
                }
                LinearSnapHelper().attachToRecyclerView(it)
                it.adapter = HouseTagAdapter()
            }
        }
    }

    /**
     * Profile payload for avatar taps on received messages; it needs chatData to be set.
     */
    fun buildUserData() = UserProfileData(chatData.linkManId, nickName, chatData.avatar)

    // 加载聊天记录
    private fun onLoadChatData() {
        // Order inside the coroutine matters: the lead record is fetched first, so
        // transferredPhones is filled before incoming phone numbers are classified against it.
        viewScope.launch {
            // 查询用户的信息
            getImByAgentAndUserIds()

            // A null cursor asks for the newest page; otherwise it asks for the page before that
            // id.
            val response = KSdk.getInstance().getMessageHistory(chatData.linkManId, oldestMsgId)

            // 未读总数
            KSdk.getInstance().getTotalUnreadCount().takeIf { it.isSuccess }?.data()?.let { unreadCount ->
                manager?.pushEvent(
                    EVENT_SET_TOTAL_UNREAD_COUNT,
                    mapOf("count" to unreadCount.total).toWritableMap()
                )
            }

            // The refresh spinner ends whatever the result.
            binding.refreshLayout.finishRefresh()
            // Only a transport failure shows the error page with its retry action. A reachable
            // server returning an unsuccessful result shows the content page and adds nothing.
            if (!response.isHttpOk) {
                multiStateContainer.show<ErrorState>(true, ChatErrorRetry(this@ChatView))
            } else {
                multiStateContainer.show<SuccessState>()
            }

            if (!response.isSuccess) return@launch
            val messages = response.data()
            // An empty page leaves the list, the cursor and the hint untouched.
            if (messages.isNullOrEmpty()) return@launch

            // 解析转微号码
            var index = 0
            // Classifies each text from someone else that contains a phone number. A number
            // already in transferredPhones gets isTransfer false; any other number gets true and
            // is counted in index. Messages without a number get no entry.
            messages.forEach { message ->
                if (message.type == MessageType.TEXT && message.senderId != KSdk.getInstance().loginUserId()) {
                    val phone = (message.content as Text).msg.pickPhoneNumber() ?: return@forEach
                    if (transferredPhones.contains(phone)) {
                        messageIdAndTransferPhone[message.id] =
                            TransferPhone(phone, false)
                    } else {
                        messageIdAndTransferPhone[message.id] =
                            TransferPhone(phone, true)
                        index++
                    }
                }
            }

            // The hint shows only when the lead record lists no phones, at least one unlisted
            // number arrived on this page, and the stored counter is below 2. Example: no phones,
            // two new numbers and counter 1 give shown; counter 2 gives hidden. A page with no new
            // numbers sets it hidden.
            hasTransfer = if (transferredPhones.size == 0 && index > 0) {
                val key = "transfer_notice_${chatData.linkManId}"
                val default = 0
                deserialize<Int>(key, default) < 2
            } else {
                false
            }
            binding.transferHintView.visibility = if (hasTransfer) VISIBLE else GONE

            // On a first load the list is cleared, then the page is inserted at index 0, so older
            // pages always sit above newer ones.
            if (oldestMsgId == null) {
                mMessages.clear()
            }
            mMessages.addAll(0, messages)

            if (oldestMsgId == null) {
                // 初始化或重新刷新列表
                if (mMessages.size > 10) {
                    // With more than 10 messages the list stacks from the end so it opens at the
                    // bottom; shorter lists fill from the top.
                    binding.listView.layoutManager = LinearLayoutManager(context).apply {
                        stackFromEnd = true
                    }
                } else {
                    binding.listView.layoutManager = LinearLayoutManager(context)
                }
                mAdapter.notifyDataSetChanged()
                if (mAdapter.itemCount > 0) {
                    // Scrolls to the last item after a 600 ms delay, once the new data has been
                    // laid out.
                    postDelayed({
                        val linearLayoutManager = binding.listView.layoutManager as LinearLayoutManager
                        linearLayoutManager.scrollToPositionWithOffset(mAdapter.itemCount - 1, 0)
                    }, 600)
                }
            } else {
                // 在顶部插入历史消息
                mAdapter.notifyItemRangeInserted(0, messages.size)
            }

            // The first message of the page becomes the cursor, which relies on pages arriving
            // oldest first, matching the prepend above.
            oldestMsgId = messages[0].id
        }
    }

    // 加载屏蔽状态与常用语
    private fun onLoadData() {
        // Shield status and common words are fetched at the same time; awaiting them one after the
        // other only orders the UI updates.
        viewScope.launch {
            val userShieldStatus = async(block = ShieldStatusCall(this@ChatView))
            val commonWordsJob = async(block = CommonWordsCall())

            // Blacklist takes precedence over shield in the banner, and missing flags count as
            // false. queryShieldStatus applies the same rules.
            userShieldStatus.await().takeIf { it.isSuccess }?.data()?.let {
                // 是否显示屏蔽 ui
                isBlacklist = it.blacklist ?: false
                isShield = it.shield ?: false
                if (isBlacklist) {
                    binding.blockedTextView.text = context.getString(R.string.chat_blacklist)
                    binding.blockedHintView.visibility = VISIBLE
                } else if (isShield) {
                    binding.blockedTextView.text = context.getString(R.string.chat_shield)
                    binding.blockedHintView.visibility = VISIBLE
                } else {
                    binding.blockedHintView.visibility = GONE
                }
            }

            // An empty list disables the common-words button; a non-empty one replaces the shared
            // list and enables it. A failed call leaves both unchanged. updateCommonWords follows
            // the same rules.
            commonWordsJob.await().takeIf { it.isSuccess() }?.data()?.let {
                // 控制输入框常用语是否可点击
                if (it.isEmpty()) {
                    commonWords.clear()
                    commonWordsAdapter.notifyDataSetChanged()
                    binding.btnPreset.isEnabled = false
                } else {
                    commonWords.clear()
                    commonWords.addAll(it)
                    commonWordsAdapter.notifyDataSetChanged()
                    binding.btnPreset.isEnabled = true
                }
            }
        }
    }

    // 查询用户信息获取留下转微号码
    private suspend fun getImByAgentAndUserIds() {
        // A failed call and an empty list are handled alike: the agent-user link is registered and
        // the channel fields from setUpData are kept.
        val results = SBRepository.getImByAgentAndUserIds(listOf(chatData.linkManId)).takeIf { it.isSuccess() }?.data()
        if (results.isNullOrEmpty()) {
            // 没有导客记录时更新导客信息
            SBRepository.updateImByAgentAndUserId(
                IMUserByAgentReq(
                    chatData.linkManId,
                    KSdk.getInstance().loginUserId()
                )
            )
            return
        }

        val result = results.firstOrNull() ?: return

        // Lead data overrides the values setUpData stored.
        channelEnum = result.channelEnum
        channel = result.channel
        sourceEnum = result.sourceEnum

        // A record with remarks triggers a title update on the main thread.
        if (!result.userRemarks.isNullOrEmpty()) {
            withContext(Dispatchers.Main, RemarksTitleUpdate(this, result))
        }

        // 导客手机号
        result.phones?.split(',')?.filter { it.isNotBlank() }?.let {
            // Phones arrive comma-separated and blank parts are dropped, so "a,,b" gives [a, b]. A
            // null phones field keeps the previous list. The list is refilled in place because the
            // binder holds it.
            transferredPhones.clear()
            transferredPhones.addAll(it)
        }
        // 导客标识
        clueId = result.clueId

        // Runs on the main thread after the lead fields and clueId, which may become null, are
        // stored.
        withContext(Dispatchers.Main, PushedHintUpdate(this, result))
    }

    // 设置消息已读状态
    fun updateReadReceiptStatus(msgId: String) {
        // 将自己发送成功的消息设置为已读
        msgId.takeIf { it.contains(chatData.linkManId) }?.let {
            // Only ids containing the contact id are handled. Each own message in a success status
            // that is not yet READ becomes READ and is rebound with the "notifyStatusView"
            // payload.
            mMessages.forEachIndexed { index, message ->
                if (isLoginUser(message) && successStatusList.contains(message.status) && message.status != MessageStatus.READ) {
                    message.status = MessageStatus.READ
                    mAdapter.notifyItemChanged(index, "notifyStatusView")
                }
            }
        }
    }

    // 收到消息
    fun receiveMessage(receiveMessage: Message) {
        // 只处理当前联系人发来的消息
        if (receiveMessage.senderId == chatData.linkManId) {
            // Texts from the contact are classified by the same rule as history texts. Messages
            // from any other sender are ignored completely.
            if (receiveMessage.type == MessageType.TEXT) {
                // 解析转微号码
                (receiveMessage.content as Text).msg.pickPhoneNumber()?.let { phone ->
                    if (transferredPhones.contains(phone)) {
                        messageIdAndTransferPhone[receiveMessage.id] =
                            TransferPhone(phone, false)
                    } else {
                        messageIdAndTransferPhone[receiveMessage.id] = TransferPhone(phone, true)
                    }
                }
            }
            mMessages.add(receiveMessage)
            // The message is appended at the end; after the add, its position is itemCount − 1
            // because the list backs the adapter.
            mAdapter.notifyItemInserted(mAdapter.itemCount - 1)
            smoothScrollToBottom()
            // Each accepted message marks the conversation as read on the server.
            markRead()
        }
    }

    /**
     * Re-reads blacklist and shield flags and updates the banner; it is also called after a send
     * fails for either reason.
     */
    fun queryShieldStatus() {
        viewScope.launch {
            // 黑名单状态
            KSdk.getInstance().queryShieldStatus(chatData.linkManId).takeIf { it.isSuccess }?.data()?.let {
                // 屏蔽状态
                isBlacklist = it.blacklist ?: false
                isShield = it.shield ?: false
                if (isBlacklist) {
                    binding.blockedTextView.text = context.getString(R.string.chat_blacklist)
                    binding.blockedHintView.visibility = VISIBLE
                } else if (isShield) {
                    binding.blockedTextView.text = context.getString(R.string.chat_shield)
                    binding.blockedHintView.visibility = VISIBLE
                } else {
                    binding.blockedHintView.visibility = GONE
                }
            }
        }
    }

    // 更新聊天窗口常用语
    fun updateCommonWords() {
        // Re-fetches the agent's common words, using the same enable rules as onLoadData.
        viewScope.launch {
            SBRepository.getCommonWordByPersonId().takeIf { it.isSuccess() }?.data()?.let {
                // 控制输入框常用语是否可点击
                if (it.isEmpty()) {
                    commonWords.clear()
                    commonWordsAdapter.notifyDataSetChanged()
                    binding.btnPreset.isEnabled = false
                } else {
                    commonWords.clear()
                    commonWords.addAll(it)
                    commonWordsAdapter.notifyDataSetChanged()
                    binding.btnPreset.isEnabled = true
                }
            }
        }
    }

    /**
     * The word is added by AddCommonWordCall, which runs in this view's scope.
     */
    private fun addCommonWord(content: String) {
        viewScope.launch(block = AddCommonWordCall(content, this@ChatView))
    }

    // 图片预览
    private fun photoPreview(imageView: ImageView, clickMessage: Message) {
        // Collects the URLs of all image messages in list order, so the preview can page through
        // every image in the chat.
        val rawImages = java.util.ArrayList<String>()
        mMessages.forEach {
            if (it.type == MessageType.IMAGE) {
                rawImages.add((it.content as MessageBody.Image).imgOssUrl)
            }
        }
        // 找到位置
        val clickPosition = rawImages.indexOf((clickMessage.content as MessageBody.Image).imgOssUrl)
        // The start position is the first index with the clicked URL, so a duplicated image opens
        // at its first occurrence. Nothing opens without a current activity.
        if (rawImages.size > 0) {
            val activity = (context as ThemedReactContext).currentActivity
            activity?.let {
                PhotoPreviewActivity.start(it, rawImages, clickPosition, imageView)
            }
        }
    }

    // 处理房源卡片点击
    private fun handleHouseCardClick(house: House) {
        viewScope.launch(block = HouseCardClickCall(house, this@ChatView))
    }

    // 房源详情卡片
    internal fun buildHouseDetailCard(houseData: HouseDetailResp) {
        // Fills every field of the sheet from the detail response. The info containers are emptied
        // first, so repeated calls do not stack rows.
        binding.bottomSheet.apply {
            closeView.setOnClickListener { dismissBottomSheet() }
            coverImageView.setImages(
                houseData.appointImageModel?.map { it.imgUrl.replace("{size}", "") },
                R.drawable.ic_house_image_default
            )
            (tagListView.adapter as HouseTagAdapter).apply {
                // At most four tags are shown.
                setTags(houseData.buildTagList().take(4))
                notifyDataSetChanged()
            }
            // The region text is "region-area" when a business area exists, otherwise just the
            // region.
            val businessArea = if (TextUtils.isEmpty(houseData.businessAreaName)) "" else "-${houseData.businessAreaName}"
            regionView.text = "${houseData.regionName}$businessArea"
            houseTvTitle.text = houseData.title()

            val price = houseData.roomRentInfoModel?.price?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            // For RENT listings, a price of 10000 or more is divided by 10000 and rounded half up
            // to two decimals: 125000 gives 12.5 and 123456 gives 12.35. Lower prices and other
            // lease types are shown as is, with trailing zeros stripped. A missing or non-numeric
            // price shows 0.
            if (houseData.leaseTypeEnum == "RENT") {
                val tenThousand = BigDecimal(10000)
                if (price >= tenThousand) {
                    @Suppress("DEPRECATION")
                    houseTotalPriceText.text = price.divide(tenThousand, 2, BigDecimal.ROUND_HALF_UP)
                        .stripTrailingZeros().toPlainString()
                    houseTotalPriceUnit.text = ""
                } else {
                    houseTotalPriceText.text = price.stripTrailingZeros().toPlainString()
                    houseTotalPriceUnit.text = ""
                }
            } else {
                houseTotalPriceText.text = price.stripTrailingZeros().toPlainString()
                houseTotalPriceUnit.text = ""
            }
            // Unit price and area are formatted by optimizeNumberString; a missing unit price
            // shows "0".
            houseUnitPriceText.text = houseData.roomRentInfoModel?.unitPrice?.optimizeNumberString() ?: "0"
            houseUnitPriceUnit.text = houseData.unitPriceUnit()
            tvHouseArea.text = houseData.coveredArea.optimizeNumberString()
            tvHouseAreaUnit.text = ""

            // 基础信息，两列一行
            llBaseInfo.removeAllViews()
            // Pairs are laid out two per row: 5 pairs give 3 rows, and the last row fills only its
            // left cells. The single-line pairs then follow in the same container.
            houseData.buildBasicInfo().chunked(2).forEach { row ->
                val view = LayoutInflater.from(context).inflate(R.layout.house_layout_base_info, null)
                row.forEachIndexed { index, pair ->
                    view.findViewById<TextView>(if (index == 0) R.id.house_left_title else R.id.house_right_title).text = pair.first
                    view.findViewById<TextView>(if (index == 0) R.id.house_left_value else R.id.house_right_value).text = pair.second
                }
                llBaseInfo.addView(view)
            }
            // 单列一行的基础信息
            houseData.buildBasicInfo2().forEach { pair ->
                val view = LayoutInflater.from(context).inflate(R.layout.house_layout_base_info_single_line, null)
                view.findViewById<TextView>(R.id.house_title).text = pair.first
                view.findViewById<TextView>(R.id.house_value).text = pair.second
                llBaseInfo.addView(view)
            }

            // 价格信息，两列一行
            llPriceInfo.removeAllViews()
            // Price pairs use the same two-column layout in their own container.
            houseData.buildPriceInfo().chunked(2).forEach { row ->
                val view = LayoutInflater.from(context).inflate(R.layout.house_layout_base_info, null)
                row.forEachIndexed { index, pair ->
                    view.findViewById<TextView>(if (index == 0) R.id.house_left_title else R.id.house_right_title).text = pair.first
                    view.findViewById<TextView>(if (index == 0) R.id.house_left_value else R.id.house_right_value).text = pair.second
                }
                llPriceInfo.addView(view)
            }
        }
    }

    /**
     * Both steps are needed: the root becomes visible and the behavior moves from hidden to
     * collapsed.
     */
    internal fun showBottomSheet() {
        binding.bottomSheet.root.visibility = VISIBLE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun dismissBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    // 跳转添加/修改客户页面
    private fun handleToTransfer(msg: Message? = null, phone: String = "") {
        // With a message, the phones sent are all transferred phones plus that message's parsed
        // number; without one, only the given phone. Example: transferred [a] and message number b
        // give [a, b].
        val phones = arrayListOf<String>()
        if (msg != null) {
            phones.addAll(transferredPhones)
            messageIdAndTransferPhone[msg.id]?.transferPhone?.let { phones.add(it) }
        } else {
            phones.add(phone)
        }

        // Picks the newest house card sent by the contact, or null when there is none.
        val messageBodyHouse: House? = mMessages.asReversed().firstNotNullOfOrNull { message ->
            if (message.type != MessageType.HOUSE) return@firstNotNullOfOrNull null
            if (message.senderId != chatData.linkManId) {
                return@firstNotNullOfOrNull null
            }
            val house = message.content as MessageBody.House
            // SHOP and FACTORY cards are remapped to SALE or RENT from the roomType in their extra
            // JSON, for example SHOP with "SALE_SHOP" becomes SALE. The assignment changes the
            // stored message body itself, so the card keeps the new type. Other roomType values
            // keep the original type.
            if (house.houseType == HouseType.SHOP.name) {
                val extraHouseData = house.extra?.parse(ExtraHouseData::class.java)
                when (extraHouseData?.roomType) {
                    "SALE_SHOP" -> house.houseType = HouseType.SALE.name
                    "SHOP" -> house.houseType = HouseType.RENT.name
                }
            }
            if (house.houseType == HouseType.FACTORY.name) {
                val extraHouseData = house.extra?.parse(ExtraHouseData::class.java)
                when (extraHouseData?.roomType) {
                    "SALE_FACTORY" -> house.houseType = HouseType.SALE.name
                    "RENT_FACTORY" -> house.houseType = HouseType.RENT.name
                }
            }
            house
        }

        // Sent as its own event, not through goToRNPage. A MARKETING channelEnum sends ONESELF;
        // any other or unknown value sends PLATFORM.
        manager?.pushEvent(
            RN_PAGE_ADD_AND_MODIFY_CUSTOMER,
            (
                AddAndModifyCustomerData(
                    phones,
                    chatData.linkManId,
                    if (ChannelEnum.nameOf(channelEnum) == ChannelEnum.MARKETING) "ONESELF" else "PLATFORM",
                    if (ChannelEnum.nameOf(channelEnum) == ChannelEnum.MARKETING) "" else "",
                    messageBodyHouse?.houseId,
                    messageBodyHouse?.houseType,
                    channelEnum.orEmpty(),
                    channel.orEmpty(),
                    sourceEnum.orEmpty(),
                    sourceEnum.orEmpty(),
                    clueId
                )
            ).toWritableMap()
        )
    }

    // -----------------------------事件处理-----------------------------
    internal fun sendMessage(messageType: MessageType, messageBody: MessageBody) {
        // Each send returns a flow of status updates, observed as LiveData on the activity, and
        // every emission goes to addMessage. The casts require the body to match the type. Types
        // other than TEXT, IMAGE and HOUSE are ignored.
        when (messageType) {
            MessageType.TEXT -> {
                (messageBody as Text)
                KSdk.getInstance().sendTextMessage(
                    messageBody.msg,
                    chatData.linkManId,
                    ChannelType.MARKETING_TOOL,
                    StartEntranceType.MESSAGE_LIST,
                    BusinessType.OTHER
                ).asLiveData().observe(currentActivity) { data ->
                    addMessage(data)
                }
            }

            MessageType.IMAGE -> {
                (messageBody as Image)
                KSdk.getInstance().sendImageMessage(
                    messageBody,
                    chatData.linkManId,
                    ChannelType.MARKETING_TOOL,
                    StartEntranceType.MESSAGE_LIST,
                    BusinessType.OTHER
                ).asLiveData().observe(currentActivity) { data ->
                    addMessage(data)
                }

                BuryingPoint.inject("", "", "", mapOf("" to ""))
            }

            MessageType.HOUSE -> {
                (messageBody as House)
                KSdk.getInstance().sendHouseMessage(
                    messageBody,
                    chatData.linkManId,
                    ChannelType.MARKETING_TOOL,
                    StartEntranceType.MESSAGE_LIST,
                    BusinessType.OTHER
                ).asLiveData().observe(currentActivity) { data ->
                    addMessage(data)
                }
            }

            else -> {}
        }
    }

    /**
     * A resend follows the same status path as a new send.
     */
    internal fun reSendMessage(message: Message) {
        KSdk.getInstance().reSendMessage(message).asLiveData().observe(currentActivity) { addMessage(it) }
    }

    /**
     * Merges one send-status emission. A READYING emission is a new outgoing message and is
     * appended. Any later status replaces the entry that is the same object (===), so the SDK must
     * emit the same instance; an emission with no match changes no row but still toasts and
     * scrolls.
     */
    private fun addMessage(message: Message) {
        if (message.status != MessageStatus.READYING) {
            // 状态响应，找到这个 message，并刷新
            val index = mMessages.indexOfLast { it === message }
            if (index != -1) {
                mMessages[index] = message
                mAdapter.notifyItemChanged(index)
            }
        } else {
            if (message.type == MessageType.TEXT) {
                // The box empties only once the SDK reports the text as being sent.
                binding.edtInput.setText("")
            }
            mMessages.add(message)
            mAdapter.notifyItemInserted(mAdapter.itemCount - 1)
        }
        handleMessageStatus(message)

        // A failure on a message with a positive id keeps the current scroll position; every other
        // emission scrolls to the bottom.
        if (errorStatusList.contains(message.status) && message.id > 0) {
            // 发送失败的已有消息不滚动到底部
        } else {
            smoothScrollToBottom()
        }
    }

    /**
     * Shows one toast per failure status. Both blacklist statuses also re-query the shield status
     * so the banner matches.
     */
    private fun handleMessageStatus(msg: Message) {
        when (msg.status) {
            MessageStatus.READY_FAILURE -> {
                ToastUtils.show("")
            }

            MessageStatus.COMPLIANCE_NO_PASS -> {
                ToastUtils.show("可能涉及敏感词汇，请重新编辑！")

                (msg.content as? Text)?.msg?.let { content ->
                    BuryingPoint.inject("", "", "", mapOf("" to content))
                }
            }

            MessageStatus.CUSTOMER_BLACKLIST -> {
                ToastUtils.show("发送失败，用户已被系统加入黑名单！")
                queryShieldStatus()
            }

            MessageStatus.CUSTOMER_SHIELD -> {
                ToastUtils.show("发送失败，用户已被你加入黑名单！")
                queryShieldStatus()
            }

            else -> {}
        }
    }

    private fun markRead() {
        viewScope.launch { KSdk.getInstance().markRead(chatData.linkManId) }
    }

    /**
     * Guarded so an empty list never scrolls to position −1.
     */
    private fun smoothScrollToBottom() {
        if (mAdapter.itemCount > 0) {
            binding.listView.smoothScrollToPosition(mAdapter.itemCount - 1)
        }
    }

    private fun hideBottomLayout() {
        keyboardManager?.closeAllBoard()
    }

    /**
     * Resets the cursor so the history load replaces the list, shows the loading page, then starts
     * both loads. It runs on every attach and needs chatData.
     */
    internal fun initData() {
        oldestMsgId = null
        multiStateContainer.show<LoadingState>()
        onLoadData()
        onLoadChatData()
    }

    /**
     * Re-adds the host listener that detach removed and reloads everything.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reactContext.addLifecycleEventListener(hostLifecycleListener)
        initData()
    }

    /**
     * Undoes attach and hides transient UI; the message list and maps stay in memory until the
     * next initData.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reactContext.removeLifecycleEventListener(hostLifecycleListener)
        keyboardManager?.onClear()
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        dismissBottomSheet()
    }

    /**
     * Must be called before the view is attached.
     */
    fun setUpData(data: ChatData) {
        chatData = data
        // 标题
        nickName = data.title

        // 设置渠道
        channelEnum = data.channelEnum
        channel = data.channel
        sourceEnum = data.sourceEnum

        // 下拉刷新
        binding.refreshLayout.setEnableRefresh(true)
    }

    /**
     * Sends one image message per photo from its local URI; the panels close after all sends have
     * started.
     */
    fun sendImages(photos: List<Photo>) {
        photos.forEach { photo ->
            sendMessage(
                MessageType.IMAGE,
                Image(photo.uri.toString(), 0.toString(), 0.toString())
            )
        }
        hideBottomLayout()
    }

    fun sendHouses(houses: List<HouseData>) {
        houses.forEach { item ->
            var extraHouseTagList: List<String>? = item.characteristics
            // houseType starts as the lease type and becomes SHOP for shop use. For shops, the
            // tags become the detail type plus features, capped at four, and the tag is SHOP for
            // RENT, SALE_SHOP for SALE, otherwise null. handleToTransfer reads these same two
            // strings from a card's extra roomType.
            var houseType: String? = item.leaseTypeEnum
            val houseTypeTag = if (item.actualUseEnum == "SHOP") {
                houseType = item.actualUseEnum
                extraHouseTagList = buildList {
                    item.shopDetailTypeEnumDesc?.takeIf { it.isNotEmpty() }?.let { add(it) }
                    item.shopFeaturesTypeEnumsDesc?.let { addAll(it) }
                }.take(4)

                if (item.leaseTypeEnum == "RENT") {
                    HouseType.SHOP.name
                } else if (item.leaseTypeEnum == "SALE") {
                    "SALE_SHOP"
                } else {
                    null
                }
            } else null
            // Only the first metro entry is used; the value is null when there is none.
            val extraTransportInfo = item.metroDistances?.firstOrNull()?.let { transport ->
                val transportType = transport.address.split(*charArrayOf()).firstOrNull()?.replace("", "")
                "$transportType-${transport.title}${transport.distance}米"
            }
            // The cover image is the first URL of the first image group, if there is one.
            val imageUrl = item.images?.firstOrNull()?.imgUrls?.firstOrNull()
            val extra = ExtraHouseData(
                item.type,
                houseTypeTag,
                item.shopTypeEnumDesc,
                item.floorNum,
                item.roomDecorationEnumDesc,
                extraTransportInfo,
                extraHouseTagList,
                item.rentCount,
                item.saleCount,
                item.rentTypeAmount,
                item.rentStationAmount,
                item.stock,
                item.minStationAmount,
                item.rentLeast,
                item.customWay,
                item.customIntervalMax,
                item.customIntervalMin,
                UserConfig.shortId,
                item.shareOfficeCount,
                item.newOldDesc,
                item.factoryStructureDesc,
                item.floorTypeDesc
            )
            // Missing or non-numeric prices count as zero here, so they fall through to the next
            // candidate.
            val sbwPrice = item.sbwPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val salePrice = item.salePrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val roomPrice = item.roomPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val minUnitPrice = item.minUnitPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO

            // The first non-zero value wins: sbwPrice, then roomPrice, then salePrice for shops
            // only, else minPrice or "0". Example: sbwPrice "0" and roomPrice "3500" give "3500".
            // The original string is sent, not the parsed number.
            val price = when {
                sbwPrice.compareTo(BigDecimal.ZERO) != 0 -> item.sbwPrice ?: "0"
                roomPrice.compareTo(BigDecimal.ZERO) != 0 -> item.roomPrice ?: "0"
                salePrice.compareTo(BigDecimal.ZERO) != 0 && item.actualUseEnum == "SHOP" -> item.salePrice
                    ?: "0"

                else -> item.minPrice ?: "0"
            }

            // Unit price follows the same rule: minUnitPrice when it is non-zero, else unitPrice
            // or "0".
            val unitPrice = when {
                minUnitPrice.compareTo(BigDecimal.ZERO) != 0 -> item.minUnitPrice ?: "0"
                else -> item.unitPrice ?: "0"
            }

            // When coveredArea is present it is used for both ends; otherwise the min and max
            // areas are used. Text after the last dot is dropped, so "120.5" gives "120" and "80"
            // stays "80".
            val minArea = (item.coveredArea
                ?: item.coveredAreaMin
                ?: "0").substringBeforeLast(".")
            val maxArea = (item.coveredArea
                ?: item.coveredAreaMax
                ?: "0").substringBeforeLast(".")
            // The areas go into the card as [min, max].
            val imItems = arrayListOf(minArea, maxArea)
            sendMessage(
                MessageType.HOUSE,
                House(
                    "",
                    item.businessAreaName,
                    imItems,
                    KSdk.getCityCode(),
                    imageUrl,
                    null,
                    item.gardenId ?: "",
                    item.gardenName ?: "",
                    item.extranetId,
                    item.extranetId ?: "",
                    null,
                    "COMMERCIAL",
                    houseType ?: "",
                    "total",
                    price,
                    unitPrice,
                    item.regionName,
                    item.pcTitle ?: "",
                    null,
                    null,
                    null,
                    null,
                    extra.toJson()
                )
            )
        }
        hideBottomLayout()
    }

    /**
     * Marks the contact as converted. The hint is hidden, and the counter is stored as 3 so the <
     * 2 check never shows it again. History then reloads from the newest page, so messages are
     * reclassified against the refreshed phone list.
     */
    fun setTransferSuccess() {
        hasTransfer = false
        binding.transferHintView.visibility = GONE
        serialize("transfer_notice_${chatData.linkManId}" to 3)

        oldestMsgId = null
        onLoadChatData()
    }

    /**
     * Public entry point that adds a word and records a tracking event with its content.
     */
    fun addCommonLanguage(content: String) {
        addCommonWord(content)
        BuryingPoint.inject("", "", "", mapOf("" to content))
    }

    inner class InputWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        /**
         * Rebuilds the suggestion list on every text change.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val matchCommonWords = arrayListOf<IMCommonWordsRes>()
            // Matching uses the trimmed whole input as a case-sensitive substring of each word, so
            // typing "rent" matches "rent is monthly". Blank input matches nothing and dismisses
            // the popup.
            val inputWords = binding.edtInput.text.toString().trim()
            if (inputWords.isNotEmpty()) {
                arrayListOf<IMCommonWordsRes>().apply {
                    commonWords.forEach { commonWords ->
                        if (commonWords.content.contains(inputWords)) this.add(commonWords)
                    }
                }.run { matchCommonWords.addAll(this) }
            }
            // The popup is shown again on every change with the current matches; the pick listener
            // receives both this view and this watcher.
            if (matchCommonWords.size > 0) {
                // 显示常用语选择面板
                commonWordsPopupWindow.showUp(
                    binding.commonWordsBar,
                    matchCommonWords,
                    inputWords,
                    CommonWordPickListener(this@ChatView, this@InputWatcher)
                )
            } else {
                // 隐藏
                commonWordsPopupWindow.dismiss()
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
