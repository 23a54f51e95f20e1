/*
 * Pairs the join and leave callbacks, each called with a UUID.
 */
package com.telsaria.taxi.mobile.driver.ui.rank.adapter

import java.util.UUID

class OnServiceQueueClickListener(
    val onJoinClick: (UUID) -> Unit,
    val onLeaveClick: (UUID) -> Unit
)
