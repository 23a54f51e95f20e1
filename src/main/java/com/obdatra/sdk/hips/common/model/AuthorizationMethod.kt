package com.obdatra.sdk.hips.common.model

/**
 * An enumeration representing the type of Authorization to be performed by the Card Reader.
 */
public enum class AuthorizationMethod(public val type: String) {
    /**
     * The type string, not the constant name, holds the value sent for the authorization.
     */
    ONLINE("online"),
    OFFLINE("offline")
}
