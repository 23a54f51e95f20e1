package com.telsaria.taxi.mobile.driver.ui.main

import android.view.View

import androidx.core.view.OneShotPreDrawListener

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Emits a single value right before the view is next drawn, then closes the channel.
internal suspend fun ProducerScope<Unit>.awaitSingleDraw(view: View) {
    // The listener removes itself after one pre-draw pass, so only one value is ever sent.
    OneShotPreDrawListener.add(view) {
        trySend(Unit)
        close()
    }
    // Suspends until the channel closes, keeping the producer alive until the draw fires.
    awaitClose(DrawSingleFlowAwaitClose)
}
