/*
 * Request body naming the statement and the report to generate a document for.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.statements

import java.util.UUID

data class DocumentGenerateRequest(val statementId: UUID, val reportId: UUID)
