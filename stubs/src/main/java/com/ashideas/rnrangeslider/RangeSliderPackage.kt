// Stand-in for the React Native community package RangeSliderPackage (see rnstub.EmptyReactPackage).
package com.ashideas.rnrangeslider

class RangeSliderPackage : rnstub.EmptyReactPackage()
