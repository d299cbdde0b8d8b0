/*
 * Tests the law-article and law-case query screens against the test server. A category is picked
 * on a list screen, a keyword is entered in a string editor screen, and confirm opens the list
 * screen again with the matches. Child screens are never really launched: each helper takes the
 * intent the query screen started, builds that activity from it, and returns its result through
 * receiveResult. Picking a category comes first in each test, since confirm stays disabled until
 * then.
 */
package com.norvevik.lawyer.ui.module.m2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.module.m3.BringToHtml5Activity;
import com.norvevik.lawyer.ui.widget.editor.StringEditorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LawQueryTest extends AppTestCase {

    /** Opens the list screen for the given intent and waits until it shows rows. */
    private LinearLayout rows(Intent intent) {
        // Blocks in waitFor until rows appear, so it is only used where the screen is expected to
        // show at least one row.
        Activity list = Robolectric.buildActivity(GeneralCreateViewsAndBringToHtml5Activity.class, intent).setup().get();
        LinearLayout container = list.findViewById(R.id.container);
        waitFor(() -> container.getChildCount() > 0);
        return container;
    }

    /** Picks the category row with the given text in the list screen and feeds its result back. */
    private void pick(Activity query, String type, String name) {
        query.findViewById(R.id.lawLibrary).performClick();
        Intent intent = nextStarted(query);
        assertEquals(type, intent.getStringExtra("type"));
        LinearLayout container = rows(intent);
        // Every row whose texts contain the name is clicked, not just the first. A name that
        // matches no row leaves the list without a result, and the RESULT_OK check below then
        // fails.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (texts(container.getChildAt(i)).contains(name)) {
                container.getChildAt(i).performClick();
            }
        }
        // The list activity is recovered from the container's context, because rows returns only
        // the view.
        Activity list = (Activity) container.getContext();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(query).receiveResult(intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /** Types a keyword in the editor, confirms it and feeds the result back; returns what the editor showed first. */
    private String type(Activity query, String word) {
        query.findViewById(R.id.inputWord).performClick();
        Intent intent = nextStarted(query);
        assertEquals(StringEditorActivity.class.getName(), intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(StringEditorActivity.class, intent).setup().get();
        EditText input = editor.findViewById(R.id.etInput);
        // Captured before typing, so callers can check that the editor opened prefilled with the
        // previous keyword.
        String shown = input.getText().toString();
        input.setText(word);
        editor.findViewById(R.id.toolbar_right_icon).performClick();
        shadowOf(query).receiveResult(intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        return shown;
    }

    /** Presses query and waits for the list screen; null when the query found nothing. */
    private Intent query(Activity query) {
        // Clearing toasts first keeps a toast from an earlier query from ending the wait early.
        ShadowToast.reset();
        query.findViewById(R.id.btnConfirm).performClick();
        // A one-element array lets the lambda record the intent it found while polling. It stays
        // null when only a toast appeared.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(query)) != null || ShadowToast.getTextOfLatestToast() != null);
        return started[0];
    }

    @Test
    public void articleQueryListsMatchingTitlesThatOpenTheirPage() {
        login();
        Activity query = Robolectric.buildActivity(LawArticleQueryActivity.class).setup().get();
        View confirm = query.findViewById(R.id.btnConfirm);
        // Confirm stays disabled until a category is chosen.
        assertFalse(confirm.isEnabled());

        // Type "1" is the extra sent for article categories; the case test expects "2".
        pick(query, "1", "劳动法律");
        assertTrue(confirm.isEnabled());
        assertTrue(texts(query.findViewById(R.id.lawLibrary)).contains("劳动法律"));
        // backing out of the category list keeps the chosen category
        query.findViewById(R.id.lawLibrary).performClick();
        Intent categories = nextStarted(query);
        Activity list = Robolectric.buildActivity(GeneralCreateViewsAndBringToHtml5Activity.class, categories).setup().get();
        // Backing out passes on whatever result code and intent the list leaves, and the query
        // screen must ignore them rather than clear the category.
        list.onBackPressed();
        shadowOf(query).receiveResult(categories, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(texts(query.findViewById(R.id.lawLibrary)).contains("劳动法律"));
        // The empty string shows that the editor opens blank before any keyword was entered.
        assertEquals("", type(query, "合同"));
        assertTrue(texts(query.findViewById(R.id.inputWord)).contains("合同"));

        LinearLayout container = rows(query(query));
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("劳动合同法关于经济补偿的规定"), texts(container));
        container.getChildAt(0).performClick();
        // Tapping a title starts the page screen with that title and a url built from the test
        // server's base url.
        Intent page = nextStarted((Activity) container.getContext());
        assertEquals("劳动合同法关于经济补偿的规定", page.getStringExtra("title"));
        assertEquals(server.getBaseUrl() + "static/legal/4.html", page.getStringExtra("url"));
        Activity web = Robolectric.buildActivity(BringToHtml5Activity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // The web screen loads exactly the url it was handed.
        assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());

        // The editor opens with the current keyword; a keyword matching nothing only shows a toast.
        assertEquals("合同", type(query, "离婚"));
        assertNull(query(query));
        assertEquals(query.getString(R.string.data_not_found), ShadowToast.getTextOfLatestToast());
        // After an empty result, confirm is enabled again, so the request does not leave it
        // disabled.
        assertTrue(confirm.isEnabled());

        // a failed query shows why and can be tried again
        app().getAppComponent().localCache().delete("AccessCooikies");
        assertNull(query(query));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void caseQueryListsJudicialTypesAndTheirCases() {
        login();
        Activity query = Robolectric.buildActivity(LawCaseQueryActivity.class).setup().get();
        pick(query, "2", "刑事案例");

        // No keyword: every case of the type.
        assertEquals(Arrays.asList("王某盗窃案", "赵某交通肇事案", "刘某诈骗案"), texts(rows(query(query))));

        type(query, "离婚");
        assertNull(query(query));
        assertEquals(query.getString(R.string.data_not_found), ShadowToast.getTextOfLatestToast());
    }
}
