/*
 * Serves the scheduled-job calls from an in-memory list that is filled once from a mock response
 * file, so no network is used. The prebook and cancel calls change a job's type in that shared
 * list, and the prebooked-jobs query filters on that type, so results depend on earlier calls.
 * Time windows start at the device clock at call time, with the request period in hours.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.core.manager.MockManager
import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob
import com.telsaria.taxi.mobile.driver.db.data.enums.JobType
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.ScheduledJobsApi
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.ResultResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsCountRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsCountResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadPrebookedScheduledJobsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadPrebookedScheduledJobsResponse

import java.util.Calendar

import retrofit2.Response

class ScheduledJobsMockApi : ScheduledJobsApi {
  companion object {
    private const val PATH = "network/mock/scheduled_jobs"
  }

  /**
   * This is shared state for every call; a changed job is replaced by a copy rather than edited in
   * place.
   */
  private val jobs: MutableList<ScheduledJob>

  init {
    jobs = mutableListOf<ScheduledJob>().apply {
      if (size > 1) {
        this.sortBy { it.date }
      }
    }

    // If the file has no data or jobs field, the list is left empty instead of failing.
    jobs.addAll(
        MockManager.readResponseFromPath<LoadPrebookedScheduledJobsResponse>("$PATH/load_scheduled_jobs_response_success_full").data?.jobs.orEmpty()
    )
  }

  override suspend fun cancelJob(request: JobIdRequest): RestResponse<ResultResponse> {
    // Only the first job with the matching id becomes PREBOOK, which drops it from
    // getPrebookedScheduledJobs; an unknown id changes nothing, yet the call still reports
    // success.
    jobs.indexOfFirst { it.id == request.jobId }.takeIf { it != -1 }?.let { index ->
      jobs[index] = jobs[index].copy(type = JobType.PREBOOK)
    }

    return RestResponse.create(Response.success(ResultResponse(true)))
  }

  override suspend fun getAvailableScheduledJobs(request: LoadAvailableScheduledJobsRequest): RestResponse<LoadAvailableScheduledJobsResponse> {
    val currentTime = Calendar.getInstance().timeInMillis
    // The period is converted from hours to milliseconds, so a period of 2 ends the window
    // 7,200,000 ms after now; a null period throws.
    val intervalTimeEnd = currentTime + (request.timePeriod!! * 3600 * 1000)

    // Both bounds are inclusive, so jobs already in the past are left out.
    val fetchedJobs = jobs.filter { currentTime <= it.date.time && it.date.time <= intervalTimeEnd }
                          .toMutableList()

    // A page running past the end is cut there: with 5 matches, skip 3 and limit 4, items 3 and 4
    // are returned and 5 is reported.
    if (request.skip + request.limit > fetchedJobs.size) {
      return RestResponse.create(
          Response.success(
              LoadAvailableScheduledJobsResponse(
                  fetchedJobs.size,
                  fetchedJobs.subList(request.skip, fetchedJobs.size)
              )
          )
      )
    } else {
      // Here skip plus limit never exceeds the match count, so both branches report skip plus
      // limit: with 10 matches, skip 2 and limit 3, this reports 5 and returns items 2 to 4.
      val total = if (request.skip + request.limit < fetchedJobs.size) {
        request.skip + request.limit
      } else {
        fetchedJobs.size
      }

      return RestResponse.create(
          Response.success(
              LoadAvailableScheduledJobsResponse(
                  total,
                  fetchedJobs.subList(request.skip, request.skip + request.limit)
              )
          )
      )
    }
  }

  override suspend fun getPrebookedScheduledJobs(request: LoadPrebookedScheduledJobsRequest): RestResponse<LoadPrebookedScheduledJobsResponse> {
    val currentTime = Calendar.getInstance().timeInMillis
    val intervalTimeEnd = currentTime + request.timePeriod!! * 3600 * 1000

    // There is no lower time bound, so prebooked jobs already in the past are still returned.
    val filteredJobs = jobs.filter { it.type == JobType.PREBOOKED }.filter { it.date.time < intervalTimeEnd }.toMutableList()

    return RestResponse.create(Response.success(LoadPrebookedScheduledJobsResponse(filteredJobs)))
  }

  override suspend fun prebookJob(request: JobIdRequest): RestResponse<ResultResponse> {
    jobs.indexOfFirst { it.id == request.jobId }.takeIf { it != -1 }?.let { index ->
      jobs[index] = jobs[index].copy(type = JobType.PREBOOKED)
    }

    return RestResponse.create(Response.success(ResultResponse(true)))
  }

  override suspend fun getAvailableScheduledJobsCount(request: LoadAvailableScheduledJobsCountRequest): RestResponse<LoadAvailableScheduledJobsCountResponse> {
    // Counts every held job, ignoring type and time window.
    return RestResponse.create(Response.success(LoadAvailableScheduledJobsCountResponse(jobs.size)))
  }
}
