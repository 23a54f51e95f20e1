/*
 * Mutable pair of Double fields lt and ln, each 0.0 by default.
 */
package com.telsaria.taxi.mobile.driver.network.pojo

class Vertex(var lt: Double = 0.0, var ln: Double = 0.0)
