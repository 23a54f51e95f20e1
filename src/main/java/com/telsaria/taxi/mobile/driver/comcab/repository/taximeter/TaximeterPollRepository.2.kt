package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

/**
 * Created on first access and shared by every caller afterwards.
 */
val taximeterPollRepository by lazy { TaximeterPollRepository() }
