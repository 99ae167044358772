// Stand-in for the React Native community package WeChatPackage (see rnstub.EmptyReactPackage).
package com.theweflex.react

class WeChatPackage : rnstub.EmptyReactPackage()
