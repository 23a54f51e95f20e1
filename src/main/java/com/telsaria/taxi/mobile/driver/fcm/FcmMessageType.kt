/*
 * Gives each push type an id and an optional payload class.
 */
package com.telsaria.taxi.mobile.driver.fcm

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

interface FcmMessageType : IdEnum<Int> {
    val payloadClass: Class<*>?
}
