/*
 * Title and text that OverlayWidget passes to its click listener.
 */
package com.telsaria.taxi.mobile.driver.ui.overlay

/**
 * Something the overlay widget can show as a message: app events and relate-to-area events.
 */
interface WidgetMessage {
    val title: String
    val message: String
}
