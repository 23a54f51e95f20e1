// Stand-in for the budiyev code-scanner DecodeCallback (the library is not served by any registry).
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
  void onDecoded(Result result);
}
