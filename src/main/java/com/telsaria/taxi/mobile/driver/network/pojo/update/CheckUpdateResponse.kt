package com.telsaria.taxi.mobile.driver.network.pojo.update

/**
 * Preload and update are independent; either, both or neither may be null.
 */
data class CheckUpdateResponse(
    val preload: PreloadInfo?,
    val update: UpdateInfo?
) {

    /**
     * Information about version to preload.
     */
    class PreloadInfo(
        val buildNumber: Long, val checksum: String
    )

    /**
     * Information about version to install.
     */
    class UpdateInfo(
        val buildNumber: Long, val forceUpdate: Boolean, val checksum: String
    )
}
