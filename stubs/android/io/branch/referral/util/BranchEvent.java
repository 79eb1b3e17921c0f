// Stands in for the Branch SDK's BranchEvent: logged events are recorded in the log, never sent.
package io.branch.referral.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchEvent {

    private final JSONObject event = new JSONObject();
    private final JSONObject customData = new JSONObject();

    public BranchEvent(BRANCH_STANDARD_EVENT standardEvent) {
        this(standardEvent.getName());
    }

    public BranchEvent(String eventName) {
        put(event, "name", eventName);
        put(event, "custom_data", customData);
    }

    public BranchEvent setCustomerEventAlias(String alias) {
        put(event, "customer_event_alias", alias);
        return this;
    }

    public BranchEvent setDescription(String description) {
        put(event, "description", description);
        return this;
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        put(customData, key, value);
        return this;
    }

    public boolean logEvent(Context context) {
        Log.d("BranchSDK", "logEvent " + event);
        return true;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
