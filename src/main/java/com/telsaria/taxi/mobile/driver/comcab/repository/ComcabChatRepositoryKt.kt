/*
 * Lazily exposes the injected chat repository cast to its Comcab type.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository

import com.telsaria.taxi.mobile.driver.core.injector.repositoryInjector

val comcabChatRepository by lazy { repositoryInjector.chatRepository as ComcabChatRepository }
