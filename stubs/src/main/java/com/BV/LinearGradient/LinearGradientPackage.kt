// Stand-in for the React Native community package LinearGradientPackage (see rnstub.EmptyReactPackage).
package com.BV.LinearGradient

class LinearGradientPackage : rnstub.EmptyReactPackage()
