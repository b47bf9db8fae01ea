package com.zenbevio.udp.extension.sdk.games;

import android.app.Activity;

import com.zenbevio.udp.extension.sdk.games.achievement.UdpAchievements;
import com.zenbevio.udp.extension.sdk.games.event.UdpEvents;
import com.zenbevio.udp.extension.sdk.games.extra.UdpExtras;
import com.zenbevio.udp.extension.sdk.games.leaderboard.UdpLeaderboards;
import com.zenbevio.udp.extension.sdk.utils.ActivityResultUtils;
import com.zenbevio.udp.extension.sdk.utils.Logger;
import com.zenbevio.udp.extension.sdk.utils.Utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Obtain the {@code UdpGames} instance and make API calls.
 * <pre>
 * UdpGames.init(this);
 * </pre>
 *
 */
public final class UdpGames {

    /**
     * Each call builds a new dynamic proxy. Every method call on it looks up the delegate class by
     * the simple name of the interface that declares the method, then forwards the call.
     */
    private static <T> T create(Class<T> type) {
        Utils.validateServiceInterface(type);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Object delegate;
                        // toString, equals and hashCode have no store class: they answer for the
                        // proxy itself.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0]
                                    : method.invoke(this, args);
                        }
                        // Lookup happens on every call, so the current STORE_NAME is used each
                        // time. A new delegate instance is made for every call, so nothing is kept
                        // between calls.
                        Class classType = obtainTargetClass(method.getDeclaringClass().getSimpleName());
                        if (classType != null) {
                            try {
                                delegate = classType.newInstance();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                throw new IllegalStateException("Cannot create " + classType.getName(), e);
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                                throw new IllegalStateException("Cannot create " + classType.getName(), e);
                            }
                        } else {
                            throw new IllegalStateException("No " + Utils.STORE_NAME + " store class for "
                                    + method.getDeclaringClass().getSimpleName());
                        }
                        // The resolved class must implement the declaring interface and have an
                        // accessible no-arg constructor. If no class was found or it could not be
                        // created, an IllegalStateException says so. The delegate's own exceptions
                        // reach the caller unwrapped.
                        try {
                            return method.invoke(delegate, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }

    /**
     * Maps an interface simple name to a store-specific class. Returns null for unknown names, or
     * when the class is not on the classpath.
     */
    private static Class obtainTargetClass(String name) {
        if (name == null) {
            return null;
        }
        String classPath;
        Class result = null;
        try {
            switch (name) {
                case "UdpAchievements":
                case "UdpLeaderboards":
                case "UdpEvents":
                case "UdpExtras":
                    // With STORE_NAME "Huawei", "UdpAchievements" trims "Udp" and the trailing "s"
                    // to give "achievement". The class path is then
                    // com.zenbevio.udp.huawei.extension.games.achievement.HuaweiAchievements.
                    String internalName = name.substring(3, name.length() - 1).toLowerCase();
                    String className = name.replace("Udp", Utils.STORE_NAME);
                    classPath = String.format("com.zenbevio.udp.%s.extension.games.%s.%s",
                            Utils.STORE_NAME.toLowerCase(), internalName,
                            className);
                    break;
                // With STORE_NAME "Huawei" this resolves
                // com.zenbevio.udp.huawei.extension.games.HuaweiUdpGames.
                case "GamesDelegate":
                    classPath = String.format("com.zenbevio.udp.%s.extension.games.%sUdpGames",
                            Utils.STORE_NAME.toLowerCase(),
                            Utils.STORE_NAME);
                    break;
                default:
                    classPath = null;
                    break;
            }
            if (classPath != null) {
                result = Class.forName(classPath);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Initializes the {@code UdpGames} instance.
     *
     * @param activity The {@code Activity} required to do async events activities.
     */
    public static void init(Activity activity) {
        // The default is applied only if setStoreName was not called earlier. It must run before
        // the delegate is created, because class paths are built from STORE_NAME.
        if (!Utils.hasConfigStoreName) {
            Utils.setStoreName("Huawei");
            Logger.logInfo("invoke init: set store name");
        }
        // Activity result handling is prepared before the delegate's init runs.
        ActivityResultUtils.with(activity).prepare();
        UdpGames.create(GamesDelegate.class).init(activity);
    }

    /**
     * Sign in to the game service. The API results will be notified through the listeners.
     *
     * @param activity The {@code Activity} required to do async events activities.
     * @param listener The listener of login result.
     */
    public static void login(Activity activity, LoginCallback listener) {
        UdpGames.create(GamesDelegate.class).login(activity, listener);
    }

    /**
     * Sign in to the game service using the cached data. The API results will be notified through the listeners.
     *
     * @param activity The {@code Activity} required to do async events activities.
     * @param listener The listener of login result.
     */
    public static void silentSignIn(Activity activity, LoginCallback listener) {
        UdpGames.create(GamesDelegate.class).silentSignIn(activity, listener);
    }

    /**
     * Sign out of the game service. The API results will be notified through the listeners.
     *
     * @param activity The {@code Activity} required to do async events activities.
     * @param listener The listener of sign out result.
     */
    public static void signOut(Activity activity, LoginCallback listener) {
        UdpGames.create(GamesDelegate.class).signOut(activity, listener);
    }

    /**
     * Obtain the {@code UdpAchievements} instance.
     *
     * @return An instance of {@code UdpAchievements}.
     */
    public static UdpAchievements getAchievementsClient() {
        return UdpGames.create(UdpAchievements.class);
    }

    /**
     * Obtain the {@code UdpLeaderboards} instance.
     *
     * @return An instance of {@code UdpLeaderboards}.
     */
    public static UdpLeaderboards getLeaderboardsClient() {
        return UdpGames.create(UdpLeaderboards.class);
    }

    /**
     * Obtain the {@code UdpEvents} instance.
     *
     * @return An instance of {@code UdpEvents}.
     */
    public static UdpEvents getEventsClient() {
        return UdpGames.create(UdpEvents.class);
    }

    /**
     * Obtain the {@code UdpExtras} instance.
     *
     * @return An instance of {@code UdpExtras}.
     */
    public static UdpExtras getExtrasClient() {
        return UdpGames.create(UdpExtras.class);
    }
}
