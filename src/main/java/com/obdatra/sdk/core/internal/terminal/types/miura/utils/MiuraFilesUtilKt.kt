package com.obdatra.sdk.core.internal.terminal.types.miura.utils
