/*
 * Pairs a LineJobService with the action run when its row in the list dialog is clicked.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import com.telsaria.taxi.mobile.driver.core.ui.dialogs.adapter.ListDialogItem
import com.telsaria.taxi.mobile.driver.db.data.LineJobService

class LineJobServiceDialogItem(val service: LineJobService, clickAction: () -> Unit) : ListDialogItem(true, clickAction)
