package com.telsaria.taxi.mobile.driver.core.delegates

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass

/**
 * Binds the fragment's view with the binding class's static bind(View).
 */
fun <T : ViewBinding> Fragment.viewBinding(bindingClass: KClass<T>): FragmentViewBindingProperty<T> {
    val binder = FragmentViewBinder(bindingClass.java)
    return FragmentViewBindingProperty { binder.bind(it) }
}

inline fun <reified T : ViewBinding> Fragment.viewBinding() = viewBinding(T::class)
