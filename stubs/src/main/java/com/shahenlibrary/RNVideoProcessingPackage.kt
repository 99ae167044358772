// Stand-in for the React Native community package RNVideoProcessingPackage (see rnstub.EmptyReactPackage).
package com.shahenlibrary

class RNVideoProcessingPackage : rnstub.EmptyReactPackage()
