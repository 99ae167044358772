// Stand-in for the React Native community package RNCViewPagerPackage (see rnstub.EmptyReactPackage).
package com.reactnativecommunity.viewpager

class RNCViewPagerPackage : rnstub.EmptyReactPackage()
