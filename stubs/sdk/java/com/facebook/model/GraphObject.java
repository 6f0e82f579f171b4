// Stand-in for the Facebook Android SDK 3 interface of the same name.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();
}
