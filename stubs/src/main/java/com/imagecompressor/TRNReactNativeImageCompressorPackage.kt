// Stand-in for the React Native community package TRNReactNativeImageCompressorPackage (see rnstub.EmptyReactPackage).
package com.imagecompressor

class TRNReactNativeImageCompressorPackage : rnstub.EmptyReactPackage()
