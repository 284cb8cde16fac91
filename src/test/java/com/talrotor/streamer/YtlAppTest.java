/*
 * Robolectric tests that drive YtlApp through the in-memory stub database. The config helper
 * writes a key-value map to the config path, and the listener on that path copies it into YtlApp's
 * static fields, which the asserts then read. Other tests check the start-up flags for Firebase
 * and ads, the admin email check, server filtering and the list of config listeners.
 */
package com.talrotor.streamer;

import static org.junit.Assert.*;

import android.content.res.Resources;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YtlAppTest {

    /**
     * Takes the arguments as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
     * on the last key, and a key that is not a String throws ClassCastException.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Replaces the whole config node, so every key left out is absent and falls back to its
     * default, as liveConfig shows.
     */
    static void config(Object... kv) { YtlApp.db("config").setValue(map(kv)); }

    @Test public void appStarts() {
        // Signs in u1 in the stub before onCreate, so the uid can be checked below.
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser("u1"));
        YtlApp app = (YtlApp) RuntimeEnvironment.getApplication();
        app.onCreate();
        assertTrue(YtlApp.FIREBASE_READY);
        assertTrue(StartAppAd.splashDisabled && StartAppAd.autoInterstitialDisabled);
        assertEquals("u1", YtlApp.uid);
        // The stub hands this write to listeners at once, so the announcement is checked without
        // waiting.
        config("announcement", "hi");
        assertEquals("hi", YtlApp.announcement);
    }

    @Test public void placeholdersKeepFirebaseOff() {
        final Resources r = RuntimeEnvironment.getApplication().getResources();
        new YtlApp() {
            @Override public Resources getResources() {
                // Every string resource reads as REPLACE_ME, so onCreate is expected to leave
                // Firebase off.
                return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override public String getString(int id) { return "REPLACE_ME"; }
                };
            }
        }.onCreate();
        assertFalse(YtlApp.FIREBASE_READY);
    }

    @Test public void liveConfig() {
        config("maintenance", true, "announcement", "a", "adminEmail", "x@y.z", "whatsapp", "123",
                "ads", map("admob", false, "startio", false), "servers", Arrays.asList(map("name", "S", "url", "u")));
        assertTrue(YtlApp.maintenance);
        assertEquals("a x@y.z 123", YtlApp.announcement + " " + YtlApp.adminEmail + " " + YtlApp.whatsapp);
        assertFalse(YtlApp.adsAdmob || YtlApp.adsStartio);
        assertEquals("S", YtlApp.servers.get(0).name);
        // Cleared so that the next write proves the listener sets it again.
        YtlApp.configLoaded = false;
        // A config holding only an announcement. The asserts below show the defaults: maintenance
        // false, empty email and WhatsApp strings (not null, or the concatenation would hold
        // "null"), both ad flags on and no servers.
        config("announcement", "b");
        assertTrue(YtlApp.configLoaded);
        assertFalse(YtlApp.maintenance);
        assertEquals("b", YtlApp.announcement + YtlApp.adminEmail + YtlApp.whatsapp);
        assertTrue(YtlApp.adsAdmob && YtlApp.adsStartio);
        assertTrue(YtlApp.servers.isEmpty());
    }

    @Test public void configRules() {
        List<Object> servers = new ArrayList<Object>();
        // The string "no" is not a Boolean, so enabled keeps its default of true; a missing name
        // becomes "".
        servers.add(map("url", "u", "enabled", "no"));
        for (int i = 0; i < 11; i++) servers.add(map("name", "s" + i, "enabled", false));
        // The strings "yes" and "off" are not Booleans and count as unset.
        config("maintenance", "yes", "ads", map("admob", "off"), "servers", servers);
        assertFalse(YtlApp.maintenance);
        assertTrue(YtlApp.adsAdmob);
        // Twelve entries are written but only the first ten, in list order, are kept.
        assertEquals(10, YtlApp.servers.size());
        ServerEntry first = YtlApp.servers.get(0);
        assertEquals("", first.name);
        assertTrue(first.enabled);
        assertFalse(YtlApp.servers.get(1).enabled);
    }

    @Test public void cancelledListenerAttachesAgain() {
        // Acts as Firebase refusing the read: the stub drops the listeners and calls onCancelled,
        // so the next write reaches no one.
        YtlApp.db("config").cancelListeners();
        config("announcement", "lost");
        assertNotEquals("lost", YtlApp.announcement);
        YtlApp.attachConfigListener();
        config("announcement", "back");
        assertEquals("back", YtlApp.announcement);
    }

    @Test public void configListeners() {
        YtlApp.attachConfigListener();
        final int[] told = {0};
        // The thrower is added first. The count of 1 shows that its exception doesn't stop later
        // listeners and that adding the same listener twice notifies it only once.
        YtlApp.ConfigListener thrower = () -> { throw new RuntimeException(); };
        YtlApp.ConfigListener counter = () -> told[0]++;
        YtlApp.addConfigListener(thrower);
        YtlApp.addConfigListener(counter);
        YtlApp.addConfigListener(counter);
        config();
        assertEquals(1, told[0]);
        // One remove undoes both adds.
        YtlApp.removeConfigListener(counter);
        config();
        assertEquals(1, told[0]);
        YtlApp.removeConfigListener(thrower);
    }

    @Test public void adminCheck() {
        config("adminEmail", "Boss@Mail.io");
        assertTrue(YtlApp.isAdminEmail("boss@mail.IO"));
        assertFalse(YtlApp.isAdminEmail("owner@mail.example"));
        assertFalse(YtlApp.isAdminEmail(null));
        // With adminEmail unset, the check falls back to a built-in address, also matched ignoring
        // case.
        config();
        assertTrue(YtlApp.isAdminEmail("Owner@mail.example"));
    }

    @Test public void enabledServers() {
        // Only a and b count: off is disabled, blank has a whitespace URL and none has no URL. The
        // URL of a is trimmed and loses its trailing slash in base().
        config("servers", Arrays.asList(map("name", "a", "url", " http://a/ "), map("name", "off", "url", "http://o", "enabled", false),
                map("name", "blank", "url", "  "), map("name", "none"), map("name", "b", "url", "http://b")));
        List<ServerEntry> on = YtlApp.enabledServers();
        assertEquals(2, on.size());
        assertEquals("http://a", on.get(0).base());
        assertEquals("b", on.get(1).name);
    }
}
