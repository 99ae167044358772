// Stand-in for the React Native community package ClearCachePackage (see rnstub.EmptyReactPackage).
package com.reactlibrary

class ClearCachePackage : rnstub.EmptyReactPackage()
