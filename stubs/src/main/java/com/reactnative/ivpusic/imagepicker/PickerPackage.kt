// Stand-in for the React Native community package PickerPackage (see rnstub.EmptyReactPackage).
package com.reactnative.ivpusic.imagepicker

class PickerPackage : rnstub.EmptyReactPackage()
