/*
 * Runs each job of the app under Robolectric against a real HttpServer that answers /webtv.xml
 * with the current static body. A test must set body, directly or through player(), before the app
 * loads, so the order is: build XML with xml(), store it, then build the activity. player() loads
 * a Video through VideoDAO and starts PlayerActivity with it. find() and links() dig views out of
 * the pager, and next() and chosen() read what an activity started. The server is started and
 * stopped once for the whole class, so every test shares port 8080.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the app, each through the station's XML served on localhost:8080. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * xml() writes the tags in this order, and each tag's text is U plus its own name, so a test
     * can tell which tag a shown value came from.
     */
    private static final String[] TAGS = {"site", "facebook", "facebookalt", "messenger", "messengeralt", "twitter",
            "instagram", "instagramalt", "whatsapp", "whatsappalt", "telefone", "widget", "contato", "location",
            "streamvideo", "youtube"};
    /**
     * Prefix of every generated value, which also makes those values urls on the test server.
     */
    private static final String U = "http://localhost:8080/";
    /**
     * volatile because the server's handler thread reads what the test thread wrote.
     */
    private static volatile String body;
    private static HttpServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by player() so a test can later drive the activity's lifecycle, as with destroy().
     */
    private ActivityController<PlayerActivity> controller;

    @BeforeClass
    public static void startServer() throws IOException {
        // A backlog of 0 keeps the system default; if port 8080 is taken, create throws and the
        // whole class fails.
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/webtv.xml", exchange -> {
            // body is read again on every request, so a test can change it between loads; the
            // length sent is the UTF-8 byte count, not the character count.
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, b.length);
            exchange.getResponseBody().write(b);
            // Closing the exchange ends the response so the client's read can finish.
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /** The station's XML: each tag holds U + its name, save the ones given, which are empty. */
    private static String xml(String... empty) {
        StringBuilder b = new StringBuilder("<webtv>");
        for (String tag : TAGS) {
            b.append('<').append(tag).append('>').append(Arrays.asList(empty).contains(tag) ? "" : U + tag)
                    .append("</").append(tag).append('>');
        }
        return b.append("</webtv>").toString();
    }

    private PlayerActivity player(String xml) {
        body = xml;
        // Whatever carregaVideo returns, null included on a failed load, goes into the "video"
        // extra just as it came.
        Intent i = new Intent(app, PlayerActivity.class).putExtra("video", new VideoDAO(app).carregaVideo());
        // setup() takes the activity through create, start and resume and makes it visible before
        // the test sees it.
        controller = Robolectric.buildActivity(PlayerActivity.class, i).setup();
        PlayerActivity a = controller.get();
        // Idling the main looper runs what the activity posted while starting, so views built that
        // way exist before the test inspects them.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when the tree has none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        // The instanceof test in the loop condition stops the descent at leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private static ListView links(PlayerActivity a) {
        // The pager's pages are a VideoView and a ListView, so the first ListView found is the
        // links list.
        return find(a.findViewById(R.id.view_pager), ListView.class);
    }

    /**
     * Polls up to 100 times, each round 50 ms of real sleep plus 50 ms of looper time, about 5 s
     * in all, so work on other threads and delayed main-thread posts both get time; returns null
     * if nothing started.
     */
    private static Intent next(Activity a) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    /**
     * Expects the next started activity to be a chooser and returns the intent wrapped inside it;
     * reading it removes that start, so call it once per tap.
     */
    private static Intent chosen(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startOnlineOpensPlayerWithTheStationsVideo() throws Exception {
        // Set before MainActivity is built, because starting it leads to a load from the server.
        body = xml();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both views must already have an animation by the time setup() returns.
        assertFalse(shadowOf((View) splash.findViewById(R.id.lin_lay)).getAnimations().isEmpty());
        assertFalse(shadowOf((View) splash.findViewById(R.id.logo)).getAnimations().isEmpty());
        Intent next = next(splash);
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(U + "streamvideo", ((Video) next.getSerializableExtra("video")).getUrlStreamVideo());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOfflineOpensOffLineWhichRetriesOrCloses() throws Exception {
        body = xml();
        // With no active network the splash opens OffLine instead of the player.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = next(splash);
        assertEquals(OffLine.class.getName(), next.getComponent().getClassName());

        OffLine offline = Robolectric.buildActivity(OffLine.class, next).setup().get();
        offline.findViewById(R.id.btn_recarregar).performClick();
        Intent retry = shadowOf(offline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), retry.getComponent().getClassName());
        // CLEAR_TOP makes the retry return to an existing MainActivity instead of stacking another
        // one.
        assertTrue((retry.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(offline.isFinishing());

        // A fresh OffLine built from the same intent, since the first one is already finishing.
        offline = Robolectric.buildActivity(OffLine.class, next).setup().get();
        // onKeyDown is called directly, the way a back key press would reach it.
        offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(offline.isFinishing());
    }

    @Test
    public void playerPlaysTheStreamAndScrollsTheMessage() {
        PlayerActivity a = player(xml());
        assertTrue(a.getSupportActionBar() != null);
        assertEquals(2, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());
        TextView msg = a.findViewById(R.id.msgrolando);
        assertEquals(U + "widget", msg.getText().toString());
        // A TextView must be selected for its marquee to scroll, so isSelected stands for the
        // message moving.
        assertTrue(msg.isSelected());
        VideoView video = find(a.findViewById(R.id.view_pager), VideoView.class);
        assertEquals(U + "streamvideo", shadowOf(video).getVideoURIString());
        // The wake lock and one Wi-Fi lock must be held while the activity is running and released
        // once controller destroys it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        assertEquals(1, shadowOf(wifi).getActiveLockCount());
        controller.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
    }

    @Test
    public void linksListShareThenEachNonEmptyNetworkAndNothingOnAFailedLoad() {
        // twitter and youtube are left empty and neither appears, while Share, which has no tag,
        // comes first; so Facebook lands at index 2.
        ListView list = links(player(xml("twitter", "youtube")));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Social) list.getAdapter().getItem(i)).getNome());
        }
        assertEquals(Arrays.asList("Share", "Site", "Facebook", "Messenger", "Instagram", "WhatsApp", "TeleFone",
                "Contato", "Localiza\u00e7\u00e3o"), names);
        assertEquals(R.drawable.ico_facebook, ((Social) list.getAdapter().getItem(2)).getImage());

        // A lone site tag makes the load fail, which leaves the links list empty and gives the
        // VideoView an empty url.
        PlayerActivity failed = player("<webtv><site>" + U + "</site></webtv>");
        assertEquals(0, links(failed).getAdapter().getCount());
        assertEquals("", shadowOf(find(failed.findViewById(R.id.view_pager), VideoView.class)).getVideoURIString());
    }

    @Test
    public void linksListBindsRecycledRowsAfterScrolling() {
        PlayerActivity a = player(xml());
        ListView list = links(a);
        // Scrolls a third of the list's height at a time until the last row shows; the assert
        // after the loop proves that some rows scrolled out and were recycled.
        while (list.getLastVisiblePosition() < list.getAdapter().getCount() - 1) {
            list.scrollListBy(list.getHeight() / 3);
        }
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Each visible row must show the name of the item at its own position, which fails if a
        // recycled row keeps its old text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nome = list.getChildAt(i).findViewById(R.id.nome);
            Social item = (Social) list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            assertEquals(item.getNome(), nome.getText().toString());
        }
    }

    @Test
    public void tappingALinkOpensItsUrlElseItsAlternateElseAsksToInstall() {
        PlayerActivity a = player(xml());
        ListView list = links(a);
        // A null view at position 2, the Facebook row; while no app can open either of its urls,
        // nothing starts and a toast asks to install one.
        list.performItemClick(null, 2, 2);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Por favor instale o Facebook ou navegador para prosseguir", ShadowToast.getTextOfLatestToast());

        // The alternate url is registered first, so the tap opens it; once the main url resolves
        // too, the tap opens the main one, which shows the main url wins.
        for (String url : new String[] {U + "facebookalt", U + "facebook"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "browser";
            info.activityInfo.name = "Browser";
            // The resolve entry is keyed on an ACTION_VIEW intent for that exact uri, so only that
            // url becomes openable.
            shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
            list.performItemClick(null, 2, 2);
            assertEquals(Uri.parse(url), chosen(a).getData());
        }
    }

    @Test
    public void tappingShareSendsTheAppsText() {
        PlayerActivity a = player(xml());
        // Position 0 is the Share row.
        links(a).performItemClick(null, 0, 0);
        Intent send = chosen(a);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is share_part1, " - ", app_name, " - ", then share_part2 directly followed by
        // the package name.
        assertEquals(a.getString(R.string.share_part1) + " - " + a.getString(R.string.app_name) + " - "
                + a.getString(R.string.share_part2) + a.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingContatoLoadsTheContactPageInADialog() {
        PlayerActivity a = player(xml());
        // With every tag filled, position 8 is the row that opens the contact page.
        links(a).performItemClick(null, 8, 8);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.webViewContato);
        assertEquals(U + "contato", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void ratePromptShowsUntilRatedOrDeclined() {
        // The first player shows the rate prompt, and its positive button stores NotAvailable as
        // true in the "Available" prefs.
        player(xml());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("Available", Context.MODE_PRIVATE).getBoolean("NotAvailable", false));

        // The prompt still shows while NotAvailable is true; this time the neutral button is
        // tapped.
        PlayerActivity a = player(xml());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        // The default of true makes the check fail if the key is missing, so the neutral button
        // must write false, and it also opens the app's store page.
        assertFalse(app.getSharedPreferences("Available", Context.MODE_PRIVATE).getBoolean("NotAvailable", true));
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()),
                shadowOf(a).getNextStartedActivity().getData());

        // The shown-dialog count is taken before and after a third player; equal counts mean no
        // prompt once NotAvailable is false.
        int shown = ShadowDialog.getShownDialogs().size();
        player(xml());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void exitShowsTheMessageThenFinishesAfterThreeSeconds() {
        PlayerActivity a = player(xml());
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        a.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_btn_sair));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.msg_saida), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Moving looper time forward three seconds runs the delayed dismissal and finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertTrue(a.isFinishing());
    }
}
