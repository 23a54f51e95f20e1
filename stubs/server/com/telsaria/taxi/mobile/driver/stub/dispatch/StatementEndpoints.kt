// Stand-in for the dispatch back end: statements, their reports and report documents (StatementsApi).
// A document is a CSV of the driver's finished jobs in the statement's period, sent as base64.
package com.telsaria.taxi.mobile.driver.stub.dispatch

import java.util.Base64
import java.util.Calendar
import java.util.UUID

private val REPORTS = listOf("jobs", "summary")

internal fun statementEndpoints(r: MutableMap<String, Handler>) {
    r.on("statement/getStatementList") {
        val d = driver
        val year = body.num("year")?.toInt()
        obj("statements" to state.statements.filter {
            it.driverId == d.id && (year == null || Calendar.getInstance().apply { time = it.start }.get(Calendar.YEAR) == year)
        }.map { obj("id" to it.id, "number" to it.number, "period" to obj("number" to it.period, "startDate" to it.start, "finishDate" to it.finish)) })
    }

    r.on("statement/getReportList") {
        val st = statement(body.uuid("statementId"))
        obj("reports" to REPORTS.map { name ->
            obj("id" to reportId(st, name), "fileName" to "${st.number}-$name.csv", "documentId" to st.documents[name])
        })
    }

    r.on("statement/generateStatementDocument") {
        val st = statement(body.uuid("statementId"))
        val name = REPORTS.firstOrNull { reportId(st, it) == body.uuid("reportId") } ?: throw HttpError(404, "Report not found")
        st.documents[name] = UUID.randomUUID()
        document(st, name)
    }

    r.on("statement/getStatementDocument") {
        val id = body.uuid("documentId")
        val st = state.statements.firstOrNull { it.driverId == driver.id && id in it.documents.values } ?: throw HttpError(404, "Document not found")
        document(st, st.documents.entries.first { it.value == id }.key)
    }
}

private fun reportId(st: DispatchState.Statement, name: String) = UUID.nameUUIDFromBytes("${st.id}/$name".toByteArray())

private fun Call.statement(id: UUID?) =
    state.statements.firstOrNull { it.id == id && it.driverId == driver.id } ?: throw HttpError(404, "Statement not found")

private fun Call.document(st: DispatchState.Statement, name: String): Any {
    val jobs = state.jobs.values.filter { j -> j.driverId == st.driverId && j.status == "FINISHED" && j.finishedAt!!.let { !it.before(st.start) && !it.after(st.finish) } }
    val amounts = jobs.map { it.doc.o("price")?.get("totalPrice")?.asBigDecimal ?: java.math.BigDecimal.ZERO }
    val csv = if (name == "jobs") {
        "number,finished,total\n" + jobs.zip(amounts).joinToString("") { (j, a) -> "${j.number},${j.finishedAt},$a\n" }
    } else {
        "statement,jobs,total\n${st.number},${jobs.size},${amounts.fold(java.math.BigDecimal.ZERO, java.math.BigDecimal::add)}\n"
    }
    return obj("document" to obj("fileName" to "${st.number}-$name.csv", "content" to Base64.getEncoder().encodeToString(csv.toByteArray())))
}
