// Stand-in for UpdateAppUtils (packages update, model, listener): the update dialog's look.
package model

class UiConfig {
    var uiType = "PLENTIFUL"
    var customLayoutId: Int? = null
}
