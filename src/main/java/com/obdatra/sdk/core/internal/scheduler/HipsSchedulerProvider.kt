/*
 * Maps each SchedulerProvider role to a fixed RxJava scheduler: the Android main thread, the
 * shared computation pool, or the io pool.
 */
package com.obdatra.sdk.core.internal.scheduler

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

internal class HipsSchedulerProvider : SchedulerProvider {

    override fun ui(): Scheduler = AndroidSchedulers.mainThread()

    override fun computation(): Scheduler = Schedulers.computation()

    /**
     * multi and computation return the same pool, so work scheduled on either competes for the
     * same threads.
     */
    override fun multi(): Scheduler = Schedulers.computation()

    override fun io(): Scheduler = Schedulers.io()
}
