/*
 * Keeps the app's persistent flags, counters, strings and Gson-serialised model collections in one
 * private SharedPreferences file, which each static accessor opens by name on every call. Most
 * readers fall back to false, 0, "" or null when the context is null, the key is absent or the
 * read throws. Most writers swallow their exceptions, so a failed write is silent. Collections are
 * stored as a JSON string under a key and rebuilt with a TypeToken for their generic type. A few
 * methods turn stored values into decisions: the two popup schedulers use isIntervalElapsed and
 * saveIntervalTimestamp, isExpiryPromptDue limits the expiry prompt, and resetPrefs wipes the file
 * but keeps the home-seen flag.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telbeno.wac.model.currency.Currency;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.model.workplace.Workplace;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.tracking.TrackedLocation;
import com.google.gson.reflect.TypeToken;

/**
 * Holds no instance state: every member is static, callers pass a Context on each call, and the
 * only fields are key strings for flags that PrefKeys does not define.
 */
public class AppPreferences {

    /**
     * Locally defined keys. COUNT backs setCount/getCount, IN_STATUS is written by setInStatus,
     * BREAK_STARTED backs the break pair and IS_PAYSLIP_UPDATE_SHOWN the payslip-update pair.
     * Renaming any of them orphans values already on the device.
     */
    private static final String COUNT = "count";
    private static final String IN_STATUS = "wac_in_status";
    private static final String BREAK_STARTED = "wac_break_started";

    private static final String IS_PAYSLIP_UPDATE_SHOWN = "is_payslip_update_shown";

    // session token
    public static void setSessionToken(Context context, String token) {
        // There is no null-context guard, so a null context raises NullPointerException inside the
        // try; it is printed and nothing is stored.
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            editor.putString(PrefKeys.SESSION_TOKEN_KEY, token);
            // commit writes to disk synchronously, so the token is persisted before this returns.
            // Its boolean result is ignored, so a failed disk write goes unreported.
            editor.commit();
        }catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
        }catch (Exception e){
            System.out.print("Caught the Exception");
        }
    }
    public static String getSessionToken(Context context) {
        // Stays null when no token was stored, when the context is null, or when the read throws,
        // so callers must treat null as "not signed in".
        String tokenValue = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    "wac_shared_pref_demo_", Context.MODE_PRIVATE);
            tokenValue = prefs.getString(PrefKeys.SESSION_TOKEN_KEY, null);
        }catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
        }catch (Exception e){
            System.out.print("Caught the Exception");
        }
        return tokenValue;
    }

    /**
     * Stores the flag with apply; this class holds no matching reader, so the key is only
     * meaningful to code that reads AUTO_LOGOUT directly.
     */
    public static void setAutoLogout(Context context, boolean autoLogout) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.AUTO_LOGOUT, autoLogout);
                // apply updates the in-memory copy at once and writes to disk in the background,
                // so a later read in this process sees the value even before the file write
                // finishes.
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Uses the RECORDING_LIST_ITEM key, which is separate from RECORDING_TIMER behind
     * setIsRecordingTimer/isTimerRunning, so the two recording flags can disagree.
     */
    public static void setRecording(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.RECORDING_LIST_ITEM, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isRecording(Context context) {
        // The false default covers three cases: a null context, a key that was never written, and
        // an exception while reading.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);

                value = prefs.getBoolean(PrefKeys.RECORDING_LIST_ITEM, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Pairs with isBackgroundLocationActive below; a value written with a null context is dropped
     * without any signal.
     */
    public static void setBackgroundLocationActive(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.BACKGROUND_LOCATION_ACTIVE, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isBackgroundLocationActive(Context context) {
        // Reports false until setBackgroundLocationActive(context, true) has run, and after
        // resetPrefs clears the file.
        boolean backgroundLocationActive = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE);
                backgroundLocationActive = prefs.getBoolean(PrefKeys.BACKGROUND_LOCATION_ACTIVE, false);
            } catch (Exception ignored) {
            }
        }
        return backgroundLocationActive;
    }

    /**
     * imageName is used as the preference key, so several lists coexist under different names and
     * saving under an existing name replaces that list. A null list is serialised by Gson as the
     * text null, which getBreakList reads back as null.
     */
    public static void saveBreakList(Context context, String imageName, ArrayList<TrackedLocation> bitmap) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            Gson gson = new Gson();
            // Gson walks the list with reflection and writes each TrackedLocation's fields into
            // one JSON array string.
            String data = gson.toJson(bitmap);
            editor.putString(imageName, data);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

    }

    /**
     * Must be called with the same key string that saveBreakList used; an unknown key yields null
     * rather than an empty list.
     */
    public static ArrayList<TrackedLocation> getBreakList(Context context, String imageName) {

        Gson gson = new Gson();
        ArrayList<TrackedLocation> data = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    "wac_shared_pref_demo_", Context.MODE_PRIVATE);


            // A missing key gives null here, and Gson's fromJson returns null for null input, so
            // the method returns null without throwing.
            String json = prefs.getString(imageName, null);
            // The anonymous TypeToken subclass keeps the generic element type at runtime; without
            // it Gson would build generic map objects instead of TrackedLocation instances.
            Type type = new TypeToken<ArrayList<TrackedLocation>>() {
            }.getType();
            // Malformed JSON throws a Gson parse exception, which the general catch prints,
            // leaving data null.
            data = gson.fromJson(json, type);

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
        return data;
    }

    /**
     * The map's String keys become JSON object names, so any key string round-trips unchanged;
     * saving under an existing imageName replaces the whole map rather than merging into it.
     */
    public static void saveWorkplaceMap(Context context, String imageName, HashMap<String, Workplace> bitmap) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            Gson gson = new Gson();
            String data = gson.toJson(bitmap);
            editor.putString(imageName, data);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

    }

    /**
     * Returns null both for an absent key and for JSON that fails to parse, so null does not by
     * itself mean nothing was saved.
     */
    public static HashMap<String, Workplace> getWorkplaceMap(Context context, String imageName) {

        Gson gson = new Gson();
        HashMap<String, Workplace> data = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    "wac_shared_pref_demo_", Context.MODE_PRIVATE);


            String json = prefs.getString(imageName, null);
            // The TypeToken fixes both type arguments, so values are rebuilt as Workplace objects
            // and keys stay Strings.
            Type type = new TypeToken<HashMap<String, Workplace>>() {
            }.getType();
            data = gson.fromJson(json, type);

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
        return data;
    }

    /**
     * Written under the caller's key; getPaySlips must be given the same key to read the map back.
     */
    public static void saveUserPaySlips(Context context, String imageName, HashMap<String, PaySlip> bitmap) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            Gson gson = new Gson();
            String data = gson.toJson(bitmap);
            editor.putString(imageName, data);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

    }

    /**
     * Returns the map stored by saveUserPaySlips under imageName, null when absent or unparseable.
     */
    public static HashMap<String, PaySlip> getPaySlips(Context context, String imageName) {

        Gson gson = new Gson();
        HashMap<String, PaySlip> data = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    "wac_shared_pref_demo_", Context.MODE_PRIVATE);


            String json = prefs.getString(imageName, null);
            // The full HashMap<String, PaySlip> type is needed for Gson to rebuild PaySlip values
            // rather than untyped maps.
            Type type = new TypeToken<HashMap<String, PaySlip>>() {
            }.getType();
            data = gson.fromJson(json, type);

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
        return data;
    }

    /**
     * Erases every key in the file, including the session token, cached JSON and popup timestamps,
     * then puts back only the home-seen flag. A null context fails at getSharedPreferences and
     * nothing is cleared.
     */
    public static void resetPrefs(Context context) {

        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    "wac_shared_pref_demo_", Context.MODE_PRIVATE);
            // the home-seen flag survives the reset
            boolean homeSeen = isHomeSeen(context);

            Boolean bool = homeSeen ? Boolean.TRUE : Boolean.FALSE;

            SharedPreferences.Editor editor = prefs.edit();
            // clear on the editor drops every key; puts made on this same editor would be applied
            // after the clear, but none are made here.
            editor.clear();
            editor.apply();
            // setHomeSeen opens its own editor; because apply updates memory synchronously, this
            // put lands after the clear. If homeSeen was false, an explicit false is written,
            // which reads the same as an absent key.
            setHomeSeen(context, bool);
            // A null string removes the EXPIRY_DATE key, so the next isExpiryPromptDue that passes
            // its membership check takes the first-time branch.
            saveExpiryDate(context, null);

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

    }

    /**
     * Guards against a null context and ignores any exception, so the call never throws.
     */
    public static void setSessionActive(Context context, boolean sessionStaus) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.SESSION_ACTIVE, sessionStaus);
                editor.apply();
                editor.commit();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Defaults to false, so an unwritten flag counts as no active session.
     */
    public static boolean isSessionActive(Context context) {
        boolean isActive = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isActive = prefs.getBoolean(PrefKeys.SESSION_ACTIVE, false);
            } catch (Exception e) {
            }
        }
        return isActive;
    }

    /**
     * Removes any key, typed or not, from the shared file; removing a key that is absent changes
     * nothing. commit makes the removal synchronous.
     */
    public static void removePref(Context context, String key) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            editor.remove(key);
            editor.commit();
        }  catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    /**
     * A null context skips the write; any exception is caught and discarded.
     */
    public static void setTrialStarted(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.TRIAL_STARTED, value);
                editor.apply();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public static boolean isTrialStarted(Context context) {
        // Despite the local variable's name, this reads TRIAL_STARTED and returns false until it
        // has been set.
        boolean timerRunning = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);

                timerRunning = prefs.getBoolean(PrefKeys.TRIAL_STARTED, false);
            } catch (Exception ignored) {
            }
        }
        return timerRunning;
    }

    /**
     * Stores the count exactly as passed; counting a launch means reading getAppOpenCount and
     * saving that value plus one, for example 2 read and 3 saved.
     */
    public static void saveAppOpenCount(Context context, int count) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            editor.putInt("app_open_count", count);
            // commit rather than apply, so the new count is on disk before the method returns.
            editor.commit();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    public static int getAppOpenCount(Context context) {
        // Returns 0 both when nothing was saved and when the context is null, which makes a first
        // launch and a failed read look alike.
        int appOpenCount = 0;
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    "wac_shared_pref_demo_", Context.MODE_PRIVATE);
            appOpenCount = prefs.getInt("app_open_count", 0);
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
        return appOpenCount;
    }

    /**
     * Kept under its own key, separate from app_open_count, so the two counters advance
     * independently.
     */
    public static void saveExtraTrialAppOpenCount(Context context, int count) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            editor.putInt("extra_trial_app_open_count", count);
            editor.commit();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    public static int getExtraTrialAppOpenCount(Context context) {
        // Defaults to 0 when unset or unreadable.
        int appOpenCount = 0;
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    "wac_shared_pref_demo_", Context.MODE_PRIVATE);
            appOpenCount = prefs.getInt("extra_trial_app_open_count", 0);
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
        return appOpenCount;
    }

    /**
     * The whole response object is stored as one JSON string; every save replaces the previous
     * copy.
     */
    public static void saveStaticData(Context context, StaticDataResponse staticData) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            Gson gson = new Gson();
            String data = gson.toJson(staticData);
            editor.putString(PrefKeys.STATIC_DATA, data);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    public static StaticDataResponse getStaticData(Context context) {
        Gson gson = new Gson();
        // Stays null when nothing was cached or the cached JSON no longer matches the class's
        // fields closely enough to parse.
        StaticDataResponse data = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    "wac_shared_pref_demo_",
                    Context.MODE_PRIVATE);
            String json = prefs.getString(PrefKeys.STATIC_DATA, null);
            // For a non-generic class this TypeToken is equivalent to passing
            // StaticDataResponse.class.
            Type type = new TypeToken<StaticDataResponse>() {
            }.getType();
            data = gson.fromJson(json, type);

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
        return data;
    }

    /**
     * Values are flattened with their toString, so getBulkImportData hands them back as Strings. A
     * null map throws inside the try and nothing is written.
     */
    public static void saveBulkImportData(Context context, Map<String, Object> bulkImportData) {
        if (context != null) {
            try {
                // stored as "key=value" pairs joined by commas
                String str = bulkImportData.entrySet()
                        .stream()
                        .map(entry -> entry.getKey() + "=" + entry.getValue())
                        .collect(Collectors.joining(","));
                // For a map holding count 3 and type csv the stored text is count=3,type=csv, in
                // the HashMap's iteration order, which carries no meaning.
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putString("bulk_import_notification_data", str);
                editor.apply();
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Returns null when the context is null, when nothing was stored, or when the stored text
     * cannot be split back into key=value pairs.
     */
    public static Map<String, Object> getBulkImportData(Context context) {
        Map<String, Object> bulkImportData = null;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_",
                        Context.MODE_PRIVATE);
                // The empty-string default lets TextUtils.isEmpty treat a missing key and an empty
                // map the same, both ending in null.
                String json = prefs.getString("bulk_import_notification_data", "");
                if (!TextUtils.isEmpty(json)) {
                    // Each comma-separated piece is split on = and its first two parts kept:
                    // count=3,type=csv gives count to "3" and type to "csv". A piece with no = or
                    // with an empty value such as type= leaves parts[1] out of range; a repeated
                    // key makes toMap throw. Either exception is swallowed and the method returns
                    // null. In a=b=c the trailing c is dropped.
                    bulkImportData = Arrays.stream(json.split(","))
                            .map(entry -> entry.split("="))
                            .collect(Collectors.toMap(parts -> parts[0], parts -> parts[1]));
                }
            } catch (Exception ignored) {
            }
        }

        return bulkImportData;
    }

    /**
     * isExpiryPromptDue writes Date.toString() text here and parses it back with a pattern
     * matching that layout, so other callers should store the same layout. A null date removes the
     * key.
     */
    public static void saveExpiryDate(Context context, String expiryDate) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putString(PrefKeys.EXPIRY_DATE, expiryDate);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Private: outside code goes through isExpiryPromptDue, which owns the format of this value.
     */
    private static String getExpiryDate(Context context) {
        String date = null;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_",
                        Context.MODE_PRIVATE);
                date = prefs.getString(PrefKeys.EXPIRY_DATE, null);
            } catch (Exception ignored) {
            }
        }
        return date;
    }

    /**
     * Returns true at most once in any window of more than four whole days while background sync
     * is off and the stored membership equals expired in any letter case. Each true result also
     * restamps the expiry date with the current time, so the next prompt is counted from now.
     */
    public static boolean isExpiryPromptDue(Context context) {
        boolean promptDue = false;
        // Both conditions must hold. With background sync on, or with any other membership value,
        // the method returns false and stores nothing.
        if (!isBackgroundSyncOn(context) && getStringValue(context, PrefKeys.MEMBERSHIP).equalsIgnoreCase(
                "expired")) {
            // The first time the conditions hold there is no stamp yet, so the prompt is due at
            // once and now becomes the reference date.
            if (getExpiryDate(context) == null) {
                saveExpiryDate(context, new Date().toString());
                promptDue = true;
            } else {
                String dateStr = getExpiryDate(context);
                // The pattern mirrors Date.toString(), for example Mon Jan 06 14:30:00 GMT 2025,
                // and Locale.ENGLISH matches its English day and month names on any device locale.
                DateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH);
                Date date = null;
                try {
                    date = format.parse(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date current = new Date();
                // The stored date lies in the past, so diff is negative; Math.abs below turns it
                // into an elapsed span.
                long diff = date.getTime() - current.getTime();
                // TimeUnit truncates toward zero, so 4 days 23 hours counts as 4. A stamp 6 days
                // old gives 6, which is over 4 and prompts; a stamp 4 days 23 hours old gives 4
                // and does not.
                int diffDays = (int) Math.abs(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                if (diffDays > 4) {
                    promptDue = true;
                    // Restamping only when the prompt fires keeps the window anchored to the last
                    // prompt rather than to the last check.
                    saveExpiryDate(context, new Date().toString());
                }
            }
        }
        return promptDue;
    }

    /**
     * Read back by isOfflineMode. A null context skips the write without an error.
     */
    public static void setOfflineMode(Context context, boolean status) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.OFFLINE_MODE, status);
                editor.apply();
                editor.commit();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Read by isExpiryPromptDue, which suppresses the expiry prompt while this is on, and by
     * isSyncRequired, which reports a sync only while this is on.
     */
    public static void setBackgroundSyncOn(Context context, boolean status) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.BACKGROUND_SYNC_ON, status);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isBackgroundSyncOn(Context context) {
        // Defaults to false, and that default lets isExpiryPromptDue proceed and makes
        // isSyncRequired report false.
        boolean isActive = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isActive = prefs.getBoolean(PrefKeys.BACKGROUND_SYNC_ON, false);
            } catch (Exception e) {
            }
        }
        return isActive;
    }

    /**
     * Stored under NOTIFICATIONS_PENDING; this flag is independent of NOTIFICATION_ENABLED and
     * set_Notify.
     */
    public static void setNotificationsPending(Context context, boolean status) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.NOTIFICATIONS_PENDING, status);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isNotificationsPending(Context context) {
        // False when unset, when the context is null, or when the read fails.
        boolean isActive = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isActive = prefs.getBoolean(PrefKeys.NOTIFICATIONS_PENDING, false);
            } catch (Exception e) {
            }
        }
        return isActive;
    }

    /**
     * Persists the geofence flag so it survives process restarts; the value is visible at once in
     * memory through apply.
     */
    public static void setGeofenceActive(Context context, boolean status) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.GEOFENCE_ACTIVE, status);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isGeofenceActive(Context context) {
        // Defaults to false, so an unset flag counts as no geofence active.
        boolean isActive = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isActive = prefs.getBoolean(PrefKeys.GEOFENCE_ACTIVE, false);
            } catch (Exception e) {
            }
        }
        return isActive;
    }

    /**
     * LOCATION_ACTIVE is a separate key from LOCATION_ENABLED, set_Location and locationTracking;
     * each has its own writer here.
     */
    public static void setLocationActive(Context context, boolean locationActive) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.LOCATION_ACTIVE, locationActive);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isLocationActive(Context context) {
        // Returns false until setLocationActive stores true.
        boolean isActive = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isActive = prefs.getBoolean(PrefKeys.LOCATION_ACTIVE, false);
            } catch (Exception e) {
            }
        }
        return isActive;
    }

    /**
     * Written under LOCATION_ENABLED and read only by isLocationEnabled in this class.
     */
    public static void setLocationEnabled(Context context, boolean locationEnabled) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.LOCATION_ENABLED, locationEnabled);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isLocationEnabled(Context context) {
        // Defaults to false when the key is missing or the context is null.
        boolean isActive = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isActive = prefs.getBoolean(PrefKeys.LOCATION_ENABLED, false);
            } catch (Exception e) {
            }
        }
        return isActive;
    }



    /**
     * Uses SYNC_PENDING_ON, which differs from PENDING_SYNC behind setSyncRequired/isSyncRequired
     * and from PENDING behind setPending; the three do not share state.
     */
    public static void setSyncPending(Context context, boolean syncPending) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.SYNC_PENDING_ON, syncPending);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isSyncPending(Context context) {
       // Reads SYNC_PENDING_ON alone, without the background-sync condition that isSyncRequired
       // adds.
       boolean isActive = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isActive = prefs.getBoolean(PrefKeys.SYNC_PENDING_ON, false);
            } catch (Exception ignored) {
            }
        }
        return isActive;
    }

    /**
     * A null context skips the write; exceptions are ignored.
     */
    public static void setDataSynced(Context context, boolean dataSynced) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.DATA_SYNCED, dataSynced);
                editor.apply();
                editor.commit();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Has no null-context check, but a null context throws inside the try and the catch returns
     * the same false default the other readers give.
     */
    public static boolean isDataSynced(Context context) {
       boolean isActive = false;
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    "wac_shared_pref_demo_", Context.MODE_PRIVATE);
            isActive = prefs.getBoolean(PrefKeys.DATA_SYNCED, false);
        } catch (Exception ignored) {
        }
        return isActive;
    }

    /**
     * Stores the biometric choice under BIOMETRIC_ENABLED with apply.
     */
    public static void setBiometricEnabled(Context context, boolean biometricEnabled) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.BIOMETRIC_ENABLED, biometricEnabled);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Besides its own getter, this flag gates shouldShowBackgroundLocationPopup: once true, that
     * scheduler always returns false.
     */
    public static void setReminderShown(Context context, boolean load) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.REMINDER_SHOWN, load);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isReminderShown(Context context) {
        // Defaults to false, which leaves the background-location popup schedule active.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.REMINDER_SHOWN, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Persists the rota-reviewed flag under ROTA_REVIEWED.
     */
    public static void setRotaReviewed(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.ROTA_REVIEWED, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isRotaReviewed(Context context) {
        // False until setRotaReviewed stores true, and again after resetPrefs.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.ROTA_REVIEWED, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Persists the timesheet-reviewed flag under TIMESHEET_REVIEWED.
     */
    public static void setTimesheetReviewed(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.TIMESHEET_REVIEWED, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isTimesheetReviewed(Context context) {
        // Defaults to false when unset or unreadable.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.TIMESHEET_REVIEWED, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Kept apart from IS_ROTA_LOADED behind setRotaLoaded, so a rota can be loaded without being
     * synced.
     */
    public static void setRotaSynced(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.ROTA_SYNCED, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isRotaSynced(Context context) {
        // False when unset, on a null context or on a read error.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.ROTA_SYNCED, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Persists the overlay flag under OVERLAY_SHOWN.
     */
    public static void setOverlayShown(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.OVERLAY_SHOWN, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isOverlayShown(Context context) {
        // Defaults to false, so an unrecorded overlay counts as not yet shown.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.OVERLAY_SHOWN, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Stored under PRIVACY_ACCEPTED, a separate key from TERMS_ACCEPTED.
     */
    public static void setPrivacyAccepted(Context context, boolean isAccepted) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.PRIVACY_ACCEPTED, isAccepted);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isPrivacyAccepted(Context context) {
        // Returns false until acceptance has been stored, including after resetPrefs clears the
        // file.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.PRIVACY_ACCEPTED, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }


    /**
     * Stored under the fixed WORKPLACES key, unlike saveWorkplaceMap which takes the key from its
     * caller; the list and the map are independent copies.
     */
    public static void saveWorkplaces(Context context, ArrayList<Workplace> saveList) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            Gson gson = new Gson();
            String data = gson.toJson(saveList);
            editor.putString(PrefKeys.WORKPLACES, data);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    public static ArrayList<Workplace> getWorkplaces(Context context) {
        Gson gson = new Gson();
        // Null when nothing was saved under WORKPLACES or the JSON fails to parse.
        ArrayList<Workplace> data = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_",
                    Context.MODE_PRIVATE);
            String json = prefs.getString(PrefKeys.WORKPLACES, null);
            // The TypeToken keeps ArrayList<Workplace> so elements come back as Workplace objects.
            Type type = new TypeToken<ArrayList<Workplace>>() {
            }.getType();
            data = gson.fromJson(json, type);
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

        return data;
    }

    /**
     * A null context skips the write.
     */
    public static void setIntroSeen(Context context, boolean introSeen) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.INTRO_SEEN, introSeen);
                editor.apply();
                editor.commit();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isIntroSeen(Context context) {
        // Defaults to false, so an unset flag counts as intro not yet seen.
        boolean introSeen = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                introSeen = prefs.getBoolean(PrefKeys.INTRO_SEEN, false);
            } catch (Exception e) {
            }
        }
        return introSeen;
    }

    /**
     * Stored under GUIDE_SHOWN_ONCE.
     */
    public static void setGuideShown(Context context, boolean guideShown) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.GUIDE_SHOWN_ONCE, guideShown);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isGuideShown(Context context) {
        // False when unset, when the context is null, or when the read fails.
        boolean guideShown = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                guideShown = prefs.getBoolean(PrefKeys.GUIDE_SHOWN_ONCE, false);
            } catch (Exception e) {
            }
        }
        return guideShown;
    }

    /**
     * resetPrefs reads this flag before clearing the file and writes it back afterwards, so it
     * survives a reset.
     */
    public static void setHomeSeen(Context context, boolean homeSeen) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.HOME_SEEN, homeSeen);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isHomeSeen(Context context) {
        // Returns false until setHomeSeen stores true.
        boolean homeSeen = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE);
                homeSeen = prefs.getBoolean(PrefKeys.HOME_SEEN, false);
            } catch (Exception e) {
            }
        }
        return homeSeen;
    }

    /**
     * shouldShowPopup reads POPUP_TIMESTAMP only to test for the -1 default, so any stored value,
     * even 0, keeps it off the first-launch branch; storing -1 puts it back on that branch.
     */
    public static void setLastPopupTime(Context context, long timestamp) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putLong(PrefKeys.POPUP_TIMESTAMP, timestamp);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes under PAYSLIP_NOTIFIED, the same key isShiftTrackingStarted reads.
     */
    public static void setShiftTrackingStarted(Context context, boolean trackingStarted) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.PAYSLIP_NOTIFIED, trackingStarted);
                editor.apply();
                editor.commit();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isShiftTrackingStarted(Context context) {
        // Reads PAYSLIP_NOTIFIED, the key setShiftTrackingStarted writes, and defaults to false.
        boolean trackingStarted = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                trackingStarted = prefs.getBoolean(PrefKeys.PAYSLIP_NOTIFIED, false);
            } catch (Exception e) {
            }
        }
        return trackingStarted;
    }

    /**
     * A null context skips the write.
     */
    public static void setAnnouncementSeen(Context context, boolean announcementSeen) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.ANNOUNCEMENT_SEEN, announcementSeen);
                editor.apply();
                editor.commit();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isAnnouncementSeen(Context context) {
        // Defaults to false when unset.
        boolean announcementSeen = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                announcementSeen = prefs.getBoolean(PrefKeys.ANNOUNCEMENT_SEEN, false);
            } catch (Exception e) {
            }
        }
        return announcementSeen;
    }

    /**
     * Stored as one JSON array under CURRENCY; each save replaces the whole list.
     */
    public static void saveCurrencies(Context context, ArrayList<Currency> currencyList) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            Gson gson = new Gson();
            String data = gson.toJson(currencyList);
            editor.putString(PrefKeys.CURRENCY, data);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    public static ArrayList<Currency> getCurrencies(Context context) {
        Gson gson = new Gson();
        // Stays null when no currencies were saved or the JSON fails to parse.
        ArrayList<Currency> currencyList = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_",
                    Context.MODE_PRIVATE);
            String json = prefs.getString(PrefKeys.CURRENCY, null);
            Type type = new TypeToken<ArrayList<Currency>>() {
            }.getType();
            currencyList = gson.fromJson(json, type);
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

        return currencyList;
    }

    public static boolean isPopupShown(Context context) {
        // Gate for shouldShowPopup: once POPUP_SHOWN is true, that scheduler returns false on
        // every call.
        boolean shown = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                shown = prefs.getBoolean(PrefKeys.POPUP_SHOWN, false);
            } catch (Exception e) {
            }
        }
        return shown;
    }

    /**
     * Shows the popup on the first call, again once 15 days have passed, and again once 30 days
     * have passed since the first call, then not for years. Example with first call on day 0: day
     * 0 true, day 14 false, day 15 true, day 29 false, day 30 true. A null context throws here,
     * unlike the guarded accessors.
     */
    public static boolean shouldShowPopup(Context context) {

        boolean shouldShow = false;
        SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE);
        if (!isPopupShown(context)) {
            // -1 is the "never scheduled" default; setLastPopupTime is only called on the
            // first-launch branch, so after that this value is only compared with -1.
            long lastPpupTimestamp = prefs.getLong(PrefKeys.POPUP_TIMESTAMP, -1L);
            if (lastPpupTimestamp == -1L) {
                setLastPopupTime(context, System.currentTimeMillis());
                // Both interval keys start from the same instant, so the 15-day and 30-day checks
                // below are measured from the first call.
                saveIntervalTimestamp(context,
                        1296000000L,
                        "last_15_days_popup_shown_timestamp",
                        true);
                saveIntervalTimestamp(context,
                        2592000000L,
                        "last_30_days_popup_shown_timestamp",
                        true);
//          Presently consider it as first launch and show popup = true
                shouldShow = true;
            } else {
                // The 15-day test runs first. Once it has fired, its key is pushed about 1,500
                // days ahead and stays false, so from then on only the 30-day test can fire.
                if (isIntervalElapsed(context, 1296000000L,
                        "last_15_days_popup_shown_timestamp")) {
//                  show popup and push the 15 day timestamp forward
                    saveIntervalTimestamp(context,
                            1296000000L,
                            "last_15_days_popup_shown_timestamp",
                            false);
//                  set should show = true;
                    shouldShow = true;
                } else if (isIntervalElapsed(context, 2592000000L,
                        "last_30_days_popup_shown_timestamp")) {
//                  show popup and push the 30 day timestamp forward
                    saveIntervalTimestamp(context,
                            2592000000L,
                            "last_30_days_popup_shown_timestamp",
                            false);
//                  set should show = true;
                    shouldShow = true;
                }
//              in all other cases return default shouldShow = false
            }
        }
        return shouldShow;
    }

    /**
     * shouldShowBackgroundLocationPopup reads BACKGROUND_POPUP_TIMESTAMP only to test for the -1
     * default.
     */
    public static void setLastBackgroundPopupTime(Context context, long timestamp) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putLong(PrefKeys.BACKGROUND_POPUP_TIMESTAMP, timestamp);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same 15-day and 30-day schedule as shouldShowPopup, but with its own keys and gated by
     * isReminderShown instead of isPopupShown, so the two popups advance independently. Example
     * with first call on day 0: true on day 0, day 15 and day 30, false in between. A null context
     * throws.
     */
    public static boolean shouldShowBackgroundLocationPopup(Context context) {

        boolean shouldShow = false;
        SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE);
        if (!isReminderShown(context)) {
            // -1 means this popup was never scheduled, which takes the first-launch branch.
            long lastPpupTimestamp = prefs.getLong(PrefKeys.BACKGROUND_POPUP_TIMESTAMP, -1L);
            if (lastPpupTimestamp == -1L) {
                setLastBackgroundPopupTime(context, System.currentTimeMillis());
                // Seeding both keys with now makes the 15-day and 30-day checks count from this
                // first showing.
                saveIntervalTimestamp(context,
                        1296000000L,
                        "last_15_days_background_location_popup_shown_timestamp",
                        true);
                saveIntervalTimestamp(context,
                        2592000000L,
                        "last_30_days_background_location_popup_shown_timestamp",
                        true);
//          Presently consider it as first launch and show popup = true
                shouldShow = true;
            } else {
                // Checked first, so at day 30 the 15-day rule has already been pushed ahead and
                // the 30-day rule fires instead.
                boolean can15DaysElapsed = isIntervalElapsed(context, 1296000000L,
                        "last_15_days_background_location_popup_shown_timestamp");
                if (can15DaysElapsed) {
//                  show popup and push the 15 day timestamp forward
                    saveIntervalTimestamp(context,
                            1296000000L,
                            "last_15_days_background_location_popup_shown_timestamp",
                            false);
//                  set should show = true;
                    shouldShow = true;
                } else if (isIntervalElapsed(context, 2592000000L,
                        "last_30_days_background_location_popup_shown_timestamp")) {
//                  show popup and push the 30 day timestamp forward
                    saveIntervalTimestamp(context,
                            2592000000L,
                            "last_30_days_background_location_popup_shown_timestamp",
                            false);
//                  set should show = true;
                    shouldShow = true;
                }
//              in all other cases return default shouldShow = false
            }
        }
        return shouldShow;
    }

    /**
     * @param context  used to get preferences
     * @param interval time interval in milliseconds
     * @param key      identifier for timestamp
     * @return whether the interval has passed since the stored timestamp
     */
    private static boolean isIntervalElapsed(Context context, long interval, String key) {
        // Unlike the public accessors there is no null check or try, so a null context throws to
        // the caller.
        boolean intervalElapsed = false;
        SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE);
        // A missing key reads as 0, so now minus 0 is far above any interval and an unseeded key
        // always counts as elapsed.
        long previousTimestamp = prefs.getLong(key, 0);
        long currentTimeStamp = System.currentTimeMillis();
        new Date(currentTimeStamp).toString();
        new Date(previousTimestamp).toString();
        // A stored time in the future gives a negative difference and false. Example for 15 days:
        // stored day 0, checked on day 15 exactly, 1,296,000,000 ms difference, elapsed.
        if ((currentTimeStamp - previousTimestamp) >= interval) {
//          elapsed difference from previous launch to current launch >= to interval time
            intervalElapsed = true;
        }
        return intervalElapsed;
    }


    /**
     * Sets the reference time that isIntervalElapsed compares against: with shouldAdd true the
     * interval counts from now; with false the stored time lies 100 intervals ahead.
     */
    private static void saveIntervalTimestamp(Context context, long interval, String key, boolean shouldAdd) {
        SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                .edit();
        long updatedTimestamp = 0L;
        if (shouldAdd) {
//          current time stamp
            updatedTimestamp = System.currentTimeMillis();
        } else {
//          current time plus a hundred times the interval
            updatedTimestamp = System.currentTimeMillis() + (interval * 100);
        }
        editor.putLong(key, updatedTimestamp);
        // apply makes the new timestamp visible to the next isIntervalElapsed call in this process
        // immediately.
        editor.apply();
    }

    /**
     * Stored under PROMO_SHOWN, separate from PROMO_DISMISSED, so a shown promo is not
     * automatically dismissed.
     */
    public static void setPromoShown(Context context, boolean promoShown) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.PROMO_SHOWN, promoShown);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isPromoShown(Context context) {
        // Defaults to false when unset.
        boolean promoShown = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                promoShown = prefs.getBoolean(PrefKeys.PROMO_SHOWN, false);
            } catch (Exception e) {
            }
        }
        return promoShown;
    }

    /**
     * Stored under PROMO_DISMISSED.
     */
    public static void setPromoDismissed(Context context, boolean promoDismissed) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.PROMO_DISMISSED, promoDismissed);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isPromoDismissed(Context context) {
        // Returns false until a dismissal has been stored.
        boolean dismissed = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                dismissed = prefs.getBoolean(PrefKeys.PROMO_DISMISSED, false);
            } catch (Exception e) {
            }
        }
        return dismissed;
    }

    public static boolean isDeviceRegistered(Context context) {
        // Defaults to false, so until registration is stored the device counts as unregistered.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.IS_DEVICE_REGISTERED, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * A null context skips the write.
     */
    public static void setDeviceRegistered(Context context, boolean isDeviceRegistered) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.IS_DEVICE_REGISTERED, isDeviceRegistered);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Storing true stops shouldShowPopup from ever returning true again; storing false lets its
     * interval schedule resume where it left off.
     */
    public static void setPopupShown(Context context, boolean promoShown) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.POPUP_SHOWN, promoShown);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isRotaLoaded(Context context) {
        // Reads IS_ROTA_LOADED; the local is named promoShown but holds the rota-loaded flag.
        boolean promoShown = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                promoShown = prefs.getBoolean(PrefKeys.IS_ROTA_LOADED, false);
            } catch (Exception e) {
            }
        }
        return promoShown;
    }

    /**
     * Writes IS_ROTA_LOADED with the value of the parameter named promoShown.
     */
    public static void setRotaLoaded(Context context, boolean promoShown) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.IS_ROTA_LOADED, promoShown);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Has no null guard; a null context throws inside the try, is printed, and nothing is stored.
     */
    public static void setTermsAccepted(Context context, boolean value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean(PrefKeys.TERMS_ACCEPTED, value);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

    }

    public static boolean isTermsAccepted(Context context) {
        // Defaults to false, so terms count as not accepted until stored.
        boolean accepted = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                accepted = prefs.getBoolean(PrefKeys.TERMS_ACCEPTED, false);
            } catch (Exception ignored) {
            }
        }
        return accepted;
    }

    /**
     * Stored under FIRST_LAUNCH.
     */
    public static void setFirstLaunch(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.FIRST_LAUNCH, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isFirstLaunch(Context context) {
        // An unset key reads as false, so the first-launch flag is true only after it has been
        // stored explicitly.
        boolean accepted = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                accepted = prefs.getBoolean(PrefKeys.FIRST_LAUNCH, false);
            } catch (Exception ignored) {
            }
        }
        return accepted;
    }

    /**
     * Stored under SKIP_LOGIN.
     */
    public static void setLoginSkipped(Context context, boolean result) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.SKIP_LOGIN, result);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isLoginSkipped(Context context) {
        // Defaults to false when unset or unreadable.
        boolean isSkiiped = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isSkiiped = prefs.getBoolean(PrefKeys.SKIP_LOGIN, false);
            } catch (Exception ignored) {
            }
        }
        return isSkiiped;
    }

    /**
     * Read back by isSubscribed; a null context skips the write.
     */
    public static void setSubscribed(Context context, boolean isSubscribed) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.SET_SUBSCRIBE, isSubscribed);
                editor.apply();
                editor.commit();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stored under COMPANY_LINKED.
     */
    public static void setCompanyLinked(Context context, boolean isLinked) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.COMPANY_LINKED, isLinked);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isCompanyLinked(Context context) {
        // Returns false until a link has been stored.
        boolean isLinked = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isLinked = prefs.getBoolean(PrefKeys.COMPANY_LINKED, false);
            } catch (Exception ignored) {
            }
        }
        return isLinked;
    }

    /**
     * Writes any string key in the shared file, so it can overwrite keys owned by the typed
     * setters; a null value removes the key.
     */
    public static void saveString(Context context, String key, String value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putString(key, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes any long key; getLongValue reads it back with a 0 default.
     */
    public static void saveLong(Context context, String key, long value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putLong(key, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Of the generic string readers this one defaults to null; getStringPref and getStringSafe
     * default to "". isExpiryPromptDue reads MEMBERSHIP through it.
     */
    public static String getStringValue(Context context, String key) {
        String status = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_",
                    Context.MODE_PRIVATE);
            status = prefs.getString(key, null);
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

        return status;
    }

    public static long getLongValue(Context context, String key) {
        // 0 when the key is unset, so a stored 0 and a missing value look the same.
        long value = 0L;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getLong(key, 0L);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Stored under LAST_OPENED_WORKPLACE, separate from SELECTED_WORKPLACE_ID.
     */
    public static void setLastOpenedWorkplace(Context context, String workplaceId) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putString(PrefKeys.LAST_OPENED_WORKPLACE, workplaceId);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static String getLastOpenedWorkplace(Context context) {
        // Defaults to "" rather than null, so callers can test with isEmpty.
        String status = "";
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                status = prefs.getString(PrefKeys.LAST_OPENED_WORKPLACE, "");
            } catch (Exception ignored) {
            }
        }
        return status;
    }



    /**
     * A null id removes the key, after which getSelectedWorkplaceId returns "".
     */
    public static void setSelectedWorkplaceId(Context context, String workplaceId) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putString(PrefKeys.SELECTED_WORKPLACE_ID, workplaceId);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static String getSelectedWorkplaceId(Context context) {
        // Defaults to "" when unset, on a null context or on a read error.
        String workplaceId = "";
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                workplaceId = prefs.getString(PrefKeys.SELECTED_WORKPLACE_ID, "");
            } catch (Exception ignored) {
            }
        }
        return workplaceId;
    }

    /**
     * Stored under TOKEN_VALID, independent of the token string kept by setSessionToken.
     */
    public static void setTokenValid(Context context, boolean isValid) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.TOKEN_VALID, isValid);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isTokenValid(Context context) {
        // Defaults to false, so a token counts as invalid until this is stored.
        boolean isValid = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isValid = prefs.getBoolean(PrefKeys.TOKEN_VALID, false);
            } catch (Exception ignored) {
            }
        }

        return isValid;
    }

    public static boolean isSyncInProgress(Context context) {
        // Defaults to false; the flag is persistent, so a true value stays true across restarts
        // until setSyncInProgress(false) runs.
        boolean inProgress = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                inProgress = prefs.getBoolean(PrefKeys.SYNC_IN_PROGRESS, false);
            } catch (Exception ignored) {
            }
        }
        return inProgress;
    }

    /**
     * Stored under SYNC_IN_PROGRESS with apply.
     */
    public static void setSyncInProgress(Context context, boolean inProgress) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.SYNC_IN_PROGRESS, inProgress);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the PENDING key, which is read neither by isSyncPending nor by isSyncRequired.
     */
    public static void setPending(Context context, boolean isPending) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.PENDING, isPending);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isRotaIntroShown(Context context) {
        // Uses the literal key is_rota_intro_shown; setRotaIntroShown must spell it identically.
        boolean shown = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                shown = prefs.getBoolean("is_rota_intro_shown", false);
            } catch (Exception ignored) {
            }
        }
        return shown;
    }

    /**
     * Writes the same literal key isRotaIntroShown reads.
     */
    public static void setRotaIntroShown(Context context, boolean shown) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean("is_rota_intro_shown", shown);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stores the user flag together with the user name.
     *
     * @param context  used to get shared preferences
     * @param isUser   flag stored under the user key
     * @param username name stored under the user name key
     */
    public static void saveLoginState(Context context, boolean isUser, String username) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();

            // Both puts share one editor, so a single apply makes them visible together; a reader
            // never sees the flag without the name.
            editor.putBoolean(PrefKeys.USER, isUser);
            editor.putString(PrefKeys.USERNAME, username);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    public static boolean isUser(Context context) {
        // Reads the flag stored by saveLoginState, false when unset.
        boolean isUser = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isUser = prefs.getBoolean(PrefKeys.USER, false);
            } catch (Exception e) {
            }
        }
        return isUser;
    }

    /**
     * Writes to the fixed OBJECT_JSON key, so each call replaces the previously stored object;
     * reading it back needs the object's concrete type for Gson.
     */
    public static void saveObjectJson(Context context, String imageName, Object bitmap) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            Gson gson = new Gson();
            String data = gson.toJson(bitmap);
            editor.putString(PrefKeys.OBJECT_JSON, data);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

    }

    /**
     * Writes the IN_STATUS key defined in this class; a null context throws inside the try and is
     * printed.
     */
    public static void setInStatus(Context context, boolean inStatus, String shift) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean(IN_STATUS, inStatus);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    /**
     * Uses the local BREAK_STARTED key.
     */
    public static void setBreakStarted(Context context, boolean breakStarted) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(BREAK_STARTED, breakStarted);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isBreakStarted(Context context) {
        // Defaults to false, so no break is in progress until stored.
        boolean breakStarted = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                breakStarted = prefs.getBoolean(BREAK_STARTED, false);
            } catch (Exception e) {
            }
        }
        return breakStarted;
    }

    public static boolean isPinSet(Context context) {
        // Defaults to false when IS_PIN_SET is unset.
        boolean isPinSet = false;
        if(context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isPinSet = prefs.getBoolean(PrefKeys.IS_PIN_SET, false);
            }catch (Exception e){ }
        }
        return isPinSet;
    }

    public static boolean isTutorialDone(Context context) {
        // Defaults to false until setTutorialDone stores true.
        boolean isTutorialDone = false;
        if(context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isTutorialDone = prefs.getBoolean(PrefKeys.TUTORIAL_DONE, false);
            }catch (Exception e){ }
        }
        return isTutorialDone;
    }

    /**
     * Stored under TUTORIAL_DONE.
     */
    public static void setTutorialDone(Context context, boolean isTutorialDone) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.TUTORIAL_DONE, isTutorialDone);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stored under CHECKED_IN.
     */
    public static void setCheckedIn(Context context, boolean status) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.CHECKED_IN, status);
                editor.apply();
            } catch (Exception ignored) {
            }

        }
    }

    public static boolean isCheckedIn(Context context) {
        // Defaults to false, so an unset flag counts as not checked in.
        boolean status = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                status = prefs.getBoolean(PrefKeys.CHECKED_IN, false);
            } catch (Exception e) {
            }
        }
        return status;
    }

    /**
     * NOTIFICATION_ENABLED is a separate key from set_Notify behind setNotificationsOn; a null
     * context throws inside the try and is printed.
     */
    public static void setNotificationEnabled(Context context, boolean status) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean(PrefKeys.NOTIFICATION_ENABLED, status);
            editor.apply();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reads NOTIFICATION_ENABLED, false when unset.
        boolean status = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                status = prefs.getBoolean(PrefKeys.NOTIFICATION_ENABLED, false);
            } catch (Exception e) {
            }
        }
        return status;
    }

    /**
     * Same as getStringValue but with a "" default; without a null check a null context throws
     * inside the try and the "" default is returned.
     */
    public static String getStringPref(Context context, String key) {
        String status = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_",
                    Context.MODE_PRIVATE);
            status = prefs.getString(key, "");
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

        return status;
    }

    public static String getStringSafe(Context context, String key) {
        // Same result as getStringPref, but skips the call for a null context instead of relying
        // on the caught exception.
        String value = "";
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getString(key, "");
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Like saveString but with commit, so the value is on disk before returning.
     */
    public static void commitString(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                    .edit();
            editor.putString(key, value);
            editor.commit();
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }
    }

    /**
     * Stored under the local COUNT key.
     */
    public static void setCount(Context context, int count) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putInt(COUNT, count);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static int getCount(Context context) {
        int count = 0;
        try {
            SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_",
                    Context.MODE_PRIVATE);
            // An unset COUNT reads as 1 here, while a null context leaves the initial 0, so a
            // fresh install reports 1 and a failed read reports 0.
            count = prefs.getInt(COUNT, 1);
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            System.out.print("Caught the Exception");
        }

        return count;
    }

    /**
     * Stored under the local IS_PAYSLIP_UPDATE_SHOWN key.
     */
    public static void setPayslipUpdateShown(Context context, boolean value) {
        if(context != null) {
            try{
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(IS_PAYSLIP_UPDATE_SHOWN, value);
                editor.apply();
            }catch (Exception e) {
            }
        }
    }

    public static boolean isPayslipUpdateShown(Context context) {
        // Defaults to false until setPayslipUpdateShown stores true.
        boolean isPayslipUpdateShown = false;
        if(context != null) {
            try{
                SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE);
                isPayslipUpdateShown = prefs.getBoolean(IS_PAYSLIP_UPDATE_SHOWN, false);
            }catch (Exception e) {
            }
        }
        return isPayslipUpdateShown;
    }

    /**
     * Uses the literal key is_bulk_import_popup_show; isBulkImportPopupShown must match its
     * spelling.
     */
    public static void setBulkImportPopupShown(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean("is_bulk_import_popup_show", value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isBulkImportPopupShown(Context context) {
        // Defaults to false when the literal key is unset.
        boolean shown = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                shown = prefs.getBoolean("is_bulk_import_popup_show", false);
            } catch (Exception ignored) {
            }
        }
        return shown;
    }

    /**
     * Writes USER_NAME, which is separate from the USERNAME key saveLoginState writes, so the two
     * name values can differ.
     */
    public static void saveUserName(Context context, String userName) {
        if (context != null) {
            try {

                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putString(PrefKeys.USER_NAME, userName);
                editor.apply();
            } catch (Exception ex) {
            }
        }

    }

    public static String getUserName(Context context) {
        // Defaults to "" and reads USER_NAME, not the USERNAME key saved with the login state.
        String userName = "";
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("wac_shared_pref_demo_",
                        Context.MODE_PRIVATE);
                userName = prefs.getString(PrefKeys.USER_NAME, "");
            } catch (Exception e) {
            }
        }

        return userName;
    }

    // sync is only required while background sync is on
    public static boolean isSyncRequired(Context context) {
        boolean status = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                // Example: PENDING_SYNC true with background sync off returns false; both true
                // returns true; PENDING_SYNC false skips the second read.
                status = prefs.getBoolean(PrefKeys.PENDING_SYNC, false);
                if (status) {
                    status = isBackgroundSyncOn(context);
                }
            } catch (Exception e) {
            }
        }
        return status;
    }

    /**
     * Writes PENDING_SYNC, the flag isSyncRequired combines with isBackgroundSyncOn.
     */
    public static void setSyncRequired(Context context, boolean pending) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.PENDING_SYNC, pending);
                editor.apply();
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Stores the parameter named pending under SYNC_ALLOWED.
     */
    public static void setSyncAllowed(Context context, boolean pending) {
        if (context != null) {
            try {

                SharedPreferences.Editor editor = context.getSharedPreferences("wac_shared_pref_demo_", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(PrefKeys.SYNC_ALLOWED, pending);
                editor.apply();
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Writes RECORDING_TIMER, which isTimerRunning reads back.
     */
    public static void setIsRecordingTimer(Context context, boolean status) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.RECORDING_TIMER, status);
                editor.apply();
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Stored under the locationTracking key.
     */
    public static void setLocationTracking(Context context, boolean status) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.locationTracking, status);
                editor.apply();
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Writes set_Notify, the key isProfileIncomplete reads.
     */
    public static void setNotificationsOn(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.set_Notify, value);
                editor.apply();
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Stored under set_Location, apart from the other location keys.
     */
    public static void setLocationOn(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.set_Location, value);
                editor.apply();
            } catch (Exception ignored) {
            }

        }
    }

    /** The store platform of the user's subscription; SessionState.authToken holds it while the app runs. */
    public static void setSubscriptionPlatform(Context context, String platform) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                // Writes userPaymentPlatform; a null platform removes the key.
                editor.putString(PrefKeys.userPaymentPlatform, platform);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /** What setSubscriptionPlatform saved, or null. */
    public static String getAuthToken(Context context) {
        String platform = null;
        // A null context also yields null, the same as an unset key.
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                platform = prefs.getString(PrefKeys.userPaymentPlatform, null);
            } catch (Exception ignored) {
            }
        }
        return platform;
    }

    /** Set by setNotificationsOn: true from sign-in until the profile steps are done. */
    public static boolean isProfileIncomplete(Context context) {
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                // Reads set_Notify and returns false when it is unset.
                value = prefs.getBoolean(PrefKeys.set_Notify, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    public static boolean isSubscribed(Context context) {
        // Reads SET_SUBSCRIBE, written by setSubscribed; defaults to false.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.SET_SUBSCRIBE, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    public static boolean isOfflineMode(Context context) {
        // Reads OFFLINE_MODE, written by setOfflineMode; defaults to false.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.OFFLINE_MODE, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    public static boolean isTimerRunning(Context context) {
        // Reads RECORDING_TIMER, written by setIsRecordingTimer, not the RECORDING_LIST_ITEM flag
        // behind isRecording.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.RECORDING_TIMER, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /** The rating popup was put off ("Later", "No thanks" or cancel). */
    public static void setUpdateChecked(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                // Stored under userRatingPopupCancelClicked, the key isUpdateChecked reads.
                editor.putBoolean(PrefKeys.userRatingPopupCancelClicked, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isUpdateChecked(Context context) {
        // Defaults to false, so the rating popup counts as not put off until stored.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.userRatingPopupCancelClicked, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Stored under LOGIN_COMPLETED with apply.
     */
    public static void setLoginCompleted(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.LOGIN_COMPLETED, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stored under LOGGED_OUT, independent of SESSION_ACTIVE and the session token.
     */
    public static void setLoggedOut(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.LOGGED_OUT, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stored under DASHBOARD_LOADED.
     */
    public static void setDashboardLoaded(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.DASHBOARD_LOADED, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stored under RECORDS_LOADED.
     */
    public static void setRecordsLoaded(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.RECORDS_LOADED, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stored under DIALOG_SHOWN.
     */
    public static void setDialogShown(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.DIALOG_SHOWN, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stored under isNotificationPermissionDenied.
     */
    public static void setNotificationPermissionDenied(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.isNotificationPermissionDenied, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isFirstLaunchCounterEnabled(Context context) {
        // Reads FIRST_LAUNCH_COUNTER, false when unset.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.FIRST_LAUNCH_COUNTER, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    public static boolean isSecondLaunchCounterEnabled(Context context) {
        // Reads SECOND_LAUNCH_COUNTER, false when unset.
        boolean value = false;
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE);
                value = prefs.getBoolean(PrefKeys.SECOND_LAUNCH_COUNTER, false);
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * Stored under LAUNCH_COUNT_UPDATED; a null context skips the write.
     */
    public static void setLaunchCountUpdated(Context context, boolean value) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "wac_shared_pref_demo_", Context.MODE_PRIVATE).edit();
                editor.putBoolean(PrefKeys.LAUNCH_COUNT_UPDATED, value);
                editor.apply();
            } catch (Exception ignored) {
            }
        }
    }
}
