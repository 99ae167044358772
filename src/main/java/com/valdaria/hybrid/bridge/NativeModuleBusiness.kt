package com.valdaria.hybrid.bridge

import android.app.Activity
import android.content.Intent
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
import com.valdaria.im.UserConfig
import com.valdaria.im.bean.CommonWordsData
import com.valdaria.im.bean.FaceVerifyReq
import com.valdaria.im.bean.HouseListData
import com.valdaria.common.extensions.parse
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.UIManagerModule
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch
import listener.OnBtnClickListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

class NativeModuleBusiness(private val reactContext: ReactApplicationContext) :
    NativeModule(reactContext) {

    companion object {
        const val changeIMDisplayType = "changeIMDisplayType"
        const val convertedToPrivate = "convertedToPrivate"
        const val getCurrentIMInfo = "getCurrentIMInfo"
        const val getIMUnreadCount = "getIMUnreadCount"
        const val getJpushRegistrationID = "getJpushRegistrationID"
        const val initThirdPartySDK = "initThirdPartySDK"
        const val isShowRationale = "shouldShowRequestPermissionRationale"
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

        UpdateAppUtils
            .getInstance()
            .apkUrl(apkUrl)
            .updateTitle("发现新版本V$version")
            .updateContent(message)
            .uiConfig(uiConfig)
            .updateConfig(updateConfig)
            .setCancelBtnClickListener(object : OnBtnClickListener {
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
        env?.let { CommonConfig.setEnv(it) }
        baseUrl?.let { CommonConfig.setBaseUrl(if (it.endsWith("/")) it else "$it/") }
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
        if (JPushHelper.NOTIFICATION_BUNDLE == null) {
            callback?.resolveSuccess(seq, null)
            return
        }
        JPushHelper.NOTIFICATION_BUNDLE?.let {
            callback?.resolveSuccess(seq, JPushHelper.convertNotificationToMap(it).toHashMap())
            JPushHelper.NOTIFICATION_BUNDLE = null
        }
    }

    fun login(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $login, param: $param")
        if (param.isNullOrEmpty()) {
            callback?.resolveError(seq, "参数为空！")
            return
        }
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
        CommonConfig.setManagerSid(managerSid)
        UserConfig.setUserInfo(param)
        UserConfig.setShortId(shortId)
        UserConfig.setPhotoUrl(photoUrl)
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
        CommonConfig.setManagerSid("")
        UserConfig.setUserInfo(null)
        UserConfig.setShortId(null)
        UserConfig.setPhotoUrl(null)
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

    fun convertedToPrivate(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $convertedToPrivate, param: $param")
        LiveEventBus.get("live_event_private_success").post("")
    }

    fun refreshIMListData(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $refreshIMListData, param: $param")
        when (param?.get("type") as? String) {
            "ConverataionList" -> LiveEventBus.get("MessageListView").post("")
            "BundledCluesDetail" -> LiveEventBus.get("BundledCluesDetailView").post("")
            "BundleClues" -> LiveEventBus.get("BundledCluesView").post("")
            "FrequentMessages" -> LiveEventBus.get("CommonWordsView").post("")
        }
    }

    fun changeIMDisplayType(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $changeIMDisplayType, param: $param")
        LiveEventBus.get("LIVE_EVENT_CHANT_TYPE").post(param?.get("type") as? String ?: "0")
    }

    fun getCurrentIMInfo(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $getCurrentIMInfo, param: $param")
    }

    fun updateIMRemarkName(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $updateIMRemarkName, param: $param")
        val name = param?.get("title") as? String ?: return
        LiveEventBus.get("updateRemarkName").post(name)
    }

    fun sendIMHouseMessage(seq: Any?, param: HashMap<String, Any?>?, callback: Callback?) {
        Logger.t("NativeHelper").d("method: $sendIMHouseMessage, param: $param")
        runCatching {
            param?.toWritableMap()?.parse(HouseListData::class.java)
        }.onSuccess {
            LiveEventBus.get("live_event_send_houses").post(it)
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
            callback?.resolveSuccess(seq, "内容为空！")
            return
        }
        if (id.isNullOrEmpty()) {
            LiveEventBus.get("addCommonLanguage").post(content)
            LiveEventBus.get("add_common_language").post(content)
        } else {
            LiveEventBus.get("editCommonLanguage").post(CommonWordsData(id = id, content = content))
        }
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
        val req = FaceVerifyReq(
            certName = name,
            certNo = idCard,
            type = "TEN_CENT_CLOUD"
        )
        faceSdkInvoke(seq, callback, req)
    }

    private fun faceSdkInvoke(seq: Any?, callback: Callback?, req: FaceVerifyReq) {
        (reactContext.currentActivity as? AppCompatActivity)?.let {
            it.lifecycleScope.launch { doFaceSdk(req, callback, seq, it) }
        } ?: callback?.resolveError(
            seq = seq,
            error = "人脸核验调用程序异常",
            data = mapOf(
                "error" to mapOf(
                    "desc" to "人脸核验调用程序异常",
                    "code" to "90605",
                    "reason" to "人脸核验调用程序异常"
                )
            )
        )
    }

    fun shouldShowRequestPermissionRationale(
        seq: Any?,
        param: HashMap<String, Any?>?,
        callback: Callback?
    ) {
        Logger.t("NativeHelper").d(
            "method: $isShowRationale, param: $param"
        )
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
