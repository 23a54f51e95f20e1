/*
 * A shadow of FirebaseMessaging whose getToken returns an already completed Task holding a token
 * made once per class load, so calls in one sandbox agree and tests can read the same token.
 */
package com.telsaria.taxi.mobile.driver.testing

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID

/** Google's push service, which the test device can't reach: it registers the device and hands back its token. */
@Implements(FirebaseMessaging::class)
class ShadowFirebaseMessaging {

    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(token)

    companion object {
        val token = "push-" + UUID.randomUUID()
    }
}
