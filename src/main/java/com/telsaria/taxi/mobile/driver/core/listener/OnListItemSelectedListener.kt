package com.telsaria.taxi.mobile.driver.core.listener

import com.telsaria.taxi.mobile.driver.core.log.Logger

/**
 * Слушатель для обработки нажатия неважно на что: хэдера, футера, айтема.
 *
 * По умолчанию обрабатывает только нажатия на айтемы.
 * Дополнительно за нажатиями на другие части списка можно следить с помощью [onHeaderSelected] и [onFooterSelected]
 */
abstract class OnListItemSelectedListener<in T> {

    /**
     * Внутри листа представлена моделью данных [item]
     */
    abstract fun onItemSelected(item: T, dataPosition: Int)

    /**
     * Only logs the tap by default. Override to react to header taps; the item handler is never
     * called for them.
     */
    open fun onHeaderSelected() {
        Logger.i("OnListItemSelected.onHeaderSelected")
    }

    /**
     * Only logs the tap by default. Override to react to footer taps.
     */
    open fun onFooterSelected() {
        Logger.i("OnListItemSelected.onFooterSelected")
    }

}
