package com.telsaria.taxi.mobile.driver.repository.exceptions

/**
 * Класс исключения, прокидываемого из репозитория, при недоступной сети.
 */
class NetworkUnavailableException : RuntimeException()
