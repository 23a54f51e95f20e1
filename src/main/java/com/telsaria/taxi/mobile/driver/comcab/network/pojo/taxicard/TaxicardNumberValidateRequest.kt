package com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard

data class TaxicardNumberValidateRequest(val number: String)
