/*
 * Handles a tap on a house card in the chat. The house type decides the path. Types with no sale
 * or rent lookup type go straight to the React Native side as a "TapIMRoomCard" event. The others
 * first convert the house id with idTransForm. A result marked "EXTENSION_ROOM" loads the room
 * detail and shows it in a native bottom sheet, and any other result falls back to the same event.
 * The loading dialog shown before the lookup is dismissed on every branch that follows.
 */
package com.valdaria.im.chat

import com.valdaria.common.extensions.parse
import com.valdaria.im.SBRepository
import com.valdaria.im.bean.ExtraHouseData
import com.valdaria.im.bean.HouseDetailData
import com.valdaria.im.bean.IdTransFormReq
import com.valdaria.im.bean.RoomDetailReq
import com.valdaria.common.extensions.toWritableMap
import com.hjq.toast.ToastUtils
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.HouseType
import kotlinx.coroutines.CoroutineScope

internal class HouseCardClickCall(
    private val house: MessageBody.House,
    private val view: ChatView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val extra = house.extra
        // With no extra, extraData stays null, so below a shop counts as rent and a factory as
        // sale.
        val extraData = if (extra == null) {
            null
        } else {
            extra.parse(ExtraHouseData::class.java)
        }
        // Shops and factories are mapped to the sale/rent type the id lookup expects
        val haveResType = when (HouseType.nameOf(house.houseType)) {
            HouseType.RENT, HouseType.SALE -> house.houseType
            HouseType.SHOP -> {
                // For example, a SHOP whose roomType is "SALE_SHOP" becomes "SALE". Any other or
                // missing roomType gives "RENT".
                if (extraData?.roomType == "SALE_SHOP") HouseType.SALE.name else HouseType.RENT.name
            }

            HouseType.FACTORY -> {
                // Here the test is inverted: only "RENT_FACTORY" gives "RENT", and everything else
                // gives "SALE".
                if (extraData?.roomType == "RENT_FACTORY") HouseType.RENT.name else HouseType.SALE.name
            }

            else -> ""
        }
        // The type is empty only when it is outside RENT, SALE, SHOP and FACTORY. Those cards skip
        // the lookup. When manager is null, the tap does nothing.
        if (haveResType.isEmpty()) {
            view.manager?.pushEvent(
                "TapIMRoomCard",
                HouseDetailData(house.houseId, house.houseType, house.gardenId).toWritableMap()
            )
        } else {
            view.loadingDialog.show()
            // Looks up the one house id under the derived sale or rent type.
            val idTransFormReq = IdTransFormReq(mutableListOf(house.houseId), haveResType, null)
            val response = SBRepository.idTransForm(idTransFormReq)
            if (response.isSuccess()) {
                // Only the first converted item is used. An empty result just closes the dialog
                // and shows nothing.
                val resItem = response.data().firstOrNull()
                if (resItem == null) {
                    view.loadingDialog.dismiss()
                } else {
                    if ("EXTENSION_ROOM" == resItem.more) {
                        val roomDetailReq = RoomDetailReq(resItem.id)
                        val detailResponse = SBRepository.getRoomBbpDetail(roomDetailReq)
                        // The dialog is dismissed before the detail result is checked, so it
                        // closes on both success and failure.
                        view.loadingDialog.dismiss()
                        if (detailResponse.isSuccess()) {
                            view.buildHouseDetailCard(detailResponse.data())
                            view.showBottomSheet()
                        } else {
                            detailResponse.msg()?.let { ToastUtils.show(it) }
                        }
                    } else {
                        view.loadingDialog.dismiss()
                        view.manager?.pushEvent(
                            "TapIMRoomCard",
                            HouseDetailData(house.houseId, house.houseType, house.gardenId).toWritableMap()
                        )
                    }
                }
            } else {
                view.loadingDialog.dismiss()
                response.msg()?.let { ToastUtils.show(it) }
            }
        }
    }
}
