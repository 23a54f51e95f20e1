/*
 * Implements StatementsApi's four suspend calls for loading statements and reports, fetching a
 * statement document and generating one, without touching the network. The class keeps no fields.
 * It can stand wherever a StatementsApi is injected, for example when the app runs on mock data.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.StatementsApi
import com.telsaria.taxi.mobile.driver.network.pojo.statements.DocumentGenerateRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.DocumentRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.ReportsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.ReportsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.statements.StatementDocumentResponse
import com.telsaria.taxi.mobile.driver.network.pojo.statements.StatementsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.StatementsResponse

class StatementsMockApi : StatementsApi {
    override suspend fun loadStatements(request: StatementsRequest): RestResponse<StatementsResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun getStatementDocument(request: DocumentRequest): RestResponse<StatementDocumentResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun loadReports(request: ReportsRequest): RestResponse<ReportsResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun generateStatementDocument(request: DocumentGenerateRequest): RestResponse<StatementDocumentResponse> {
        TODO("Not yet implemented")
    }
}
