package com.telsaria.taxi.mobile.driver.core.injector

/*
 * Function forms of the injector accessors, for callers written against the Java getter names.
 */
fun getActivityInjector() = activityInjector
fun getFragmentInjector() = fragmentInjector
fun getRepositoryInjector() = repositoryInjector
fun getDelegateInjector() = delegateInjector
fun getViewModelInjector() = viewModelInjector
