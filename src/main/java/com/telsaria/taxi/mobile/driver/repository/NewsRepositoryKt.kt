/*
 * Builds one shared NewsRepository on first access, then reuses it.
 */
package com.telsaria.taxi.mobile.driver.repository

val newsRepository: NewsRepository by lazy { NewsRepository() }
