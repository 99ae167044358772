/*
 * Supplies what a React Native host needs to start: a Hermes executor factory, the JavaScript
 * bundle path taken from CodePush, and the list of native packages to register. The three
 * functions share no state and can be called in any order. The package list is built on each call,
 * so every call returns fresh package instances, with CodePush set up from the caller's deployment
 * key and server URL.
 */
package com.valdaria.hybrid.config

import com.BV.LinearGradient.LinearGradientPackage
import com.ashideas.rnrangeslider.RangeSliderPackage
import com.brentvatne.react.ReactVideoPackage
import com.burnweb.rnwebview.RNWebViewPackage
import com.valdaria.common.BaseApplication
import com.valdaria.hybrid.CustomPackage
import com.valdaria.hybrid.extradimensions.ExtraDimensionsPackage
import com.facebook.hermes.reactexecutor.HermesExecutor
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.shell.MainReactPackage
import com.github.wumke.RNExitApp.RNExitAppPackage
import com.imagecompressor.TRNReactNativeImageCompressorPackage
import com.learnium.RNDeviceInfo.RNDeviceInfo
import com.microsoft.codepush.react.CodePush
import com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage
import com.reactlibrary.ClearCachePackage
import com.reactnative.ivpusic.imagepicker.PickerPackage
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage
import com.reactnativecommunity.cameraroll.CameraRollPackage
import com.reactnativecommunity.clipboard.ClipboardPackage
import com.reactnativecommunity.slider.ReactSliderPackage
import com.reactnativecommunity.viewpager.RNCViewPagerPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.rnfs.RNFSPackage
import com.shahenlibrary.RNVideoProcessingPackage
import com.swmansion.gesturehandler.RNGestureHandlerPackage
import com.swmansion.reanimated.ReanimatedPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage
import com.theweflex.react.WeChatPackage

import fr.greweb.reactnativeviewshot.RNViewShotPackage

import org.reactnative.maskedview.RNCMaskedViewPackage

/**
 * HermesExecutor.loadLibrary() runs first for its loading work; let discards its result, so the
 * function always returns a new HermesExecutorFactory.
 */
fun provideJavaScriptExecutorFactory(): JavaScriptExecutorFactory = HermesExecutor.loadLibrary().let { HermesExecutorFactory() }

/**
 * The bundle path is whatever CodePush reports, so the JavaScript the host loads follows
 * CodePush's choice of bundle.
 */
fun provideJSBundleFile(): String = CodePush.getJSBundleFile()

/**
 * Packages appear in the order written, with CodePush last; CodePush reads
 * BaseApplication.application at call time, so that object must be available before this runs.
 */
fun providePackages(codePushDeploymentKey: String, codePushServerUrl: String): List<ReactPackage> = listOf<ReactPackage>(
    MainReactPackage(),
    ExtraDimensionsPackage(),
    CustomPackage(),
    CameraRollPackage(),
    ClipboardPackage(),
    RNDateTimePickerPackage(),
    RNCMaskedViewPackage(),
    ReactSliderPackage(),
    RNCViewPagerPackage(),
    AsyncStoragePackage(),
    RNDeviceInfo(),
    RNExitAppPackage(),
    RNFSPackage(),
    RNGestureHandlerPackage(),
    PickerPackage(),

    LinearGradientPackage(),
    ReanimatedPackage(),
    SafeAreaContextPackage(),
    RNScreensPackage(),
    ReactVideoPackage(),
    RNViewShotPackage(),
    RNCWebViewPackage(),
    RNWebViewPackage(),
    RangeSliderPackage(),

    ClearCachePackage(),
    TRNReactNativeImageCompressorPackage(),
    RNVideoProcessingPackage(),
    WeChatPackage(),

    CodePush(codePushDeploymentKey, BaseApplication.application, false, codePushServerUrl),
)
