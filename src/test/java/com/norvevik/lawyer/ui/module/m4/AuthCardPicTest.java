/*
 * Tests the ID-card photo screen. Each photo view opens the system image picker, and the answer is
 * a generated PNG registered with the shadow content resolver so that the screen can decode it.
 * Confirm is refused with a toast while one photo is missing; once both photos are chosen, the
 * screen finishes and starts the info registration screen. The choose helper is also used by the
 * bank-card tests for their card photo.
 */
package com.norvevik.lawyer.ui.module.m4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.module.activity.InfomationRegiestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class AuthCardPicTest extends AppTestCase {

    /**
     * Taps the photo view, answers the image picker it opens with a PNG of the given width and
     * checks that the view shows it; returns the PNG.
     */
    static byte[] choose(Activity activity, ImageView view, int width) throws IOException {
        // A width-by-4 RGB image. The width is what later proves that the view shows this image
        // and not another.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        view.performClick();
        Intent picker = nextStarted(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // System.nanoTime gives each call a fresh uri, so two photos on one screen never share a
        // registered stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image.toByteArray()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Checks the decoded bitmap's width: 4 for the first photo in this test and 8 for the
        // second.
        assertEquals(width, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        // Returned so callers can compare it byte for byte with what the server later serves.
        return image.toByteArray();
    }

    @Test
    public void refusesAMissingPhotoThenPostsBothAndGoesOnToInfo() throws Exception {
        login();
        AuthCardPicActivity activity = Robolectric.buildActivity(AuthCardPicActivity.class).setup().get();
        choose(activity, (ImageView) activity.findViewById(R.id.ivPic), 4);
        activity.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.auth_card_pic_not_chosen), ShadowToast.getTextOfLatestToast());
        // A refused confirm starts no next screen.
        assertNull(nextStarted(activity));

        choose(activity, (ImageView) activity.findViewById(R.id.ivCardPic), 8);
        activity.findViewById(R.id.btnConfirm).performClick();
        waitFor(activity::isFinishing);
        assertEquals(InfomationRegiestActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
