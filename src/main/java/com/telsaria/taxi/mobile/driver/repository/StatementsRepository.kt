/*
 * Fetches statements, their reports and report documents from the statements API, and turns each
 * response into a ScreenState for the UI. Each method wraps its request in RestManager.execute
 * against api.STATEMENTS. It then passes the result to parseResponse with a mapper that picks
 * Success, Error or Empty from the payload.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.db.data.Report
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.statements.DocumentGenerateRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.DocumentRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.ReportsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.StatementsRequest
import java.util.UUID

class StatementsRepository : BaseRepository() {

    /**
     * Generating a document needs report.id, so the !! throws if both documentId and id are null.
     */
    suspend fun downloadReports(statementId: UUID, report: Report): ScreenState = parseResponse(
            RestManager.execute(api.STATEMENTS) {
                // Without a document id the document has to be generated first
                if (report.documentId == null) generateStatementDocument(DocumentGenerateRequest(statementId, report.id!!))
                else getStatementDocument(DocumentRequest(report.documentId))
            }
    ) { if (it.data.document.content.isBlank())
        // Blank content, whether empty or only whitespace, is reported as an error even though the
        // call itself returned data.
        ScreenState.Error(
                msg = getString(
                        R.string.downloadReportsDialog_document_error
                )
        ) else ScreenState.Success(it.data.document)
    }

    suspend fun loadReportsByStatementId(statementId: UUID): ScreenState = parseResponse(
            RestManager.execute(api.STATEMENTS) {
                loadReports(ReportsRequest(statementId))
            }
    ) {
        // An empty report list is treated as an error here, while an empty statement list maps to
        // Empty.
        if (it.data.reports.isEmpty())
            ScreenState.Error(msg = getString(R.string.statements_empty_reports_error))
        else
            ScreenState.Success(it.data.reports)
    }

    suspend fun loadStatementsByYear(year: Int): ScreenState = parseResponse(
            RestManager.execute(api.STATEMENTS) {
                loadStatements(StatementsRequest(year))
            }
    ) {
        // Both a null and an empty list give Empty, so the UI shows no statements rather than a
        // failure.
        if (it.data.statements.isNullOrEmpty())
            ScreenState.Empty
        else
            ScreenState.Success(it.data.statements)
    }

}

/**
 * Target: Handy call to bean by lazy
 */
val statementsRepository: StatementsRepository by lazy {
    // Kotlin's default lazy is synchronized, so this instance is built once, on first access.
    StatementsRepository()
}
