// Stand-in for the dispatch back end: job photos, signatures and vouchers (BookingPhotosApi).
package com.telsaria.taxi.mobile.driver.stub.dispatch

import java.util.Base64
import java.util.Date
import java.util.UUID

internal fun photoEndpoints(r: MutableMap<String, Handler>) {
    r.on("job/image/upload") {
        val job = state.jobs[body.uuid("jobId")]?.takeIf { it.driverId == driver.id } ?: throw HttpError(404, "Job not found")
        val data = body.str("photoBase64").orEmpty()
        if (runCatching { Base64.getDecoder().decode(data) }.getOrNull()?.isNotEmpty() != true) throw HttpError(400, "Photo is not base64 data")
        val id = UUID.randomUUID()
        job.photos += obj("id" to id, "photoBase64" to data, "imageType" to body.str("imageType"), "passengerId" to body.str("passengerId"), "date" to Date())
        obj("photoId" to id)
    }

    r.on("job/image/getList") {
        val job = state.jobs[body.uuid("jobId")]?.takeIf { it.driverId == driver.id } ?: throw HttpError(404, "Job not found")
        obj("photos" to job.photos.filter { it.str("imageType") == "JOB_PHOTO" }.map { obj("id" to it.get("id"), "photoBase64" to it.get("photoBase64")) })
    }

    r.on("job/image/delete") {
        val d = driver
        val id = body.str("photoId")
        obj("success" to state.jobs.values.filter { it.driverId == d.id }.any { j -> j.photos.removeIf { it.str("id") == id } })
    }
}
