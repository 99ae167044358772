// Stand-in for the React Native community package RNScreensPackage (see rnstub.EmptyReactPackage).
package com.swmansion.rnscreens

class RNScreensPackage : rnstub.EmptyReactPackage()
