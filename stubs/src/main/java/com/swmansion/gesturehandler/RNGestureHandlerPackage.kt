// Stand-in for the React Native community package RNGestureHandlerPackage (see rnstub.EmptyReactPackage).
package com.swmansion.gesturehandler

class RNGestureHandlerPackage : rnstub.EmptyReactPackage()
