/*
 * Marks whether a chat message was received or sent.
 */
package com.valdaria.im.chat

enum class MessageSendType { RECEIVE, SEND }
