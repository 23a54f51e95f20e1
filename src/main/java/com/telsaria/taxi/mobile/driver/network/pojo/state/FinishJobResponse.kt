/*
 * Holds the finished job's number and an optional final price.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.db.data.FinalPrice

open class FinishJobResponse {
    var number: String
    /**
     * The setter is private, so outside code can read price but not assign it, and it starts as
     * null.
     */
    var price: FinalPrice? = null
        private set

    constructor(number: String){
        this.number = number
    }
}
