// Stand-in for the React Native community package CameraRollPackage (see rnstub.EmptyReactPackage).
package com.reactnativecommunity.cameraroll

class CameraRollPackage : rnstub.EmptyReactPackage()
