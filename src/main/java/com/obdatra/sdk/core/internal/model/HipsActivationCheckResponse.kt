package com.obdatra.sdk.core.internal.model

/**
 * Answer to an activation check. A successful answer means the terminal is activated; nothing in
 * the body is read.
 */
class HipsActivationCheckResponse
