/*
 * Request body asking for the reports of one statement.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.statements

import java.util.UUID

data class ReportsRequest(val statementId: UUID)
