// Stand-in for the React Native community package AsyncStoragePackage (see rnstub.EmptyReactPackage).
package com.reactnativecommunity.asyncstorage

class AsyncStoragePackage : rnstub.EmptyReactPackage()
