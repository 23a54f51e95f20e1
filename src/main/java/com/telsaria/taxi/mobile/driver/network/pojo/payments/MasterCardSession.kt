/*
 * Nests four mutable, non-null strings under a single session field.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.payments

data class MasterCardSession(val session: Session) {
    data class Session(var id:String, var gatewayUrl:String, var merchantId:String, var apiVersion: String)
}
