// Stand-in for the React Native community package RNExitAppPackage (see rnstub.EmptyReactPackage).
package com.github.wumke.RNExitApp

class RNExitAppPackage : rnstub.EmptyReactPackage()
