/*
 * Base dialog row: visibility flag plus the action run on click.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter

open class ListDialogItem(val isVisible: Boolean = true, val clickAction: () -> Unit)
