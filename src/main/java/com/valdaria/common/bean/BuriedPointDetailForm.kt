/*
 * Holds one attribute key and value for a point id.
 */
package com.valdaria.common.bean

data class BuriedPointDetailForm(var pointId: String, var attributeKey: String, var attributeValue: String)
