/*
 * Robolectric tests of how PredesIdentity rotates house ads over three active rows. The stored
 * order covers the active app ids, and each start shows the next one and moves a 1-based index
 * that wraps. A changed server list rebuilds the order, and with no active rows an error with a
 * NoAdException cause is logged and no dialog opens. Tests that change server rows restore them in
 * finally, and the query cache is cleared around each test and after each change so the change is
 * seen. The last test checks AdUtils.orderByPriority and needs no server.
 */
package com.solvefen.adpps.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.solvefen.adpps.unity.util.LogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import bolts.Task;

/**
 * House ads against the local Parse Server, seeded from scripts/predes-seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public class PredesTest {
    /**
     * The Parse class that holds the house-ad rows; the tests read and write it directly.
     */
    private static final String CLASS = "init_predes_v12";
    /**
     * Every exception passed to the log listener, in order; start() watches its size to detect a
     * failure.
     */
    private final List<Exception> logged = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LogUtils.getInstance().setListener(new LogUtils.LogListener() {
            public void onLog(Exception e) { logged.add(e); }
        });
        clearCache();
    }

    @After
    public void tearDown() {
        LogUtils.getInstance().setListener(null);
        clearCache();
    }

    /** The server's list is cached for 4 hours; a test that changes it ages the cache out. */
    private static void clearCache() {
        try {
            // A RuntimeException here, named for Parse not yet being started, is ignored so setUp
            // works before any start() has run.
            ParseQuery.clearAllCachedResults();
        } catch (RuntimeException parseNotYetStarted) {
        }
    }

    /** Starts the house ads as the host does; the app id shown, or null when an error is logged. */
    private String start() throws InterruptedException {
        // Remembering the latest dialog keeps a dialog left by an earlier start() from counting as
        // this one.
        Dialog before = ShadowDialog.getLatestDialog();
        int errors = logged.size();
        new PredesIdentity(activity).loadPredes();
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != before) {
                WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
                String url = shadowOf(page).getLastLoadedUrl();
                // The app id comes from the last path segment of the page URL, so each html_url
                // must end in its row's app id.
                return url.substring(url.lastIndexOf('/') + 1);
            }
            // Any new logged exception counts as failure.
            if (logged.size() > errors) {
                return null;
            }
            Thread.sleep(10);
        }
        // After 1000 rounds of 10 ms neither outcome had happened; fail throws, so the return
        // below is never reached.
        fail("the house ad neither showed nor failed");
        return null;
    }

    private static <T> T await(Task<T> task) throws Exception {
        for (int i = 0; i < 1000 && !task.isCompleted(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A faulted task rethrows its own error so the test fails with the server's reason.
        if (task.isFaulted()) {
            throw task.getError();
        }
        return task.getResult();
    }

    private List<?> storedOrder() {
        return new Gson().fromJson((String) AdManager.getPreference(activity, "initPredes", String.class), List.class);
    }

    private int storedIndex() {
        return (Integer) AdManager.getPreference(activity, "initPredes_index", Integer.class);
    }

    @Test
    public void startsShowTheStoredOrderOfActiveRowsWithAPageAndWrap() throws Exception {
        String first = start();
        List<?> order = storedOrder();
        assertEquals(new HashSet<>(Arrays.asList("com.adpps.alpha", "com.adpps.beta", "com.adpps.gamma")), new HashSet<>(order));
        assertEquals(order.get(0), first);
        // The index counts shown entries. Worked: three entries store 1, 2 and 3, and the fourth
        // start wraps to entry 0 and stores 1.
        assertEquals(1, storedIndex());
        assertEquals(order.get(1), start());
        assertEquals(2, storedIndex());
        assertEquals(order.get(2), start());
        assertEquals(3, storedIndex());
        assertEquals(order.get(0), start());
        assertEquals(1, storedIndex());
        // Wrapping reuses the same order rather than drawing a new one.
        assertEquals(order, storedOrder());
    }

    @Test
    public void aChangedServerListRebuildsTheOrderFromTheStart() throws Exception {
        // Two starts move the index to 2, so the assertions below show that a change resets to the
        // front rather than going on from 2.
        start();
        start();
        ParseObject row = new ParseObject(CLASS);
        row.put("app_id", "com.adpps.delta");
        row.put("html_url", "https://predes.invalid/com.adpps.delta");
        row.put("activo", true);
        row.put("priority", 2);
        // A fourth active row with a page makes the server list differ from the stored one.
        await(row.saveInBackground());
        try {
            // Without clearing, the cached list would hide the new row.
            clearCache();
            String shown = start();
            List<?> order = storedOrder();
            assertEquals(4, order.size());
            assertTrue(order.contains("com.adpps.delta"));
            assertEquals(order.get(0), shown);
            assertEquals(1, storedIndex());
        } finally {
            // Deleted in finally so later tests still see only the three seeded rows.
            await(row.deleteInBackground());
        }
    }

    @Test
    public void noActiveRowsLogsNoAdExceptionAndShowsNothing() throws Exception {
        // Run once so Parse is initialized before the query below uses it.
        start();
        List<ParseObject> rows = await(ParseQuery.getQuery(CLASS).whereEqualTo("activo", true).findInBackground());
        for (ParseObject row : rows) {
            row.put("activo", false);
        }
        await(ParseObject.saveAllInBackground(rows));
        try {
            clearCache();
            Dialog before = ShadowDialog.getLatestDialog();
            assertNull(start());
            // logged is new for each test, so index 0 is the first exception in this test; the
            // NoAdException is its cause, not the exception itself.
            assertTrue(logged.get(0).getCause() instanceof NoAdException);
            // The latest dialog is unchanged, so nothing was shown.
            assertSame(before, ShadowDialog.getLatestDialog());
        } finally {
            for (ParseObject row : rows) {
                row.put("activo", true);
            }
            // The rows are made active again even when an assertion fails, so the seeded state
            // holds for other tests.
            await(ParseObject.saveAllInBackground(rows));
        }
    }

    @Test
    public void orderByPriorityIsAPermutationWeightedByPriority() {
        int heavyFirst = 0;
        for (int run = 0; run < 200; run++) {
            // With weights 1, 1000 and 1, index 1 takes the first place with chance 1000 in 1002,
            // so far more than 180 of 200 runs are expected; the sort then checks that each run is
            // a permutation of 0..2.
            int[] order = AdUtils.orderByPriority(Arrays.asList(1, 1000, 1), 3);
            if (order[0] == 1) {
                heavyFirst++;
            }
            Arrays.sort(order);
            assertArrayEquals(new int[] {0, 1, 2}, order);
        }
        assertTrue(heavyFirst > 180);
    }
}
