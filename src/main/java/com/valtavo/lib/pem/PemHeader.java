/*
 * Builds the app's PEM key from the stored ad settings' method number, which picks one of five
 * string-mixing recipes. Each recipe combines an input string with a build constant, and the mix
 * is hashed to a 32-character lowercase MD5 hex string. initKey and refreshKey pass a build
 * constant through deriveKey and store the UTF-8 bytes in App.pemKey. A companion decoder reverses
 * a per-character shift over the Base64 alphabet, keyed by the Base64 form of the same method's
 * constant, then Base64-decodes the result.
 */
package com.valtavo.lib.pem;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.AdSettings;

import de.blinkt.openvpn.core.BuildConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

public class PemHeader {

    public static String deriveKey(Context context, String ccc) {
        SettingPreferences settingPreferences = new SettingPreferences(context, new Gson());
        AdSettings adSettings = settingPreferences.getAdSettings();
        String result = "";
        if (adSettings != null)
        {
            if (settingPreferences.getAdSettings().getMethod() != null && !settingPreferences.getAdSettings().getMethod().isEmpty()) {
                // A method that is not a number throws NumberFormatException here. Numbers outside
                // 1 to 5 fall through to the empty result.
                int mode = Integer.parseInt(settingPreferences.getAdSettings().getMethod());
                if (ccc == null) {
                    return "";
                }
                if (mode == 1) {
                    String str = BuildConfig.secondValue;
                    if (str != null) {
                        // Repeats ccc once per character of the constant. Then each character in
                        // the constant's first half is replaced everywhere by the character at the
                        // same position in the second half. Example: constant "abxy" and ccc "ab"
                        // give "abababab", then a→x and b→y, giving "xyxyxyxy". Replacements run
                        // in order, so a later pair can rewrite characters written by an earlier
                        // one.
                        for (int i = 0; i < str.length(); i++) {
                            result = result + ccc;
                        }
                        for (int i2 = 0; i2 < str.length() / 2; i2++) {
                            char charAt = str.charAt(i2);
                            result = result.replace(charAt, str.charAt((str.length() / 2) + i2));
                        }
                    }
                    return md5Hex(result);
                }
                if (mode == 2) {
                    String str2 = BuildConfig.thirdValue;
                    if (str2 != null) {
                        // Walks the shorter of the two strings and wraps the running result at
                        // each step. At indexes divisible by 3 the ccc character goes in front and
                        // the constant character behind, otherwise the other way round. Example:
                        // ccc "ab" with constant "xy" gives "ax" at step 0, then "yaxb".
                        for (int i3 = 0; i3 < Math.min(ccc.length(), str2.length()); i3++) {
                            if (i3 % 3 == 0) {
                                result = ccc.charAt(i3) + result + str2.charAt(i3);
                            } else {
                                result = str2.charAt(i3) + result + ccc.charAt(i3);
                            }
                        }
                    }
                    return md5Hex(result);
                }
                if (mode == 3) {
                    String str3 = BuildConfig.fourthValue;
                    if (str3 != null) {
                        // Appends two parts to the constant followed by ccc: the reversed ccc
                        // without its last character, then the reversed constant without its
                        // first character. For ccc "abc" the middle part is "cb".
                        result = new StringBuilder(str3).append(ccc).append(new StringBuilder(ccc).reverse().substring(0, ccc.length() - 1))
                                .append(new StringBuilder(str3.substring(1)).reverse()).toString();
                    }
                    return md5Hex(result);
                }
                if (mode == 4) {
                    String str4 = BuildConfig.fifthValue;
                    if (str4 != null) {
                        // Prepends each ccc character in turn. At indexes 0, 4, 8 and so on it
                        // also wraps the whole result in the constant on both sides. Example: ccc
                        // "ab" with constant "K" gives "a" → "KaK" → "bKaK".
                        for (int i4 = 0; i4 < ccc.length(); i4++) {
                            result = ccc.charAt(i4) + result;
                            if (i4 % 4 == 0) {
                                result = str4 + result + str4;
                            }
                        }
                    }
                    return md5Hex(result);
                }
                if (mode == 5) {
                    String str5 = BuildConfig.sixthValue;
                    if (str5 != null) {
                        String sb = new StringBuilder(str5).reverse().toString();
                        result = ccc;
                        // Starts from ccc and walks the reversed constant, taking each character
                        // with the one after it (the last one alone). Pairs absent from ccc go in
                        // front, and pairs found in ccc go at the end. Example: ccc "ab" with
                        // constant "yx" (reversed "xy") gives "xyab", then "yxyab".
                        for (int i5 = 0; i5 < str5.length(); i5++) {
                            StringBuilder append = new StringBuilder().append(String.valueOf(sb.charAt(i5)));
                            int i6 = i5 + 1;
                            String sb2 = append.append(i6 < sb.length() ? Character.valueOf(sb.charAt(i6)) : "").toString();
                            if (!ccc.contains(sb2)) {
                                result = sb2 + result;
                            } else {
                                result = result + sb2;
                            }
                        }
                    }
                    return md5Hex(result);
                }
            }
        }


        // Reached when settings are missing, the method is null or empty, or the number is not 1
        // to 5.
        return "";
    }
    public static String md5Hex(String ccc) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(ccc.getBytes());
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Adding 256 forces a three-digit hex value, so substring(1) keeps a zero-padded
                // two-digit byte. Example: byte 0x0A gives 266, which is "10a", kept as "0a".
                sb.append(Integer.toString((b & 0xff) + 256, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            e.toString();
        }
        // A digest failure yields an empty string rather than an exception.
        return "";
    }
    public static void initKey(Context context, String certMd5) {
        byte[] bytes = certMd5.getBytes(StandardCharsets.UTF_8);
        for (byte b : bytes) {
            Integer.toString((b & 0xff) + 256, 16).substring(1);
        }
        // The stored key depends only on the ad settings method and BuildConfig.seventhValue, as UTF-8 bytes
        // of the hex string.
        App.pemKey = deriveKey(context, BuildConfig.seventhValue).getBytes(StandardCharsets.UTF_8);
    }

    public static void refreshKey(Context context, byte[] originalBytes) {
        for (byte b : originalBytes) {
            Integer.toString((b & 0xff) + 256, 16).substring(1);
        }
        // The installer check chooses BuildConfig.firstValue over BuildConfig.seventhValue as the input for the new
        // key.
        App.pemKey = deriveKey(context, PemGenerationException.checkInstaller(context) ? BuildConfig.firstValue : BuildConfig.seventhValue).getBytes(StandardCharsets.UTF_8);
    }
    /**
     * Reverses the per-character shift and then Base64-decodes the characters.
     */
    public static String decodeObfuscated(Context context, String chars) {
        char[] keyCharArray;
        // Standard Base64 alphabet plus '=': 65 symbols, so valid indexes run from 0 to 64.
        char[] charArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
        HashMap<Integer, Character> indexToChar = new HashMap<>();
        HashMap<Character, Integer> charToIndex = new HashMap<>();
        int key = charArray.length - 1;
        for (int i = 0; i < charArray.length; i++) {
            indexToChar.put(Integer.valueOf(i), Character.valueOf(charArray[i]));
            charToIndex.put(Character.valueOf(charArray[i]), Integer.valueOf(i));
        }
        char[] cArr = chars.toCharArray();
        int method = Integer.parseInt(new SettingPreferences(context, new Gson()).getAdSettings().getMethod());

        if (method == 1) {
            // Methods 1 to 5 key with the Base64 form of their constant. trim drops the trailing
            // line break that flag 0 adds. Any other method keys with the input itself.
            keyCharArray = Base64.encodeToString(BuildConfig.secondValue.getBytes(StandardCharsets.UTF_8), 0).trim().toCharArray();
        } else if (method == 2) {
            keyCharArray = Base64.encodeToString(BuildConfig.thirdValue.getBytes(StandardCharsets.UTF_8), 0).trim().toCharArray();
        } else if (method == 3) {
            keyCharArray = Base64.encodeToString(BuildConfig.fourthValue.getBytes(StandardCharsets.UTF_8), 0).trim().toCharArray();
        } else if (method == 4) {
            keyCharArray = Base64.encodeToString(BuildConfig.fifthValue.getBytes(StandardCharsets.UTF_8), 0).trim().toCharArray();
        } else if (method != 5) {
            keyCharArray = cArr;
        } else {
            keyCharArray = Base64.encodeToString(BuildConfig.sixthValue.getBytes(StandardCharsets.UTF_8), 0).trim().toCharArray();
        }
        int keyIndex = 0;
        for (int i2 = 0; i2 < cArr.length; i2++) {
            try {
                // Subtracts 64 minus the key character's index, then wraps into 0..64, so the net
                // effect is adding the key index plus one, modulo 65. Example: input 'B' (1) with
                // key 'A' (0) gives -63, which becomes 64 - 62 = 2, i.e. 'C'.
                int intValue = charToIndex.get(Character.valueOf(cArr[i2])).intValue() - (key - charToIndex.get(Character.valueOf(keyCharArray[keyIndex])).intValue());
                if (intValue < 0) {
                    intValue = key - (-1 - intValue);
                }
                cArr[i2] = indexToChar.get(Integer.valueOf(intValue)).charValue();
                keyIndex++;
            } catch (Exception e) {
                // A character outside the alphabet makes a map lookup return null. The unboxing
                // then throws, and the whole call returns "".
                e.printStackTrace();
                return "";
            }
            // Start over at the beginning of the key once it is used up
            try {
                // Throws ArrayIndexOutOfBoundsException exactly when keyIndex has passed the last
                // key character.
                char c = keyCharArray[keyIndex];
            } catch (Exception e) {
                keyIndex = 0;
            }
        }
        // The decoded bytes become a String in the platform default charset.
        return new String(Base64.decode(new String(cArr).getBytes(StandardCharsets.UTF_8), 0));
    }

    @Override
    public final boolean equals(Object ob) {
        // Every PemHeader equals every other, matching the constant hash code 32 below.
        if (!(ob instanceof PemHeader)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1 + 31;
    }
}
