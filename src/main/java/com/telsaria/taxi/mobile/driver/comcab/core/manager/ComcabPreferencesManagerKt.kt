package com.telsaria.taxi.mobile.driver.comcab.core.manager
