/*
 * Supplies view-model creation extras: the producer's result when a producer exists and returns
 * non-null; a missing producer or a null result falls back to the activity's default extras.
 */
package com.telsaria.taxi.mobile.driver.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class ActivityExtras12(
        internal val extrasProducer: (Function0<CreationExtras>)?,
        internal val entry: ComponentActivity
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        val extras = this.extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        return entry.defaultViewModelCreationExtras
    }
}
