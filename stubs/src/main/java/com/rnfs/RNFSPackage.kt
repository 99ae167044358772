// Stand-in for the React Native community package RNFSPackage (see rnstub.EmptyReactPackage).
package com.rnfs

class RNFSPackage : rnstub.EmptyReactPackage()
