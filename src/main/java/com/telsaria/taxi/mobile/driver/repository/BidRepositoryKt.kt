/*
 * Provides one shared BidRepository, created lazily on first access.
 */
package com.telsaria.taxi.mobile.driver.repository

val bidRepository: BidRepository by lazy { BidRepository() }
