/*
 * Provides the shared chatRepository, taken from repositoryInjector on first read, then reused.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.injector.repositoryInjector

val chatRepository: ChatRepository by lazy {
    repositoryInjector.chatRepository
}
