/*
 * Request bean whose only field is the string conversionId.
 */
package com.valdaria.im.bean

data class CheckCanApplyPhoneReq(val conversionId: String)
