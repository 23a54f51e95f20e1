// Stand-in for Square's Point of Sale SDK for Android: the currencies of the countries Square takes cards in.
package com.squareup.sdk.pos;

public enum CurrencyCode { AUD, CAD, EUR, GBP, JPY, USD }
