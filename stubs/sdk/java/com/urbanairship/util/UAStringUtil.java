// Stand-in for the Urban Airship string helper.
package com.urbanairship.util;

public class UAStringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
