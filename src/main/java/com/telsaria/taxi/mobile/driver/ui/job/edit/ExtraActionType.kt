/*
 * Names the two kinds of extra action: adding a new extra or editing an existing one.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

enum class ExtraActionType {
    ADD_EXTRA, EDIT_EXTRA
}
