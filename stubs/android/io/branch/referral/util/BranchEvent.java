// Stands in for the Branch SDK's BranchEvent: logged events are kept in memory, never sent.
package io.branch.referral.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BranchEvent {

    private static final List<JSONObject> logged = new ArrayList<>();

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
        synchronized (logged) {
            logged.add(event);
        }
        return true;
    }

    /** The events logged so far, oldest first, as {name, customer_event_alias, description, custom_data}. */
    public static List<JSONObject> getLoggedEvents() {
        synchronized (logged) {
            return new ArrayList<>(logged);
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
