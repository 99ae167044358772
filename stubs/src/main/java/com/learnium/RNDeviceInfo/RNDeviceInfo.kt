// Stand-in for the React Native community package RNDeviceInfo (see rnstub.EmptyReactPackage).
package com.learnium.RNDeviceInfo

class RNDeviceInfo : rnstub.EmptyReactPackage()
