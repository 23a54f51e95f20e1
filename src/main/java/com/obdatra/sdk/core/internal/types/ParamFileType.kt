package com.obdatra.sdk.core.internal.types

/**
 * The type strings are matched exactly by getType. The support-file entries carry a "_file" suffix
 * that their constant names lack.
 */
enum class ParamFileType(val type: String) {
    FIRMWARE("firmware"),
    FIRMWARE_OS("firmware_os"),
    FIRMWARE_OS_SUPPORT("firmware_os_support_file"),
    FIRMWARE_KERNEL("firmware_kernel"),
    FIRMWARE_KERNEL_SUPPORT("firmware_kernel_support_file"),
    FIRMWARE_MPI("firmware_mpi"),
    FIRMWARE_MPI_SUPPORT("firmware_mpi_support_file"),
    CONFIG("config"),
    OTHER("other"),
    LOGO("logo"),
    CAPKEY("capkey"),
    DUKPT_SRED_KEYS("dukpt_sred_keys"),
    DUKPT_PIN_KEYS("dukpt_pin_keys"),
    CERTIFICATE("certificate"),
    SIGNATURE("signature"),
    LOG_FILE("log_file"),
    KEY_GENERAL("key_general"),
    TEMPLATE("template"),

    /**
     * UNKNOWN is the fallback of getType, so it should stay out of any real type string.
     */
    UNKNOWN("unknown");

    companion object{
        /**
         * A null or unlisted type, for example "FIRMWARE" in upper case, returns UNKNOWN instead
         * of throwing.
         */
        fun getType(type: String?): ParamFileType {
            return try {
                values().firstOrNull { it.type == type } ?: UNKNOWN
            } catch (exception: Exception) {
                UNKNOWN
            }
        }
    }
}
