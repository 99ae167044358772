// Stand-in for the React Native community package ReactSliderPackage (see rnstub.EmptyReactPackage).
package com.reactnativecommunity.slider

class ReactSliderPackage : rnstub.EmptyReactPackage()
