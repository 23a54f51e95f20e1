// Stand-in for Square's Point of Sale SDK for Android (com.squareup.sdk:point-of-sale-sdk, which Maven Central does
// not serve): a client that asks the Square Point of Sale app (package com.squareup, another app) to take a charge,
// with the charge intent of the Point of Sale API, and reads its answer.
package com.squareup.sdk.pos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class PosSdk {
    static final String POINT_OF_SALE_PACKAGE = "com.squareup";
    static final String ACTION_CHARGE = "com.squareup.pos.action.CHARGE";
    static final String EXTRA_CLIENT_ID = "com.squareup.pos.CLIENT_ID";
    static final String EXTRA_TOTAL_AMOUNT = "com.squareup.pos.TOTAL_AMOUNT";
    static final String EXTRA_CURRENCY_CODE = "com.squareup.pos.CURRENCY_CODE";
    static final String EXTRA_NOTE = "com.squareup.pos.NOTE";
    static final String EXTRA_REQUEST_METADATA = "com.squareup.pos.REQUEST_METADATA";
    static final String RESULT_SERVER_TRANSACTION_ID = "com.squareup.pos.SERVER_TRANSACTION_ID";
    static final String RESULT_CLIENT_TRANSACTION_ID = "com.squareup.pos.CLIENT_TRANSACTION_ID";
    static final String RESULT_REQUEST_METADATA = "com.squareup.pos.RESULT_REQUEST_METADATA";
    static final String RESULT_ERROR_CODE = "com.squareup.pos.ERROR_CODE";
    static final String RESULT_ERROR_DESCRIPTION = "com.squareup.pos.ERROR_DESCRIPTION";

    private PosSdk() {}

    public static PosClient createClient(Context context, String clientId) {
        Context app = context.getApplicationContext();
        return new PosClient() {
            @Override
            public Intent createChargeIntent(ChargeRequest request) {
                if (!isPointOfSaleInstalled()) throw new ActivityNotFoundException("Square Point of Sale is not installed");
                return new Intent(ACTION_CHARGE).setPackage(POINT_OF_SALE_PACKAGE)
                        .putExtra(EXTRA_CLIENT_ID, clientId)
                        .putExtra(EXTRA_TOTAL_AMOUNT, request.totalAmount)
                        .putExtra(EXTRA_CURRENCY_CODE, request.currencyCode.name())
                        .putExtra(EXTRA_NOTE, request.note)
                        .putExtra(EXTRA_REQUEST_METADATA, request.requestMetadata);
            }

            @Override
            public boolean isPointOfSaleInstalled() {
                return !app.getPackageManager().queryIntentActivities(new Intent(ACTION_CHARGE).setPackage(POINT_OF_SALE_PACKAGE), 0).isEmpty();
            }

            @Override
            public ChargeRequest.Success parseChargeSuccess(Intent data) {
                return new ChargeRequest.Success(data.getStringExtra(RESULT_CLIENT_TRANSACTION_ID),
                        data.getStringExtra(RESULT_SERVER_TRANSACTION_ID), data.getStringExtra(RESULT_REQUEST_METADATA));
            }

            @Override
            public ChargeRequest.Error parseChargeError(Intent data) {
                return new ChargeRequest.Error(ChargeRequest.ErrorCode.parse(data.getStringExtra(RESULT_ERROR_CODE)),
                        data.getStringExtra(RESULT_ERROR_DESCRIPTION), data.getStringExtra(RESULT_REQUEST_METADATA));
            }
        };
    }
}
