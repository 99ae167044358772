/*
 * Holds app-wide settings as properties delegated to serialLazy, each with a default value and its
 * own storage key.
 */
package com.valdaria.common

import com.drake.serialize.serialize.serialLazy

object CommonConfig {

    var env: String by serialLazy("production", "env")
    var baseUrl: String by serialLazy("https://api.service.example/api/", "baseUrl")
    var imHost: String by serialLazy("", "imHost")
    var imeiCode: String by serialLazy("", "imeiCode")
    var managerSid: String by serialLazy("", "managerSid")
}
