// Stand-in for ViewBindingKTX (com.hi.dhl.binding): the static inflate(LayoutInflater) of a ViewBinding class.
package com.hi.dhl.binding

import android.view.LayoutInflater
import java.lang.reflect.Method

fun <T> inflateMethod(clazz: Class<T>): Method = clazz.getMethod("inflate", LayoutInflater::class.java)
