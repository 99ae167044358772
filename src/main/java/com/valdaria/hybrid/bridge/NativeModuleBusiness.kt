package com.valdaria.hybrid.bridge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.jpush.android.api.JPushInterface
import com.valdaria.common.BaseApplication
import com.valdaria.common.CommonConfig
import com.valdaria.common.autoservice.ModuleInitializer
import com.valdaria.common.extensions.toWritableMap
import com.valdaria.common.isShowRationale
import com.valdaria.hybrid.R
import com.valdaria.hybrid.push.JPushHelper
import com.valdaria.im.SBRepository
import com.valdaria.im.UserConfig
import com.valdaria.im.bean.CommonWordsData
import com.valdaria.im.bean.FaceVerifyReq
import com.valdaria.im.bean.HouseListData
import com.valdaria.im.bean.TencentFaceError
import com.valdaria.common.extensions.parse
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.UIManagerModule
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prisavex.im.KSdk
import com.prisavex.im.bean.LoginReq
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch
import listener.OnBtnClickListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

/**
 * Bridge methods called from React Native. Each reply goes through the callback together with the
 * caller's seq. Some methods return without ever invoking the callback.
 */
class NativeModuleBusiness(private val reactContext: ReactApplicationContext) :
    NativeModule(reactContext) {

    /**
     * Method names used in the log lines. Each matches the name of the function that logs it.
     */
    companion object {
        const val changeIMDisplayType = "changeIMDisplayType"
        const val convertedToPrivate = "convertedToPrivate"
        const val getCurrentIMInfo = "getCurrentIMInfo"
        const val getIMUnreadCount = "getIMUnreadCount"
        const val getJpushRegistrationID = "getJpushRegistrationID"
        const val initThirdPartySDK = "initThirdPartySDK"
        const val shouldShowRequestPermissionRationale = "shouldShowRequestPermissionRationale"
        const val login = "login"
        const val logout = "logout"
        const val readOfflineNotification = "readOfflineNotification"
        const val refreshIMListData = "refreshIMListData"
        const val sendIMHouseMessage = "sendIMHouseMessage"
        const val setupEnv = "setupEnv"
        const val showUpdate = "showUpdate"
        const val startLocation = "startLocation"
        const val tencentFace = "tencentFace"
        const val updateFrequentMessage = "updateFrequentMessage"
        const val updateIMRemarkName = "updateIMRemarkName"
        const val updateMapPointMarkTitle = "updateMapPointMarkTitle"
    }

    private val uiManager by lazy {
        reactContext.getNativeModule(UIManagerModule::class.java)
    }

    // 检查更新
    fun showUpdate(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $showUpdate, param: $param")
        val apkUrl = param?.get("apkUrl") as? String
        // A missing or non-Boolean "force" is treated as false.
        val force = param?.get("force") as? Boolean ?: false
        val version = param?.get("version") as? String
        val message = param?.get("message") as? String
        if (apkUrl.isNullOrEmpty()) {
            callback?.resolveError(seq, "url is empty!")
            return
        }
        if (version.isNullOrEmpty()) {
            callback?.resolveError(seq, "version is empty!")
            return
        }
        if (message.isNullOrEmpty()) {
            callback?.resolveError(seq, "message is empty!")
            return
        }
        val updateConfig = UpdateConfig().apply {
            isAlwaysShowDownLoadDialog = true
            isCheckWifi = true
            isNeedCheckMd5 = false
            isForce = force
            notifyImgRes = R.mipmap.ic_launcher
        }

        val uiConfig = UiConfig().apply {
            uiType = "CUSTOM"
            customLayoutId = R.layout.view_update_dialog_custom
        }

        // The title is "发现新版本V" followed by the version, so version "2.3.0" shows "发现新版本V2.3.0".
        UpdateAppUtils
            .getInstance()
            .apkUrl(apkUrl)
            .updateTitle("发现新版本V$version")
            .updateContent(message)
            .uiConfig(uiConfig)
            .updateConfig(updateConfig)
            .setCancelBtnClickListener(object : OnBtnClickListener {
                // Cancelling replies success with false. Download start, progress, finish and
                // errors are only logged, so the callback is otherwise resolved only by the
                // validation errors above.
                override fun onClick(): Boolean {
                    callback?.resolveSuccess(seq, false)
                    return false
                }
            })
            .setUpdateDownloadListener(object : UpdateDownloadListener {

                override fun onStart() {
                    Logger.t("NativeHelper").d("method: $showUpdate, start: ")
                }

                override fun onDownload(progress: Int) {
                    Logger.t("NativeHelper").d(
                        "method: $showUpdate, progress: $progress"
                    )
                }

                override fun onFinish() {
                    Logger.t("NativeHelper").d("method: $showUpdate, finish: ")
                }

                override fun onError(e: Throwable) {
                    Logger.t("NativeHelper").e(
                        e, "method: $showUpdate, error: ${e.message}"
                    )
                }
            })
            .update()
    }

    fun setupEnv(param: HashMap<String, Any?>?) {
        Logger.t("NativeHelper").d("method: $setupEnv, param: $param")
        val env = param?.get("env") as? String
        val baseUrl = param?.get("baseUrl") as? String
        // Only keys present in param overwrite the current config. A missing env or baseUrl leaves
        // the old value.
        env?.let { CommonConfig.env = it }
        // A trailing slash is always ensured: "host/api" becomes "host/api/", while "host/api/" is
        // kept as is.
        baseUrl?.let { CommonConfig.baseUrl = if (it.endsWith("/")) it else "$it/" }
    }

    fun initThirdPartySDK() {
        Logger.t("NativeHelper").d("method: $initThirdPartySDK")
        ModuleInitializer.lateInit(BaseApplication.application)
    }

    fun getJpushRegistrationID(seq: Any?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $getJpushRegistrationID")
        val rid = JPushInterface.getRegistrationID(reactContext)
        callback?.resolveSuccess(seq, mapOf("registerID" to rid))
    }

    fun readOfflineNotification(seq: Any?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $readOfflineNotification")
        // A missing notification resolves success with null rather than an error.
        if (JPushHelper.offlineNotification == null) {
            callback?.resolveSuccess(seq, null)
            return
        }
        JPushHelper.offlineNotification?.let {
            callback?.resolveSuccess(seq, JPushHelper.convertNotificationToMap(it).toHashMap())
            // The notification is handed out once. It is cleared after the reply, so the next call
            // resolves null.
            JPushHelper.offlineNotification = null
        }
    }

    fun login(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $login, param: $param")
        // Checks run in order, and the first failing field decides the error message.
        if (param.isNullOrEmpty()) {
            callback?.resolveError(seq, "参数为空！")
            return
        }
        // Only userInfo is validated, but UserConfig.userInfo below receives the whole param map.
        val userInfo = param["userInfo"] as? Map<String, *>?
        if (userInfo.isNullOrEmpty()) {
            callback?.resolveError(seq, "userInfo为空！")
            return
        }
        val managerSid = userInfo["managerSid"] as? String?
        val shortId = userInfo["shortId"] as? String?
        val name = userInfo["name"] as? String?
        val userId = userInfo["userId"] as? String?
        val phone = userInfo["phone"] as? String?
        val photoUrl = userInfo["photoUrl"] as? String?
        val number = userInfo["number"] as? String?
        val parentOrgId = userInfo["parentOrgId"] as? String?
        val parentOrgName = userInfo["parentOrgName"] as? String?
        val orgId = userInfo["orgId"] as? String?
        val orgName = userInfo["orgName"] as? String?
        if (managerSid.isNullOrEmpty()) {
            callback?.resolveError(seq, "managerSid为空！")
            return
        }
        // These values are stored before name, userId and phone are checked. An error reply for
        // those fields still leaves them set.
        CommonConfig.managerSid = managerSid
        UserConfig.userInfo = param
        UserConfig.shortId = shortId
        UserConfig.photoUrl = photoUrl
        if (name.isNullOrEmpty()) {
            callback?.resolveError(seq, "name为空！")
            return
        }
        if (userId.isNullOrEmpty()) {
            callback?.resolveError(seq, "userId为空！")
            return
        }
        if (phone.isNullOrEmpty()) {
            callback?.resolveError(seq, "phone为空！")
            return
        }
        (reactContext.currentActivity as? AppCompatActivity)?.lifecycleScope?.launch {
            doLogin(
                name = name,
                userId = userId,
                phone = phone,
                photo = photoUrl,
                parentOrgId = parentOrgId,
                parentOrgName = parentOrgName,
                orgId = orgId,
                orgName = orgName,
                number = number,
                callback = callback,
                seq = seq
            )
        }
    }

    fun logout(seq: Any?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $logout")
        // Local state is cleared before the remote logout. It stays cleared even when the KSdk
        // logout replies with an error.
        CommonConfig.managerSid = ""
        UserConfig.userInfo = null
        UserConfig.shortId = null
        UserConfig.photoUrl = null
        (reactContext.currentActivity as? AppCompatActivity)?.lifecycleScope?.launch {
            doLogout(callback, seq)
        }
    }

    fun getIMUnreadCount(seq: Any?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $getIMUnreadCount")
        (reactContext.currentActivity as? AppCompatActivity)?.lifecycleScope?.launch {
            doGetIMUnreadCount(callback, seq)
        }
    }

    private suspend fun doLogin(
        name: String,
        userId: String,
        phone: String,
        photo: String?,
        parentOrgId: String?,
        parentOrgName: String?,
        orgId: String?,
        orgName: String?,
        number: String?,
        callback: Callback?,
        seq: Any?
    ) {
        val response = KSdk.getInstance().login(
            LoginReq(
                name = name,
                userId = userId,
                phone = phone,
                photoUrl = photo,
                cityCode = KSdk.cityCode,
                cityCompanyId = parentOrgId,
                cityCompany = parentOrgName,
                organId = orgId,
                organ = orgName,
                agentCode = number
            )
        )
        // Success carries no payload. Failure passes the SDK's message through.
        if (response.isSuccess) callback?.resolveSuccess(seq, null) else callback?.resolveError(seq, response.msg())
    }

    private suspend fun doLogout(callback: Callback?, seq: Any?) {
        val response = KSdk.getInstance().logout()
        if (response.isSuccess) callback?.resolveSuccess(seq, null) else callback?.resolveError(seq, response.msg())
    }

    private suspend fun doGetIMUnreadCount(callback: Callback?, seq: Any?) {
        val response = KSdk.getInstance().getTotalUnreadCount()
        if (response.isSuccess) {
            // Resolves as {"count": total}.
            callback?.resolveSuccess(seq, mapOf("count" to response.data().total))
        } else {
            callback?.resolveError(seq, response.msg())
        }
    }

    fun convertedToPrivate(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $convertedToPrivate, param: $param")
        LiveEventBus.get<Any>("live_event_private_success").post("")
    }

    fun refreshIMListData(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $refreshIMListData, param: $param")
        // The type strings must match the caller's values exactly. An unknown or missing type
        // posts nothing and gets no reply.
        when (param?.get("type") as? String) {
            "ConverataionList" -> LiveEventBus.get<Any>("MessageListView").post("")
            "BundledCluesDetail" -> LiveEventBus.get<Any>("BundledCluesDetailView").post("")
            "BundleClues" -> LiveEventBus.get<Any>("BundledCluesView").post("")
            "FrequentMessages" -> LiveEventBus.get<Any>("CommonWordsView").post("")
        }
    }

    fun changeIMDisplayType(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $changeIMDisplayType, param: $param")
        // An absent or non-String type is posted as "0".
        LiveEventBus.get<Any>("LIVE_EVENT_CHANT_TYPE").post(param?.get("type") as? String ?: "0")
    }

    fun getCurrentIMInfo(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $getCurrentIMInfo, param: $param")
    }

    fun updateIMRemarkName(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $updateIMRemarkName, param: $param")
        // Without a String "title" the method returns with no post and no reply.
        val name = param?.get("title") as? String ?: return
        LiveEventBus.get<Any>("updateRemarkName").post(name)
    }

    fun sendIMHouseMessage(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $sendIMHouseMessage, param: $param")
        // Only a parse failure replies, with the exception message. A successful parse is posted
        // without resolving the callback. A null param yields a null result, which is still
        // posted.
        runCatching {
            param?.toWritableMap()?.parse(HouseListData::class.java)
        }.onSuccess {
            LiveEventBus.get<Any>("live_event_send_houses").post(it)
        }.onFailure {
            callback?.resolveError(seq, it.message)
        }
    }

    // 更新地图打点的标题
    fun updateMapPointMarkTitle(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $updateMapPointMarkTitle, param: $param")
    }

    // 修改1个常用语
    fun updateFrequentMessage(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $updateFrequentMessage, param: $param")
        if (param == null) {
            callback?.resolveError(seq, "参数为空！")
            return
        }
        val id = param["id"] as? String?
        val content = param["content"] as? String?
        if (content.isNullOrEmpty()) {
            callback?.resolveError(seq, "内容为空！")
            return
        }
        // No id means a new entry, announced on both add channels. With an id the existing entry
        // is edited instead.
        if (id.isNullOrEmpty()) {
            LiveEventBus.get<Any>("addCommonLanguage").post(content)
            LiveEventBus.get<Any>("add_common_language").post(content)
        } else {
            LiveEventBus.get<Any>("editCommonLanguage").post(CommonWordsData(id = id, content = content))
        }
        // Replies success once the events are posted, without waiting for any listener.
        callback?.resolveSuccess(seq, null)
    }

    // 腾讯云人脸核身
    fun tencentFace(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        val name = param?.get("certName") as? String?
        val idCard = param?.get("certNo") as? String?
        if (name.isNullOrEmpty()) {
            callback?.resolveError(seq, "缺少参数：certName")
            return
        }
        if (idCard.isNullOrEmpty()) {
            callback?.resolveError(seq, "缺少参数：certNo")
            return
        }
        // Always requests the Tencent Cloud path.
        val req = FaceVerifyReq(
            certName = name,
            certNo = idCard,
            faceRecognitionEnum = "TEN_CENT_CLOUD"
        )
        faceSdkInvoke(seq, callback, req)
    }

    private fun faceSdkInvoke(seq: Any?, callback: Callback?, req: FaceVerifyReq) {
        (reactContext.currentActivity as? AppCompatActivity)?.let {
            it.lifecycleScope.launch { doFaceSdk(req, callback, seq, it) }
        } ?: callback?.resolveError(
            seq = seq,
            message = "人脸核验调用程序异常",
            result = mapOf(
                "error" to mapOf(
                    "desc" to "人脸核验调用程序异常",
                    "code" to "90605",
                    "reason" to "人脸核验调用程序异常"
                )
            )
        )
    }

    /**
     * Three steps run in order: fetch a verification order, initialise the SDK with that order,
     * then start verification. The first step that fails replies with its error and stops the
     * rest.
     */
    private suspend fun doFaceSdk(req: FaceVerifyReq, callback: Callback?, seq: Any?, activity: AppCompatActivity) {
        val response = SBRepository.faceVerify(req)
        val order = response.data()
        // A successful response with no data is treated as a failure. Its status and message
        // become the error.
        if (!response.isSuccess() || order == null) {
            callback?.resolveFaceError(seq, TencentFaceError(code = response.status(), desc = response.msg(), reason = response.msg()))
            return
        }
        // Every field of the order is passed to the SDK under these exact keys.
        val data = Bundle().apply {
            putString("faceId", order.faceId)
            putString("orderNo", order.orderNo)
            putString("appId", order.appId)
            putString("apiVersion", order.apiVersion)
            putString("nonce", order.nonce)
            putString("userId", order.userid)
            putString("sign", order.sign)
            putString("licence", order.licence)
        }
        val login = initTencentSdk(activity, data)
        // Only an explicit false stops here. A missing "isSuccess" key carries on to verification.
        if (login["isSuccess"] == false) {
            // When the result has no TencentFaceError, a default-constructed one is sent instead.
            callback?.resolveFaceError(seq, login["error"] as? TencentFaceError ?: TencentFaceError())
            return
        }
        val result = startWbFaceVerifySdk(activity)
        // Only an explicit true counts as success. The whole result map is then returned to the
        // caller.
        if (result["isSuccess"] == true) {
            callback?.resolveSuccess(seq, result)
        } else {
            callback?.resolveFaceError(seq, result["error"] as? TencentFaceError ?: TencentFaceError())
        }
    }

    /**
     * The top-level message is the error's desc. The same desc, code and reason are nested under
     * "error".
     */
    private fun Callback.resolveFaceError(seq: Any?, error: TencentFaceError) {
        resolveError(
            seq = seq,
            message = error.desc,
            result = mapOf("error" to mapOf("desc" to error.desc, "code" to error.code, "reason" to error.reason))
        )
    }

    fun shouldShowRequestPermissionRationale(
        seq: Any?,
        param: HashMap<String, Any?>?,
        callback: Callback?
    ) {
        Logger.t("NativeHelper").d(
            "method: $shouldShowRequestPermissionRationale, param: $param"
        )
        // Permissions arrive as one comma-separated string, so "a,b" is checked as ["a", "b"]. A
        // missing string or a missing activity gets no reply.
        val permissions = param?.get("permissions") as? String ?: return
        reactContext.currentActivity?.let {
            it.isShowRationale(permissions.split(",")).let { isShow ->
                callback?.resolveSuccess(
                    seq,
                    hashMapOf("isShowRationale" to isShow)
                )
            }
        }
    }

    override fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    fun startLocation() {}
}
