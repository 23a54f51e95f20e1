// Stand-in for SumUp's Android reader SDK: login and checkout run on the SDK's own screen (SumUpActivity), which
// answers the calling activity with SumUp's result code and message in the result's extras.
package com.sumup.merchant.reader.api;

import android.app.Activity;

public final class SumUpAPI {
    /** The merchant logged in, or null. */
    static SumUpLogin merchant;

    private SumUpAPI() {}

    public static final class Response {
        public static final String RESULT_CODE = "result_code";
        public static final String MESSAGE = "message";
        public static final String TX_CODE = "tx_code";

        public static final class ResultCode {
            public static final int SUCCESSFUL = 1;
            public static final int ERROR_TRANSACTION_FAILED = 2;
            public static final int ERROR_INVALID_TOKEN = 5;
            public static final int ERROR_NO_CONNECTIVITY = 6;
            public static final int ERROR_NOT_LOGGED_IN = 8;
            public static final int ERROR_INVALID_AFFILIATE_KEY = 10;
            public static final int ERROR_ALREADY_LOGGED_IN = 11;
        }
    }

    public static void openLoginActivity(Activity activity, SumUpLogin login, int requestCode) {
        activity.startActivityForResult(SumUpActivity.login(activity, login), requestCode);
    }

    public static void checkout(Activity activity, SumUpPayment payment, int requestCode) {
        activity.startActivityForResult(SumUpActivity.checkout(activity, payment), requestCode);
    }

    public static void logout() {
        merchant = null;
    }
}
