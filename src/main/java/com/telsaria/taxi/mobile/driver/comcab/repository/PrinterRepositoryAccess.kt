/*
 * Exposes one process-wide PrinterRepository, created lazily on first access.
 */
@file:JvmName("PrinterRepositoryKt")

package com.telsaria.taxi.mobile.driver.comcab.repository

val printerRepository: PrinterRepository by lazy { PrinterRepository() }
