// Stand-in for the Facebook Android SDK 3 enum of the same name.
package com.facebook;

public enum HttpMethod {
    GET
}
