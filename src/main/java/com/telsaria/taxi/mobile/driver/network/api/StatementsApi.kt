/*
 * Declares the statement endpoints: listing reports and statements, and getting or generating a
 * statement document. getStatementDocument and generateStatementDocument both return
 * StatementDocumentResponse, so one handler can process either result; they differ in request type
 * and path.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.statements.DocumentGenerateRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.DocumentRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.ReportsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.ReportsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.statements.StatementDocumentResponse
import com.telsaria.taxi.mobile.driver.network.pojo.statements.StatementsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.statements.StatementsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface StatementsApi {

    /**
     * The two list calls each take their own request type and return their own response type; they
     * share no payload shape.
     */
    @POST("statement/getReportList")
    suspend fun loadReports(@Body request: ReportsRequest): RestResponse<ReportsResponse>

    @POST("statement/getStatementList")
    suspend fun loadStatements(@Body request: StatementsRequest): RestResponse<StatementsResponse>

    @POST("statement/getStatementDocument")
    suspend fun getStatementDocument(@Body request: DocumentRequest): RestResponse<StatementDocumentResponse>

    @POST("statement/generateStatementDocument")
    suspend fun generateStatementDocument(@Body request: DocumentGenerateRequest): RestResponse<StatementDocumentResponse>
}
