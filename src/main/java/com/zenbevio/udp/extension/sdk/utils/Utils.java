/*
 * Static helpers that check a type is a non-generic interface, read cached manifest metadata,
 * encode a bitmap as Base64 PNG text, and normalize and record the store name. STORE_NAME and
 * hasConfigStoreName are shared mutable state that setStoreName updates together. UdpGames builds
 * store class names from STORE_NAME, so the name must be set before those lookups run.
 */
package com.zenbevio.udp.extension.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;

public class Utils {

    private static final String VALUE_PREFIX = "string:";

    public static final String META_DATA_EXTENSION_CHANNEL = "com.zenbevio.udp.channel.extension";

    public static String STORE_NAME = "Huawei";

    /**
     * Filled on the first getAndroidMetadata call and reused afterwards; if that metadata was
     * null, the next call looks it up again.
     */
    private static Bundle manifestBundle;

    public static boolean hasConfigStoreName = false;

    public static void validateServiceInterface(Class<?> klass) {
        if (!klass.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }

        // Breadth-first walk over klass and every interface it extends, so a generic
        // super-interface also fails, with a message naming klass.
        Deque<Class<?>> queue = new ArrayDeque<>(1);
        queue.add(klass);
        while (!queue.isEmpty()) {
            Class<?> candidate = queue.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ")
                        .append(candidate.getName());
                if (candidate != klass) {
                    message.append(" which is an interface of ").append(klass.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(queue, candidate.getInterfaces());
        }
    }

    public static String getAndroidMetadata(Context context, String name) throws PackageManager.NameNotFoundException {
        if (manifestBundle == null) {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            manifestBundle = info.metaData;
        }

        // A missing key, or no metadata at all, gives the text "null" rather than a null reference.
        String value = String.valueOf(manifestBundle == null ? null : manifestBundle.get(name));

        // A value such as "string:abc" comes back as "abc"; values without the prefix are returned
        // as they are.
        return value.startsWith(VALUE_PREFIX) ? value.substring(VALUE_PREFIX.length()) : value;
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }

        // A null context gives "", a null package name gives "UNKNOWN", and an exception from
        // getPackageName leaves null.
        String packageName = null;
        try {
            packageName = context.getPackageName();
            if (packageName == null) {
                packageName = "UNKNOWN";
            }
        } catch (Exception ignored) {

        }

        return packageName;
    }

    public static String convertBitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bitmapData = bos.toByteArray();
        // NO_WRAP keeps the encoded text on one line with no line breaks.
        return Base64.encodeToString(bitmapData, Base64.NO_WRAP);
    }

    public static void setStoreName(String store) {
        STORE_NAME = formattedName(store);
        hasConfigStoreName = true;
        Logger.logInfo("setStoreName:" + STORE_NAME);
    }

    /**
     * "huawei" and "HUAWEI" both become "Huawei", while "HuaWei" stays unchanged because it starts
     * uppercase and is not all caps; null or empty input comes back unchanged.
     */
    private static String formattedName(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }

        if (Character.isUpperCase(name.charAt(0)) && !name.equals(name.toUpperCase())) {
            return name;
        }

        name = name.toLowerCase();
        name = name.substring(0, 1).toUpperCase() + name.substring(1);
        return name;
    }
}
