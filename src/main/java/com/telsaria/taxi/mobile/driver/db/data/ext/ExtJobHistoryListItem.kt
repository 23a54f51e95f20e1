/*
 * Empty open class that marks itself and every subclass as Java Serializable.
 */
package com.telsaria.taxi.mobile.driver.db.data.ext

import java.io.Serializable

open class ExtJobHistoryListItem : Serializable
