package com.telsaria.taxi.mobile.driver.db.data

/**
 * Помечает поля, которые относятся к персональным данным
 * */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PersonalData
