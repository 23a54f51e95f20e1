package com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle

import java.util.Date

/**
 * Пробег электромобиля и дата, за которую это значение актуально
 * */
data class UpdateMileageRequest(
        val mileage: Int,
        val date: Date)
