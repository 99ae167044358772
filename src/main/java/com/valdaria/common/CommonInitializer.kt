/*
 * Performs the common module's startup work through the two IModuleInit hooks. init registers the
 * application with the utilcode library, builds the logger, styles toasts and gives the file
 * manager a Coil-based image loader. lateInit probes for OAID support and then writes the Android
 * unique id into CommonConfig.imeiCode, so code reading that field sees the device id only after
 * lateInit has run.
 */
package com.valdaria.common

import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest
import com.blankj.utilcode.util.Utils
import com.valdaria.common.autoservice.IModuleInit
import com.valdaria.common.extensions.getAndroidUniqueId
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hjq.toast.ToastUtils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.LogcatLogStrategy
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.zp.z_file.content.getZFileHelp
import com.zp.z_file.listener.ZFileImageListener
import java.io.File

class CommonInitializer : IModuleInit {

    override fun init(application: BaseApplication) {
        // utilcode helpers such as PermissionUtils need the application registered here before
        // they are used.
        Utils.init(application)
        initLogger()
        ToastUtils.init(application)
        ToastUtils.setStyle(ToastStyle())
        initZFileManager()
    }

    override fun lateInit(application: BaseApplication) {
        if (DeviceID.supportedOAID(application)) {
            // The returned identifier is not kept; only the call is made when OAID is supported.
            DeviceIdentifier.getOAID(application)
        }
        CommonConfig.imeiCode = application.getAndroidUniqueId()
    }

    private fun initLogger() {
        // Output goes to logcat under the single tag, with no method stack lines, although the
        // adapter below filters every message out.
        val formatStrategy: PrettyFormatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false) // Whether to show thread info or not
            .methodCount(0) // How many method lines to show
            .methodOffset(7) // Hides internal method calls up to offset
            .logStrategy(LogcatLogStrategy())
            .tag("APP_LOG")   // Global tag for every log
            .build()
        // Because isLoggable returns false for every priority and tag, Logger calls reach this
        // adapter but nothing is printed.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Logging is switched off
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }

    /**
     * 初始化文件管理器
     */
    private fun initZFileManager() {
        getZFileHelp().init(object : ZFileImageListener() {
            override fun loadImage(imageView: ImageView, file: File) {
                // Each thumbnail is queued on the context's shared Coil loader, so loading is
                // asynchronous and the view is filled when the request finishes.
                imageView.context.imageLoader.enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(file)
                        .target(imageView)
                        .apply {
                            // The same drawable serves as both the placeholder and the error
                            // image, so a failed load looks like an unloaded one.
                            placeholder(R.drawable.ic_zfile_other)
                            error(R.drawable.ic_zfile_other)
                        }
                        .build()
                )
            }
        })
    }

}
