package com.telsaria.taxi.mobile.driver.ui.chat.messages

import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.showProgress

/**
 * Suspend version of show/hide progress.
 *
 * @param visible
 *  Is to be shown or hidden
 * */
internal suspend fun updateChatProgress(fragment: ChatFragment, visible: Boolean) {
    // The suspend modifier only lets coroutine code call this directly; it never suspends itself.
    if (visible) fragment.showProgress()
    else fragment.hideProgress()
}
