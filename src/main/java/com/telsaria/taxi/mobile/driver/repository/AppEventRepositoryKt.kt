/*
 * Provides one shared AppEventRepository, created lazily on first access.
 */
package com.telsaria.taxi.mobile.driver.repository

val appEventRepository: AppEventRepository by lazy { AppEventRepository() }
