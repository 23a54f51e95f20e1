package com.telsaria.taxi.mobile.driver.ui.login

private const val PAY_BALANCE_SUCCESS_REQUEST_KEY = "PAY_BALANCE_SUCCESS_REQUEST_KEY"
