/*
 * Pairs a RunInDistanceType with the click action passed to ListDialogItem.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings.preferences

import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.ListDialogItem

class RunInDistanceDialogItem(
    val data: RunInDistanceType,
    clickAction: () -> Unit,
) : ListDialogItem(clickAction = clickAction)
