/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixmeno.wifispot.utils;

public class PacketsWifi {
}
