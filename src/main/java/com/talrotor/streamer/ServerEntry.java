package com.talrotor.streamer;

/** One server of the live config's server list. */
public class ServerEntry {
    public String name;
    public String url;
    public boolean enabled;

    /** The server's base URL: url trimmed and without trailing '/', null when url is null. */
    public String base() {
        if (url == null) return null;
        String b = url.trim();
        while (b.endsWith("/")) b = b.substring(0, b.length() - 1);
        return b;
    }
}
