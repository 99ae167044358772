/*
 * Lets this package refer to the chat package's NotifyListenerAdapter by its own name.
 */
package com.valdaria.im.message

import com.valdaria.im.chat.NotifyListenerAdapter

typealias MessageListNotifyListenerAdapter = NotifyListenerAdapter
