// Stand-in for the React Native community package ReanimatedPackage (see rnstub.EmptyReactPackage).
package com.swmansion.reanimated

class ReanimatedPackage : rnstub.EmptyReactPackage()
