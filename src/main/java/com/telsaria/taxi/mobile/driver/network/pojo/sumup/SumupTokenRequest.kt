/*
 * Holds one immutable Boolean, forceRefresh; data-class equality compares only that flag.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.sumup

data class SumupTokenRequest(
    val forceRefresh: Boolean
)
