/*
 * Boots the app process by starting the StartApp ad SDK, then building Firebase options from
 * string resources and starting Firebase only when none of the key resources contain "REPLACE".
 * The outcome is recorded in FIREBASE_READY. Once Firebase is up, it records the signed-in user's
 * uid and attaches one realtime listener on the "config" node. That listener copies the
 * maintenance flag, announcement, contacts, ad toggles and up to ten servers into static fields,
 * which activities read directly. Registered ConfigListener callbacks run after each snapshot is
 * applied, and attachConfigListener does nothing until FIREBASE_READY is true.
 */
package com.talrotor.streamer;

import android.app.Application;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

/** Application bootstrap: init StartApp, Firebase (guarded), keep last config
 *  so the UI can respect maintenance/ads toggles across activities. */
public class YtlApp extends Application {

    public static final String TAG = "TalroTor";
    public static boolean FIREBASE_READY = false;
    public static String uid = null;

    // live config
    public static volatile boolean maintenance = false;
    public static volatile String announcement = "";
    public static volatile String adminEmail = "";
    public static volatile String whatsapp = "";
    public static volatile boolean adsAdmob = true;
    public static volatile boolean adsStartio = true;
    /**
     * Read through enabledServers and replaced wholesale under its own lock on each config
     * snapshot, so it never holds more than ten entries.
     */
    public static final List<ServerEntry> servers = new ArrayList<ServerEntry>();

    // listeners to refresh UI when config changes
    private static final List<ConfigListener> configListeners = new ArrayList<ConfigListener>();
    /**
     * Becomes true only after the first snapshot has been applied and listeners have been
     * notified.
     */
    public static volatile boolean configLoaded = false;
    /**
     * Stops a second listener from being attached, and is reset on cancellation so a later call
     * can attach again.
     */
    private static boolean configAttached = false;

    public interface ConfigListener { void onConfigChanged(); }
    public static void addConfigListener(ConfigListener l) {
        // A listener registered twice is stored once, so it is called once per change.
        if (!configListeners.contains(l)) configListeners.add(l);
    }
    public static void removeConfigListener(ConfigListener l) {
        configListeners.remove(l);
    }
    private static void fireConfigChanged() {
        // Iterates a copy so a listener can add or remove listeners during its callback, and a
        // listener that throws does not stop the rest from running.
        List<ConfigListener> copy = new ArrayList<ConfigListener>(configListeners);
        for (ConfigListener l : copy) {
            try { l.onConfigChanged(); } catch (Throwable ignored) {}
        }
    }

    /**
     * Uses the default Firebase app, so it is only meaningful once FIREBASE_READY is true.
     */
    public static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** True if the given email is the configured admin (case-insensitive). */
    public static boolean isAdminEmail(String email) {
        if (email == null) return false;
        String a = adminEmail == null ? "" : adminEmail.trim();
        // A configured admin email replaces the fallback entirely, and trimming means spaces
        // around the config value do not matter, though the email argument itself is not trimmed.
        if (!a.isEmpty()) return email.equalsIgnoreCase(a);
        // Built-in fallback when no admin email is configured.
        String fallback = "owner@mail.example";
        if (fallback.isEmpty()) return false;
        return email.equalsIgnoreCase(fallback.trim());
    }

    /** Enabled servers only. */
    public static List<ServerEntry> enabledServers() {
        List<ServerEntry> out = new ArrayList<ServerEntry>();
        // Holding the lock keeps a concurrent snapshot replacement from being seen half-done, and
        // the caller gets a fresh list it may change freely.
        synchronized (servers) {
            for (ServerEntry s : servers) {
                if (s == null) continue;
                if (!s.enabled) continue;
                // Entries whose base() is null or empty are dropped even when enabled.
                String base = s.base();
                if (base == null || base.isEmpty()) continue;
                out.add(s);
            }
        }
        return out;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // StartApp SDK — safe even if placeholders.
        try {
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID");
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();
        } catch (Throwable t) {
            // setup-pending safe mode: never crash on ad SDK
        }

        // Firebase — guarded.
        try {
            String url = getString(R.string.firebase_url);
            String key = getString(R.string.google_api_key);
            String appid = getString(R.string.google_app_id);
            // If any of the three values still contains "REPLACE", startup stops here, leaving
            // FIREBASE_READY false and skipping the user and config steps below.
            if (url.contains("REPLACE") || key.contains("REPLACE") || appid.contains("REPLACE")) {
                Log.w(TAG, "Firebase placeholders present - setup-pending mode");
                FIREBASE_READY = false;
                return;
            }
            FirebaseOptions opts = new FirebaseOptions.Builder()
                    .setApiKey(key)
                    .setApplicationId(appid)
                    .setProjectId(getString(R.string.google_project_id))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .setDatabaseUrl(url)
                    .build();
            // A second initialisation in the same process throws IllegalStateException, which is
            // treated as success so FIREBASE_READY still becomes true.
            try {
                FirebaseApp.initializeApp(this, opts);
            } catch (IllegalStateException already) {
                Log.i(TAG, "FirebaseApp already initialized");
            }
            FIREBASE_READY = true;
        } catch (Throwable t) {
            // Any other failure, such as a missing resource, also ends onCreate before the config
            // listener is attached.
            Log.e(TAG, "Firebase init failed - setup-pending mode", t);
            FIREBASE_READY = false;
            return;
        }

        // Remember the signed-in user, if any.
        try {
            // uid stays null when nobody is signed in, and nothing in this class updates it after
            // startup.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                uid = user.getUid();
            }
            // Always read public config.
            attachConfigListener();
        } catch (Throwable t) {
            Log.e(TAG, "Startup auth/config check failed", t);
        }
    }

    public static void attachConfigListener() {
        if (configAttached) return;
        if (!FIREBASE_READY) return;
        // Set before registering so a repeated call cannot attach twice, and the flag stays true
        // even if registration throws.
        configAttached = true;
        try {
            db("config").addValueEventListener(new ValueEventListener() {
                @Override public void onDataChange(DataSnapshot s) {
                    // An absent maintenance value reads as false.
                    maintenance = Boolean.TRUE.equals(s.child("maintenance").getValue(Boolean.class));
                    String a = s.child("announcement").getValue(String.class);
                    announcement = a != null ? a : "";
                    String e = s.child("adminEmail").getValue(String.class);
                    adminEmail = e != null ? e : "";
                    String w = s.child("whatsapp").getValue(String.class);
                    whatsapp = w != null ? w : "";
                    DataSnapshot ads = s.child("ads");
                    // Ad toggles default to on because only an explicit false disables them, so a
                    // missing ads node leaves both true.
                    adsAdmob = !Boolean.FALSE.equals(ads.child("admob").getValue(Boolean.class));
                    adsStartio = !Boolean.FALSE.equals(ads.child("startio").getValue(Boolean.class));
                    List<ServerEntry> fresh = new ArrayList<ServerEntry>();
                    DataSnapshot sr = s.child("servers");
                    for (DataSnapshot node : sr.getChildren()) {
                        ServerEntry se = new ServerEntry();
                        // String.valueOf turns a missing name into the text "null", which is
                        // cleared to empty below.
                        se.name = String.valueOf(node.child("name").getValue());
                        Object u = node.child("url").getValue();
                        se.url = u == null ? "" : String.valueOf(u);
                        Boolean en = node.child("enabled").getValue(Boolean.class);
                        se.enabled = !Boolean.FALSE.equals(en);
                        if (se.name.equals("null")) se.name = "";
                        fresh.add(se);
                        // Children past the tenth are ignored.
                        if (fresh.size() >= 10) break;
                    }
                    // Clear and refill happen under one lock so enabledServers never sees an empty
                    // or partial list mid-swap.
                    synchronized (servers) { servers.clear(); servers.addAll(fresh); }
                    fireConfigChanged();
                    // Set after listeners fire, so a listener checking configLoaded during the
                    // first callback still sees false.
                    configLoaded = true;
                }
                @Override public void onCancelled(DatabaseError e) {
                    // Lets attachConfigListener register again, while the last applied config
                    // values stay in place.
                    configAttached = false;
                }
            });
        } catch (Throwable ignored) {}
    }
}
