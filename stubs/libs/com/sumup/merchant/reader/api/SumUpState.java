// Stand-in for SumUp's Android reader SDK (com.sumup:merchant-sdk, which only SumUp's own repository serves): the SDK
// is set up once, from the application, before any login or checkout.
package com.sumup.merchant.reader.api;

import android.content.Context;

public final class SumUpState {
    static Context context;

    private SumUpState() {}

    public static void init(Context context) {
        SumUpState.context = context.getApplicationContext();
    }
}
