/*
 * Shares one mutable height and Rect across the process through companion fields.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import android.graphics.Rect

class SystemWindowContext {
    companion object {
        var height: Int = 0
        var rect = Rect()
    }
}
