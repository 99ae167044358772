/*
 * Declares the public contract of an instant-messaging SDK: login state, conversations and unread
 * counts, message history, sending and receiving messages, do-not-disturb (shield) settings,
 * online status and user info. One-shot operations are suspend functions returning IResponse,
 * while sends and incoming events are exposed as Flow streams. Each send kind (text, image, audio,
 * house) has a string-keyed form plus a default overload taking StartEntranceType and BusinessType
 * that forwards their enum names to it. The companion holds process-wide settings, among them
 * cityCode, which is the default city for every send, and hands out the KSdkImpl singleton.
 */
package com.prisavex.im

import android.content.Context
import com.prisavex.im.bean.ConversationRes
import com.prisavex.im.bean.LoginReq
import com.prisavex.im.bean.ShieldInfo
import com.prisavex.im.bean.ShieldStatus
import com.prisavex.im.bean.ShieldType
import com.prisavex.im.bean.UnreadCountRes
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.network.IResponse
import com.prisavex.im.network.Page
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.SendType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.im.type.UserOnlineState
import kotlinx.coroutines.flow.Flow

interface KSdk {

    /**
     * 登录
     */
    suspend fun login(req: LoginReq): IResponse<Any>

    /**
     * 登出
     */
    suspend fun logout(): IResponse<Any>

    /**
     * 用户是否登录
     */
    fun isLogin(): Boolean

    /**
     * 用户id
     */
    fun loginUserId(): String

    suspend fun markRead(linkmanId: String): IResponse<Any>

    /**
     * One-shot unread total; receiveTotalUnreadCount below streams the same kind of count as it
     * changes.
     */
    suspend fun getTotalUnreadCount(): IResponse<UnreadCountRes>
    /**
     * Paged listing; the two trailing filters are optional, so a plain call passes only page
     * number and size.
     */
    suspend fun getConversation(
        currentPage: Int,
        pageSize: Int,
        includeCommercial4Prisavex: Boolean = false,
        linkmanIdPrefixs: String? = null,
    ): IResponse<Page<ConversationRes>>

    fun receiveTotalUnreadCount(): Flow<Int>

    /**
     * oldestMsgId defaults to null, so a first history request needs only the contact id.
     */
    suspend fun getMessageHistory(linkmanId: String, oldestMsgId: Long? = null): IResponse<List<Message>>
    /**
     * Default arguments are evaluated on each call, so a send picks up whatever KSdk.cityCode
     * holds at that moment, and sendType is MANUAL unless given.
     */
    fun sendTextMessage(
        text: String,
        toUserId: String,
        channel: ChannelType,
        startEntrance: String,
        businessType: String,
        cityCode: String = KSdk.cityCode,
        sendType: SendType = SendType.MANUAL,
    ): Flow<Message>

    fun sendTextMessage(
        text: String,
        toUserId: String,
        channel: ChannelType,
        startEntrance: StartEntranceType,
        businessType: BusinessType,
        cityCode: String = KSdk.cityCode,
        sendType: SendType = SendType.MANUAL,
    ): Flow<Message> {
        // Forwards the enum names as strings so both overloads reach the same string-based
        // implementation.
        return sendTextMessage(text, toUserId, channel, startEntrance.name, businessType.name, cityCode, sendType)
    }

    fun sendImageMessage(
        image: MessageBody.Image,
        toUserId: String,
        channel: ChannelType,
        startEntrance: String,
        businessType: String,
        cityCode: String = KSdk.cityCode,
        sendType: SendType = SendType.MANUAL,
    ): Flow<Message>

    fun sendImageMessage(
        image: MessageBody.Image,
        toUserId: String,
        channel: ChannelType,
        startEntrance: StartEntranceType,
        businessType: BusinessType,
        cityCode: String = KSdk.cityCode,
        sendType: SendType = SendType.MANUAL,
    ): Flow<Message> {
        return sendImageMessage(image, toUserId, channel, startEntrance.name, businessType.name, cityCode, sendType)
    }

    /**
     * Audio is passed as a file path rather than as a MessageBody value.
     */
    fun sendAudioMessage(
        audioPath: String,
        toUserId: String,
        channel: ChannelType,
        startEntrance: String,
        businessType: String,
        cityCode: String = KSdk.cityCode,
        sendType: SendType = SendType.MANUAL,
    ): Flow<Message>

    fun sendAudioMessage(
        audioPath: String,
        toUserId: String,
        channel: ChannelType,
        startEntrance: StartEntranceType,
        businessType: BusinessType,
        cityCode: String = KSdk.cityCode,
        sendType: SendType = SendType.MANUAL,
    ): Flow<Message> {
        return sendAudioMessage(audioPath, toUserId, channel, startEntrance.name, businessType.name, cityCode, sendType)
    }

    fun sendHouseMessage(
        house: MessageBody.House,
        toUserId: String,
        channel: ChannelType,
        startEntrance: String,
        businessType: String,
        cityCode: String = KSdk.cityCode,
        sendType: SendType = SendType.MANUAL,
    ): Flow<Message>

    fun sendHouseMessage(
        house: MessageBody.House,
        toUserId: String,
        channel: ChannelType,
        startEntrance: StartEntranceType,
        businessType: BusinessType,
        cityCode: String = KSdk.cityCode,
        sendType: SendType = SendType.MANUAL,
    ): Flow<Message> {
        return sendHouseMessage(house, toUserId, channel, startEntrance.name, businessType.name, cityCode, sendType)
    }

    /**
     * Takes an existing Message rather than content and routing fields, so no channel, entrance or
     * city is given again.
     */
    fun reSendMessage(
        message: Message,
    ): Flow<Message>

    fun receiveMessage(): Flow<Message>

    /**
     * Read receipts arrive as plain strings, not as Message objects.
     */
    fun receiveReadReceipt(): Flow<String>

    // 对添加的联系人，进行设置或者取消免打扰
    suspend fun addShield(
        linkmanId: String,
        shieldType: String,
    ): IResponse<Any>

    // 查询该联系人是否设置了免打扰
    suspend fun queryShieldStatus(
        linkmanId: String,
    ): IResponse<ShieldStatus>

    /**
     * Same currentPage and pageSize paging as getConversation, returning shield entries.
     */
    suspend fun queryShieldPage(
        currentPage: Int,
        pageSize: Int,
    ): IResponse<Page<ShieldInfo>>

    // 取消免打扰
    suspend fun deleteShield(
        linkmanId: String,
    ): IResponse<Any>

    // 查询免打扰的类型
    suspend fun getShieldTypes(): IResponse<List<ShieldType>>

    suspend fun queryOnlineStatus(): IResponse<UserOnlineState>

    /**
     * 更新用户信息
     * @param name 用户名称
     * @param photoUrl 头像
     * @param phone 手机号
     */
    suspend fun updateUserInfo(
        name: String? = null,
        photoUrl: String? = null,
        phone: String? = null
    ): IResponse<Any>

    /**
     * Shared mutable settings; they live on the interface's companion, so every caller sees the
     * same values.
     */
    companion object {
        const val version = "V1_0_0"
        var enableLog = true
        fun getInstance(): KSdk = KSdkImpl
        // Renames the Java getter to instance(), since the default name getInstance() would clash
        // with the function above on the JVM.
        @get:JvmName("instance")
        val instance: KSdk get() = KSdkImpl
        var cityCode: String = ""
        // Without this rename the function would clash with the property's own JVM getter
        // getCityCode().
        @JvmName("cityCode")
        fun getCityCode() = cityCode
        // Starts empty, like cityCode, until assigned.
        var ossEndpoint: String = ""

        var maxImageWidthOrHeight = 3000
        // Evaluates to 5,242,880.
        var maxImageSize = 5 * 1024 * 1024

    }

    /**
     * Takes the Android Context along with a host and appId.
     */
    fun initialize(context: Context, host: String, appId: String)
}
