// Stand-in for the React Native community package RNWebViewPackage (see rnstub.EmptyReactPackage).
package com.burnweb.rnwebview

class RNWebViewPackage : rnstub.EmptyReactPackage()
