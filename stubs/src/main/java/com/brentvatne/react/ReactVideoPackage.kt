// Stand-in for the React Native community package ReactVideoPackage (see rnstub.EmptyReactPackage).
package com.brentvatne.react

class ReactVideoPackage : rnstub.EmptyReactPackage()
