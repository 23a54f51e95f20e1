/*
 * Declares the scheduler roles library code asks for by name, so each implementation decides which
 * threads run each kind of work.
 */
package com.obdatra.sdk.core.internal.scheduler

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP

import io.reactivex.rxjava3.core.Scheduler

@RestrictTo(LIBRARY_GROUP)
interface SchedulerProvider {

    fun ui(): Scheduler

    fun computation(): Scheduler

    fun io(): Scheduler

    fun multi(): Scheduler
}
