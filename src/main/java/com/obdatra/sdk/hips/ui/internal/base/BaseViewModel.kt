/*
 * Releases Rx work when the ViewModel is cleared: subscriptions added to disposable are cleared,
 * and the optional stateDisposable passed in at construction is disposed.
 */
package com.obdatra.sdk.hips.ui.internal.base

import androidx.annotation.RestrictTo
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class BaseViewModel(
    private val stateDisposable: Disposable? = null
) : ViewModel() {

    val disposable = CompositeDisposable()

    public override fun onCleared() {
        disposable.clear()
        stateDisposable?.dispose()
        super.onCleared()
    }

}
