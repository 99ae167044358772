// Stand-in for the React Native community package RNCWebViewPackage (see rnstub.EmptyReactPackage).
package com.reactnativecommunity.webview

class RNCWebViewPackage : rnstub.EmptyReactPackage()
