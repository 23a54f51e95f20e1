/*
 * Maps an installer package name, held as the IdEnum id, to a constant.
 */
package com.telsaria.taxi.mobile.driver.core.utils

import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

enum class InstallSource(override val id: String) : IdEnum<String> {
    GOOGLE_PLAY("com.android.vending")
}
