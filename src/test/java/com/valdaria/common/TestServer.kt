package com.valdaria.common

import replacement.ReplacementServer

/**
 * One replacement server for the whole test JVM: BuryingPoint and the repositories build their Retrofit from
 * CommonConfig.baseUrl once, when first used, so every test must point them at the same server.
 */
object TestServer {
    /**
     * Created by the first start() and reused afterwards. Each start() sets baseUrl again, because
     * tests such as setupInitAndPush change it.
     */
    private val server by lazy { ReplacementServer() }

    /** The server, with CommonConfig.baseUrl set to it. */
    fun start(): ReplacementServer = server.also { CommonConfig.baseUrl = it.url }
}
