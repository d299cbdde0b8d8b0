/*
 * Tests the bank-card screen against the test server. It starts with no card; the upload screen
 * validates and posts a new card with its photo, and the returned card is then shown as under
 * review. A second screen instance reloads the card, hands it prefilled to the change screen, and
 * removes it by long press and a confirm dialog. The second test covers the loading dialog in two
 * cases where no photo gets displayed: an upload result with no card, and an image url that cannot
 * be fetched because the server is stopped.
 */
package com.norvevik.lawyer.ui.module.m4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.m4.PayBankCard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import okio.Okio;

public class BankCardTest extends AppTestCase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen and waits until a card request sent after the screen's own is answered. */
    private BankCardActivity open() {
        BankCardActivity bank = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        // The result is never inspected; a non-null value just ends the wait.
        Object[] later = new Object[1];
        app().getAppComponent().dataStore().getPayBankCard().subscribe(r -> later[0] = r);
        waitFor(() -> later[0] != null);
        return bank;
    }

    /** Long-presses the card and confirms the removal. */
    private static void remove(BankCardActivity bank) {
        // The long press goes on the card container, and the idle lets the confirm dialog appear
        // before it is looked up.
        bank.container.performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsNoCardAddsOneBeingReviewedAndRemovesItByLongPress() throws Exception {
        login();
        BankCardActivity bank = open();
        // With no card, the tip container stays invisible and the tip text says no card was added.
        assertEquals(View.INVISIBLE, bank.rlTipsContainer.getVisibility());
        assertEquals(bank.getString(R.string.activity_bankcard_not), bank.tvTipsNotAddBankCard.getText().toString());

        bank.btnConfirm.performClick();
        Intent started = nextStarted(bank);
        UploadBankCardActivity upload = Robolectric.buildActivity(UploadBankCardActivity.class, started).setup().get();
        View confirm = upload.findViewById(R.id.btnConfirm);
        // Confirm with every field empty only shows the incomplete toast.
        confirm.performClick();
        assertEquals(upload.getString(R.string.upload_bank_card_not_complete), ShadowToast.getTextOfLatestToast());

        ((EditText) upload.findViewById(R.id.etUserName)).setText("张明");
        ((EditText) upload.findViewById(R.id.etBankName)).setText("中国银行");
        ((EditText) upload.findViewById(R.id.etBankCard)).setText("6217000000000001");
        upload.findViewById(R.id.itemCity).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        byte[] photo = AuthCardPicTest.choose(upload, (ImageView) upload.findViewById(R.id.ivBankCard), 6);
        confirm.performClick();
        waitFor(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        Intent result = shadowOf(upload).getResultIntent();
        PayBankCard card = (PayBankCard) result.getSerializableExtra("data");
        // Status "1" is what the test expects for a freshly uploaded card. The fields are joined
        // with "|" to compare them in one assertion.
        assertEquals("张明|中国银行|6217000000000001|北京市|北京市|东城区|1", card.userName + "|" + card.bankName + "|"
                + card.bankCard + "|" + card.province + "|" + card.city + "|" + card.area + "|" + card.status);
        // Fetching the returned image url must give back the exact PNG that was chosen, which
        // shows the photo was uploaded and stored byte for byte.
        try (InputStream in = new URL(card.imageAdd).openStream()) {
            assertArrayEquals(photo, Okio.buffer(Okio.source(in)).readByteArray());
        }

        // The same result intent the upload screen set is handed to the card screen, as Android
        // would deliver it.
        shadowOf(bank).receiveResult(started, Activity.RESULT_OK, result);
        idle();
        // the loading dialog closes once the card photo is shown
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, bank.bankCardBeingReview.getVisibility());
        // With a card present, the button switches to the change label.
        assertEquals(bank.getString(R.string.activity_bankcard_change_btn), bank.btnConfirm.getText().toString());

        // a new screen loads the card and hands it to the change screen; long press removes it
        bank = open();
        assertEquals(View.VISIBLE, bank.bankCardBeingReview.getVisibility());
        bank.btnConfirm.performClick();
        // The change screen is built from the intent the card screen started, which must carry the
        // stored card.
        upload = Robolectric.buildActivity(UploadBankCardActivity.class, nextStarted(bank)).setup().get();
        assertEquals("6217000000000001", ((EditText) upload.findViewById(R.id.etBankCard)).getText().toString());
        assertTrue(texts(upload.findViewById(R.id.itemCity)).contains("北京市北京市东城区"));
        remove(bank);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, bank.rlTipsContainer.getVisibility());
        // After removal the screen returns to the no-card state, with the add label on the button.
        assertEquals(bank.getString(R.string.activity_bankcard_add_btn), bank.btnConfirm.getText().toString());
        // long presses are taken at most once a second
        Thread.sleep(1100);
        remove(bank);
        // A second removal after the throttle window finds no card and shows the not-found toast.
        assertEquals(bank.getString(R.string.activity_bank_card_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingDialogClosesWhenTheUploadGivesNoCardOrItsPhotoCannotBeLoaded() {
        login();
        BankCardActivity bank = open();
        bank.btnConfirm.performClick();
        Intent started = nextStarted(bank);
        // An intent without the data extra carries no card, and no loading dialog may be left
        // showing.
        shadowOf(bank).receiveResult(started, Activity.RESULT_OK, new Intent());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PayBankCard card = new PayBankCard();
        // The url points at the test server, which is then stopped, so loading the photo fails.
        card.imageAdd = server.getBaseUrl() + "files/card.png";
        server.stop();
        shadowOf(bank).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", card));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Even when the photo fails to load, the card is still shown as under review.
        assertEquals(View.VISIBLE, bank.bankCardBeingReview.getVisibility());
    }
}
