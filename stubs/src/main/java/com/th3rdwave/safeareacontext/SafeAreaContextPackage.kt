// Stand-in for the React Native community package SafeAreaContextPackage (see rnstub.EmptyReactPackage).
package com.th3rdwave.safeareacontext

class SafeAreaContextPackage : rnstub.EmptyReactPackage()
