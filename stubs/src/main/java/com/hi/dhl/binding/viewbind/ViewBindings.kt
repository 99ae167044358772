// Stand-in for ViewBindingKTX (com.hi.dhl.binding.viewbind): property delegates that create a ViewBinding on
// first use, through the binding class's static inflate/bind methods.
package com.hi.dhl.binding.viewbind

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.hi.dhl.binding.inflateMethod
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class BindingDelegate<R, T : ViewBinding> : ReadOnlyProperty<R, T> {
    private var binding: T? = null

    abstract fun create(thisRef: R): T

    override fun getValue(thisRef: R, property: KProperty<*>): T = binding ?: create(thisRef).also { binding = it }
}

/** Inflates the layout and makes it the activity's content view. */
class ActivityViewBinding<T : ViewBinding>(private val clazz: Class<T>, private val activity: Activity) :
    BindingDelegate<Activity, T>() {
    @Suppress("UNCHECKED_CAST")
    override fun create(thisRef: Activity): T =
        (inflateMethod(clazz).invoke(null, activity.layoutInflater) as T).also { activity.setContentView(it.root) }
}

/** Inflates the layout and makes it the dialog's content view. */
class DialogViewBinding<T : ViewBinding>(private val clazz: Class<T>) : BindingDelegate<Dialog, T>() {
    @Suppress("UNCHECKED_CAST")
    override fun create(thisRef: Dialog): T =
        (inflateMethod(clazz).invoke(null, thisRef.layoutInflater) as T).also { thisRef.setContentView(it.root) }
}

/** Inflates the layout and adds it to the ViewGroup. */
class ViewGroupViewBinding<T : ViewBinding>(private val clazz: Class<T>, private val inflater: LayoutInflater) :
    BindingDelegate<ViewGroup, T>() {
    @Suppress("UNCHECKED_CAST")
    override fun create(thisRef: ViewGroup): T = clazz
        .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, inflater, thisRef, true) as T
}

/** Binds the views of the holder's itemView. */
class ViewHolderViewBinding<T : ViewBinding>(private val clazz: Class<T>) : BindingDelegate<RecyclerView.ViewHolder, T>() {
    @Suppress("UNCHECKED_CAST")
    override fun create(thisRef: RecyclerView.ViewHolder): T =
        clazz.getMethod("bind", View::class.java).invoke(null, thisRef.itemView) as T
}
