/*
 * Room row shape: the embedded ChatMessage columns are flattened alongside a notReadCount column.
 */
package com.telsaria.taxi.mobile.driver.db.data

import androidx.room.Embedded

class LastChatMessage (
    @Embedded
    val chatMessage : ChatMessage,
    val notReadCount: Int
)
