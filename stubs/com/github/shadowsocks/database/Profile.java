// Stand-in for the ss library's Profile: one ss server, read from an ss:// URL, and the store of profiles.
package com.github.shadowsocks.database;

import android.util.Base64;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Profile {
    static final Pattern URL = Pattern.compile("ss://[^\\s\"'<>\\\\]+");

    public long id;
    public String name;
    public String host;
    public int remotePort;
    public String method;
    public String password;
    public long userOrder;
    /** The apps (package names, one a line) that the connection is limited to, or that bypass it. */
    public String individual = "";
    public boolean proxyApps;
    public boolean bypass;

    /** A profile for every ss:// URL in data that parses. */
    public static List<Profile> findAllUrls(CharSequence data) {
        List<Profile> profiles = new ArrayList<>();
        Matcher matcher = URL.matcher(data == null ? "" : data);
        while (matcher.find()) {
            Profile profile = parse(matcher.group());
            if (profile != null) {
                profiles.add(profile);
            }
        }
        return profiles;
    }

    /**
     * ss://base64(method:password)@host:port#name (the user part may also be plain), or the older
     * ss://base64(method:password@host:port)#name; null when it does not parse.
     */
    static Profile parse(String url) {
        try {
            Profile profile = new Profile();
            String body = url.substring("ss://".length());
            int hash = body.indexOf('#');
            if (hash >= 0) {
                profile.name = URLDecoder.decode(body.substring(hash + 1), "UTF-8");
                body = body.substring(0, hash);
            }
            int at = body.lastIndexOf('@');
            if (at < 0) {
                body = decodeBase64(body);
                at = body.lastIndexOf('@');
            }
            String credentials = body.substring(0, at);
            String server = body.substring(at + 1).split("[/?]", 2)[0];
            credentials = credentials.contains(":") ? URLDecoder.decode(credentials, "UTF-8") : decodeBase64(credentials);
            int colon = server.lastIndexOf(':');
            int separator = credentials.indexOf(':');
            profile.host = server.substring(0, colon).replace("[", "").replace("]", "");
            profile.remotePort = Integer.parseInt(server.substring(colon + 1));
            profile.method = credentials.substring(0, separator);
            profile.password = credentials.substring(separator + 1);
            return profile;
        } catch (RuntimeException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    private static String decodeBase64(String text) {
        String urlSafe = text.replace('+', '-').replace('/', '_');
        return new String(Base64.decode(urlSafe, Base64.URL_SAFE), StandardCharsets.UTF_8);
    }

    /** The stored profiles; ids count up from 1. */
    public static final class Dao {
        private final Map<Long, Profile> profiles = new LinkedHashMap<>();
        private long lastId;

        Dao() {
        }

        public synchronized Profile get(long id) {
            return profiles.get(id);
        }

        /** The order after the last profile's, or null when there is none. */
        public synchronized Long nextOrder() {
            Long next = null;
            for (Profile profile : profiles.values()) {
                if (next == null || profile.userOrder + 1 > next) {
                    next = profile.userOrder + 1;
                }
            }
            return next;
        }

        public synchronized long create(Profile profile) {
            profile.id = ++lastId;
            profiles.put(profile.id, profile);
            return profile.id;
        }

        public synchronized int deleteAll() {
            int count = profiles.size();
            profiles.clear();
            return count;
        }
    }
}
