/*
 * Response body with the statements list, which may be null.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.statements

import com.telsaria.taxi.mobile.driver.db.data.Statement

data class StatementsResponse(val statements: List<Statement>?)
