// Stand-in for the React Native community package ClipboardPackage (see rnstub.EmptyReactPackage).
package com.reactnativecommunity.clipboard

class ClipboardPackage : rnstub.EmptyReactPackage()
