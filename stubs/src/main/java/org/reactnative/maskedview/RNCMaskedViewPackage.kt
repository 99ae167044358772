// Stand-in for the React Native community package RNCMaskedViewPackage (see rnstub.EmptyReactPackage).
package org.reactnative.maskedview

class RNCMaskedViewPackage : rnstub.EmptyReactPackage()
