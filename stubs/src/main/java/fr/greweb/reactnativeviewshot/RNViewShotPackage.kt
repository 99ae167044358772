// Stand-in for the React Native community package RNViewShotPackage (see rnstub.EmptyReactPackage).
package fr.greweb.reactnativeviewshot

class RNViewShotPackage : rnstub.EmptyReactPackage()
