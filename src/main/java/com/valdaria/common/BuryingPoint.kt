/*
 * Records analytics events by posting a main point record, then, when details are given, a batch
 * of key-value details linked by the ID the first call returns. Each inject call launches a
 * coroutine on GlobalScope and returns at once, so callers get no result or error.
 */
package com.valdaria.common

import com.valdaria.common.bean.BuriedPointDetailForm
import com.valdaria.common.bean.DataBuryingDetailPointReq
import com.valdaria.common.bean.DataBuryingPointReq
import com.valdaria.common.extensions.trimEmoji
import com.valdaria.common.network.apiCall
import com.valdaria.common.network.createRetrofit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *
 * @Description: 埋点统计
 */
object BuryingPoint {
    private val service: BuryingPointService =
        createRetrofit().create(BuryingPointService::class.java)

    fun inject(
        productModule: String,
        functionalModule: String,
        event: String,
        detail: Map<String, String>? = null
    ) {
        GlobalScope.launch {
            val pointResult = apiCall {
                service.insertDataBuryingPoint(
                    DataBuryingPointReq(
                        productModule,
                        functionalModule,
                        event
                    )
                )
            }
            if (pointResult.isSuccess()) {
                // Details are sent only if the first call succeeded and the map has at least one
                // entry.
                if (detail != null && !detail.isNullOrEmpty()) {
                    val id = pointResult.data()
                    val list = mutableListOf<BuriedPointDetailForm>()
                    // req holds this same list instance, so entries added below are included in
                    // the request.
                    val req = DataBuryingDetailPointReq(list)
                    detail.forEach {
                        // Emoji are stripped from each value before sending, while keys are passed
                        // unchanged.
                        list.add(BuriedPointDetailForm(id, it.key, trimEmoji(it.value)))
                    }
                    apiCall {
                        service.insertDataBuryingDetailPoint(req)
                    }
                }
            }
        }
    }
}
