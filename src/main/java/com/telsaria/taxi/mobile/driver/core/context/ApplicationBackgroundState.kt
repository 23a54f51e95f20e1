/*
 * Process-wide LiveData flag, true meaning background, starting as true; setValue must run on the
 * main thread.
 */
package com.telsaria.taxi.mobile.driver.core.context

import androidx.lifecycle.MutableLiveData

import com.telsaria.taxi.mobile.driver.core.utils.isTrue

object ApplicationBackgroundState : MutableLiveData<Boolean>(true) {
    /**
     * A null value counts as background.
     */
    fun isAppInBackground() = isTrue(value ?: true)

    fun postBackground() = setValue(true)

    fun postForeground() = setValue(false)
}
