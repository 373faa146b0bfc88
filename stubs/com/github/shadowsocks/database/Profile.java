/*
 * Stand-in for the Shadowsocks engine's profile (com.github.shadowsocks.database.Profile).
 * findAllUrls reads every ss:// URL in a text: ss://userinfo@host:port#name, where userinfo is
 * method:password either Base64-encoded or plain, or the older
 * ss://Base64(method:password@host:port)#name. A URL that does not parse is skipped.
 */
package com.github.shadowsocks.database;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Profile {

    private static final Pattern URL = Pattern.compile("ss://\\S+", Pattern.CASE_INSENSITIVE);

    public long id;
    public String name;
    public String host;
    public int remotePort;
    public String method;
    public String password;
    /**
     * The apps the proxy is limited to when proxyApps is set, one a line.
     */
    public String individual = "";
    public boolean proxyApps;
    public boolean bypass;

    /**
     * feature, a profile whose settings the found ones would copy, is not used: the app passes
     * null.
     */
    public static List<Profile> findAllUrls(CharSequence text, Profile feature) {
        List<Profile> profiles = new ArrayList<>();
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            Profile profile = parse(matcher.group().substring(5));
            if (profile != null) profiles.add(profile);
        }
        return profiles;
    }

    private static Profile parse(String url) {
        try {
            Profile profile = new Profile();
            int hash = url.indexOf('#');
            if (hash >= 0) {
                profile.name = Uri.decode(url.substring(hash + 1));
                url = url.substring(0, hash);
            }
            // A plugin query, and the slash before it, are dropped: the stand-in runs no plugin.
            int query = url.indexOf('?');
            if (query >= 0) url = url.substring(0, query);
            if (url.endsWith("/")) url = url.substring(0, url.length() - 1);

            int at = url.lastIndexOf('@');
            if (at < 0) {
                url = base64(url);
                at = url.lastIndexOf('@');
                if (at < 0) return null;
            }
            String userInfo = Uri.decode(url.substring(0, at));
            if (userInfo.indexOf(':') < 0) userInfo = base64(userInfo);
            String server = url.substring(at + 1);

            int colon = userInfo.indexOf(':');
            int portColon = server.lastIndexOf(':');
            if (colon <= 0 || portColon <= 0) return null;
            profile.method = userInfo.substring(0, colon);
            profile.password = userInfo.substring(colon + 1);
            profile.host = server.substring(0, portColon).replace("[", "").replace("]", "");
            profile.remotePort = Integer.parseInt(server.substring(portColon + 1));
            if (profile.remotePort < 1 || profile.remotePort > 65535) return null;
            return profile;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Takes both the URL-safe and the standard alphabet, with or without padding.
     */
    private static String base64(String text) {
        String urlSafe = text.trim().replace('+', '-').replace('/', '_').replace("=", "");
        return new String(Base64.getUrlDecoder().decode(urlSafe), StandardCharsets.UTF_8);
    }
}
