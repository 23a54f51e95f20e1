/*
 * Subclasses the shared job history details screen and adds nothing of its own.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.history

import com.telsaria.taxi.mobile.driver.ui.job.history.JobHistoryDetailsFragment

class ComcabJobHistoryDetailsFragment : JobHistoryDetailsFragment()
