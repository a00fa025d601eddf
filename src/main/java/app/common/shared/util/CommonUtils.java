package app.common.shared.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Helpers for the request filters (JSON conditions) and for subscription end dates.
 */
public final class CommonUtils {

    // {k1: v1, k2: v2}
    public static JSONObject createCondition(String k1, String v1, String k2, String v2) throws JSONException {
        JSONObject condition = new JSONObject();
        condition.put(k1, v1);
        condition.put(k2, v2);
        return condition;
    }

    /**
     * Adds previous to conditions and returns a new condition built from the value/name pairs
     * that follow, e.g. {key: "scheduled", condition: "=", value: "0"}.
     */
    public static JSONObject createConditionAndAdd(JSONArray conditions, JSONObject previous, String keyValue, String keyName,
                                                   String conditionValue, String conditionName, String valueValue,
                                                   String valueName, String name, String value) throws JSONException {
        conditions.put(previous);
        JSONObject condition = new JSONObject();
        condition.put(keyName, keyValue);
        condition.put(conditionName, conditionValue);
        condition.put(valueName, valueValue);
        condition.put(name, value);
        return condition;
    }

    // Sets field to base plus the number in digits; Calendar rolls values past a field's end over.
    public static void addPeriod(String digits, int base, Calendar calendar, int field) {
        calendar.set(field, base + Integer.parseInt(digits));
    }
}
