/*
 * Points the shared activity injector at the Comcab main activity, so code asking it for the main
 * activity class gets ComcabMainActivity.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.injector

import com.telsaria.taxi.mobile.driver.comcab.ui.ComcabMainActivity
import com.telsaria.taxi.mobile.driver.core.injector.ActivityInjector
import com.telsaria.taxi.mobile.driver.ui.MainActivity

class ComcabActivityInjector : ActivityInjector() {

    override val mainActivityClass: Class<out MainActivity> get() {
        return ComcabMainActivity::class.java
    }
}
