/*
 * Declares one no-argument callback, updateEmptyStatus, for implementing classes to provide.
 */
package com.telsaria.taxi.mobile.driver.core.ui

interface EmptyStateProvider {
    fun updateEmptyStatus()
}
