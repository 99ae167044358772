// Stand-in for UpdateAppUtils (packages update, model, listener): how an update is offered.
package model

class UpdateConfig {
    var isAlwaysShowDownLoadDialog = false
    var isCheckWifi = false
    var isNeedCheckMd5 = false
    var isForce = false
    var notifyImgRes = 0
}
