/*
 * Pairs a file name with its text content as one value.
 */
package com.telsaria.taxi.mobile.driver.db.data

data class Document(
    val fileName: String,
    val content: String
) {
}
