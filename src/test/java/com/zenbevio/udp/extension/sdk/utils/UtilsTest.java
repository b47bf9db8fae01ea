/*
 * Checks the helpers in Utils under Robolectric, each test pinning one behaviour: store-name
 * casing, meta-data prefix stripping, package-name fallback, Base64 PNG encoding of bitmaps, and
 * interface validation.
 */
package com.zenbevio.udp.extension.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * The tests expect all-lower and all-upper huawei to become Huawei, while other mixed casing
     * such as HuaWei is kept as given.
     */
    @Test
    public void setStoreNameNormalisesCase() {
        Utils.setStoreName("huawei");
        assertEquals("Huawei", Utils.STORE_NAME);
        Utils.setStoreName("HUAWEI");
        assertEquals("Huawei", Utils.STORE_NAME);
        Utils.setStoreName("HuaWei");
        assertEquals("HuaWei", Utils.STORE_NAME);
    }

    @Test
    public void getAndroidMetadataStripsPrefix() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(Utils.META_DATA_EXTENSION_CHANNEL, "string:huawei");
        // The bundle is placed on the package info that Robolectric's package manager reports, so
        // getAndroidMetadata reads it as the app's meta-data.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("huawei", Utils.getAndroidMetadata(context, Utils.META_DATA_EXTENSION_CHANNEL));
        // A missing key yields the four-letter text null, not a null reference.
        assertEquals("null", Utils.getAndroidMetadata(context, "missing"));
    }

    @Test
    public void getPackageName() {
        // A null context yields an empty string instead of throwing.
        assertEquals("", Utils.getPackageName(null));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getPackageName(), Utils.getPackageName(context));
    }

    /**
     * A 3 by 2 image with one red pixel at (1, 1) checks both the dimensions and the pixel
     * positions after decoding.
     */
    @Test
    public void convertBitmapToStringGivesOneLineOfPng() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.setPixel(1, 1, Color.RED);
        String text = Utils.convertBitmapToString(bitmap);
        // The basic java.util.Base64 decoder rejects line breaks, so the string must be one
        // unbroken line.
        assertFalse(text.contains("\n"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(text)));
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        // PNG is lossless and getRGB returns packed ARGB, so the int colour constants match
        // exactly.
        assertEquals(Color.BLUE, image.getRGB(0, 0));
        assertEquals(Color.RED, image.getRGB(1, 1));
    }

    interface Generic<T> {
    }

    interface ExtendsGeneric extends Generic<String> {
    }

    /**
     * fail throws AssertionError, which the catch does not swallow, so a type that is accepted
     * fails the test under its own name.
     */
    @Test
    public void validateServiceInterfaceRejectsClassesAndTypeParameters() {
        for (Class<?> type : new Class<?>[]{Utils.class, ExtendsGeneric.class}) {
            try {
                Utils.validateServiceInterface(type);
                fail(type.getName());
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
