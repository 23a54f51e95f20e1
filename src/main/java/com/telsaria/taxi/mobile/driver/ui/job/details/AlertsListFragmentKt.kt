package com.telsaria.taxi.mobile.driver.ui.job.details
