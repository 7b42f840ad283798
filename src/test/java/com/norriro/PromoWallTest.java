/*
 * Runs the promo wall activity against a local HttpServer that serves files from the stubs
 * directory. startWall waits for the wall's loading view to disappear and then returns the wall.
 * The tests check the listed titles, the featured app, the store links that taps open, the banner,
 * the empty state without a server, and the back button. tearDown stops the server and calls
 * exitApp, so each test starts with a free port and no manager.
 */
package com.norriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import com.Manager.WebelinxAdManager;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.valdario.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The wall against the cross-promotion documents of stubs/, served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PromoWallTest {
    /**
     * Null in tests that never serve, which is why tearDown checks it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            // Stops with no delay so the next test can bind port 8765 again.
            server.stop(0);
        }
        WebelinxAdManager.getInstance().exitApp();
    }

    /** Serves stubs/ on 127.0.0.1 at the port cross_promotion_link names. */
    private void serveStubs() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under stubs in the working directory: a request for
            // /a/b reads stubs/a/b.
            File file = new File("stubs", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // Missing files get a 404 with length -1, meaning no body; found files get a 200 with
            // their exact byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            // Closing ends the exchange; without it the client would keep waiting for the
            // response.
            exchange.close();
        });
        server.start();
    }

    /** Starts the wall and waits, within 10 s, for its download to end. */
    private static PromoWall startWall() throws Exception {
        PromoWall wall = Robolectric.buildActivity(PromoWall.class).setup().get();
        View loading = wall.findViewById(R.id.loadingPromo);
        // The download runs off the main thread, so real sleeps are needed; 500 rounds of 20 ms
        // bound the wait at 10 s. Idling runs the UI updates the download posts.
        for (int i = 0; i < 500 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
        return wall;
    }

    @Test
    public void listsTheOtherAppsShowsTheFeaturedOneAndOpensATappedLink() throws Exception {
        serveStubs();
        PromoWall wall = startWall();
        RecyclerView list = wall.findViewById(R.id.promo_recycler);
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.latestAppTitle)).getText().toString());
        }
        assertEquals(List.of("Puzzle Garden", "Space Runner", "Word Chef"), titles);
        assertEquals(View.GONE, wall.findViewById(R.id.emptyListText).getVisibility());

        // Index 1 is the second row, Space Runner, whose store link is opened with ACTION_VIEW.
        list.getChildAt(1).performClick();
        Intent tapped = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tapped.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.spacerunner", tapped.getDataString());

        assertEquals(View.VISIBLE, wall.findViewById(R.id.promo_app).getVisibility());
        assertEquals("Space Runner", ((TextView) wall.findViewById(R.id.one_app_title)).getText().toString());
        wall.findViewById(R.id.one_app_button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.spacerunner",
                shadowOf(wall).getNextStartedActivity().getDataString());

        ViewGroup banner = wall.findViewById(R.id.BannerHolder);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void withNoServerTheEmptyListTextShows() throws Exception {
        // With no server running, the download fails but the loading view still goes away.
        PromoWall wall = startWall();
        assertEquals(View.VISIBLE, wall.findViewById(R.id.emptyListText).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.promo_recycler).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.promo_app).getVisibility());
    }

    @Test
    public void backShowsTheDueInterstitialAndItsCloseFinishes() throws Exception {
        PromoWall wall = startWall();
        wall.findViewById(R.id.promo_back_button).performClick();
        // Back first shows the interstitial; the activity finishes only when the posted close
        // callback runs on idle.
        assertFalse(wall.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wall.isFinishing());
    }
}
