// Stand-in for SumUp's Android reader SDK: its login and checkout screen. A login keeps the merchant's affiliate key
// and access token. A checkout has the card reader (a device: it reads a card that pays) take the payment, and books
// it with SumUp's service under the merchant's token; the service keeps it for the merchant's back end, which finds it
// by the payment's foreign transaction id. The service's address is the system property sumup.api.url (a test points
// it at its stand-in), else SumUp's own.
package com.sumup.merchant.reader.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.sumup.merchant.reader.api.SumUpAPI.Response;
import com.sumup.merchant.reader.api.SumUpAPI.Response.ResultCode;
import org.json.JSONObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public final class SumUpActivity extends Activity {
    private static final String MODE = "mode", AFFILIATE_KEY = "affiliateKey", ACCESS_TOKEN = "accessToken",
            TOTAL = "total", CURRENCY = "currency", TITLE = "title", FOREIGN_ID = "foreignTransactionId";

    static Intent login(Context context, SumUpLogin login) {
        return new Intent(context, SumUpActivity.class).putExtra(MODE, "login")
                .putExtra(AFFILIATE_KEY, login.affiliateKey).putExtra(ACCESS_TOKEN, login.accessToken);
    }

    static Intent checkout(Context context, SumUpPayment payment) {
        return new Intent(context, SumUpActivity.class).putExtra(MODE, "checkout")
                .putExtra(TOTAL, payment.total.toPlainString()).putExtra(CURRENCY, payment.currency.name())
                .putExtra(TITLE, payment.title).putExtra(FOREIGN_ID, payment.foreignTransactionId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        if (SumUpState.context == null) throw new IllegalStateException("SumUpState.init was not called");
        if ("login".equals(getIntent().getStringExtra(MODE))) logIn();
        else new Thread(this::takePayment, "sumup-checkout").start();
    }

    private void logIn() {
        String key = getIntent().getStringExtra(AFFILIATE_KEY), token = getIntent().getStringExtra(ACCESS_TOKEN);
        // A login without an access token fails with ERROR_INVALID_TOKEN in this stub, unlike
        // SumUp's SDK, which then shows its own login screen for the merchant's credentials.
        if (SumUpAPI.merchant != null) answer(ResultCode.ERROR_ALREADY_LOGGED_IN, "A merchant is logged in", null);
        else if (key == null || key.isEmpty()) answer(ResultCode.ERROR_INVALID_AFFILIATE_KEY, "Invalid affiliate key", null);
        else if (token == null || token.isEmpty()) answer(ResultCode.ERROR_INVALID_TOKEN, "Invalid access token", null);
        else {
            SumUpAPI.merchant = SumUpLogin.builder(key).accessToken(token).build();
            answer(ResultCode.SUCCESSFUL, "Logged in", null);
        }
    }

    /** The reader has read the card; SumUp's service books the payment. */
    private void takePayment() {
        // Checkout here shows no screen and talks to no card reader: the activity finishes with
        // the service's answer alone, unlike SumUp's SDK, whose checkout screens take the merchant
        // through the reader and the card before answering.
        SumUpLogin merchant = SumUpAPI.merchant;
        if (merchant == null) {
            answer(ResultCode.ERROR_NOT_LOGGED_IN, "Not logged in", null);
            return;
        }
        Intent in = getIntent();
        try {
            JSONObject request = new JSONObject().put("token", merchant.accessToken).put("amount", in.getStringExtra(TOTAL))
                    .put("currency", in.getStringExtra(CURRENCY)).put("title", in.getStringExtra(TITLE))
                    .put("foreignTransactionId", in.getStringExtra(FOREIGN_ID));
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sumup.api.url", "https://api.sumup.com") + "/transactions").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            if (status == 200) {
                String reply;
                try (InputStream body = c.getInputStream()) {
                    reply = new Scanner(body, "UTF-8").useDelimiter("\\A").next();
                }
                answer(ResultCode.SUCCESSFUL, "Transaction successful", new JSONObject(reply).getString("transactionCode"));
            } else if (status == 401) {
                SumUpAPI.merchant = null;
                answer(ResultCode.ERROR_INVALID_TOKEN, "Invalid access token", null);
            } else {
                answer(ResultCode.ERROR_TRANSACTION_FAILED, "Transaction failed (" + status + ")", null);
            }
        } catch (IOException | org.json.JSONException e) {
            answer(ResultCode.ERROR_NO_CONNECTIVITY, "No connection to SumUp: " + e.getMessage(), null);
        }
    }

    private void answer(int code, String message, String transactionCode) {
        runOnUiThread(() -> {
            setResult(code, new Intent().putExtra(Response.RESULT_CODE, code).putExtra(Response.MESSAGE, message)
                    .putExtra(Response.TX_CODE, transactionCode));
            finish();
        });
    }
}
