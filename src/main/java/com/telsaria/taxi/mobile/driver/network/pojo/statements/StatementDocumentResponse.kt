/*
 * Response body wrapping a single Document.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.statements

import com.telsaria.taxi.mobile.driver.db.data.Document

data class StatementDocumentResponse(val document: Document)
