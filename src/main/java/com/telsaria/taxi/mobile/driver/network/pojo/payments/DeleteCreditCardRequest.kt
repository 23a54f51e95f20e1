/*
 * Holds a single non-null UUID under the field name id.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.payments

import java.util.UUID

data class DeleteCreditCardRequest(val id: UUID)
