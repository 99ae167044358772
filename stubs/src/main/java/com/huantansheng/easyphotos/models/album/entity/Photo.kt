// Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos): a chosen image.
package com.huantansheng.easyphotos.models.album.entity

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class Photo(val uri: Uri) : Parcelable
