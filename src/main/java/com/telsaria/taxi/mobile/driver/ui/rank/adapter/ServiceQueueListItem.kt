package com.telsaria.taxi.mobile.driver.ui.rank.adapter

import com.telsaria.taxi.mobile.driver.db.data.RankServiceQueue

class ServiceQueueListItem(
    val serviceQueue: List<RankServiceQueue>,
    val enableJoin: Boolean,
    val enableLeave: Boolean
)
