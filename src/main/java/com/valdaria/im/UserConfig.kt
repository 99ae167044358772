/*
 * Keeps login data in the default MMKV instance. Each property is bound to its own key through
 * SerialLazyDelegate, so reads and writes go to storage. All three delegates are built when
 * UserConfig is first touched, so MMKV must already be initialised. Otherwise error throws
 * IllegalStateException.
 */
package com.valdaria.im

import com.drake.serialize.serialize.SerialLazyDelegate
import com.tencent.mmkv.MMKV

object UserConfig {

    /**
     * 缓存登录结果, 可以用 Any 或者对应类型
     */
    var userInfo: Map<String, Any?>? by SerialLazyDelegate(
        null, Map::class.java, "__LoginUserInfo",
        MMKV.defaultMMKV() ?: error("MMKV.defaultMMKV() == null, handle == 0 ")
    )

    /**
     * 缓存登录users_id
     */
    var shortId: String? by SerialLazyDelegate(
        "", String::class.java, "__LoginUserInfo_shortId",
        MMKV.defaultMMKV() ?: error("MMKV.defaultMMKV() == null, handle == 0 ")
    )

    /**
     * Defaults to an empty string, like shortId, while userInfo defaults to null.
     */
    var photoUrl: String? by SerialLazyDelegate(
        "", String::class.java, "__LoginUserInfo_photoUrl",
        MMKV.defaultMMKV() ?: error("MMKV.defaultMMKV() == null, handle == 0 ")
    )
}
