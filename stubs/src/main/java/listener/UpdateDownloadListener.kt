// Stand-in for UpdateAppUtils (packages update, model, listener): the apk download's progress.
package listener

interface UpdateDownloadListener {
    fun onStart()
    fun onDownload(progress: Int)
    fun onFinish()
    fun onError(e: Throwable)
}
