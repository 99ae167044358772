// Stand-in for the React Native community package RNDateTimePickerPackage (see rnstub.EmptyReactPackage).
package com.reactcommunity.rndatetimepicker

class RNDateTimePickerPackage : rnstub.EmptyReactPackage()
