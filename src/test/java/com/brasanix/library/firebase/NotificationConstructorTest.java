/*
 * Checks NotificationConstructor.sendNotification under Robolectric by reading what it posts to
 * the NotificationManager. Before each test a local HTTP server starts and serves the app icon's
 * PNG, so image URLs in the extras can be fetched; it is stopped after each test. The cases are a
 * link extra that opens a view intent, extras without a link that open the game activity with the
 * extras and images, an image URL that fails to load, and a game in the foreground, where nothing
 * is posted.
 */
package com.brasanix.library.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brasanix.library.core.Cocos2dxActivityWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class NotificationConstructorTest {
    private Application context;
    private NotificationManager manager;
    private HttpServer server;
    private String imageUrl;

    @Before
    public void serveImage() throws IOException {
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/lollipop_app_icon.png"));
        // Port 0 lets the system pick a free port; the URL is built afterwards from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/icon.png", exchange -> {
            // Every request to this path gets the whole PNG with its exact length as a
            // fixed-length body.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.start();
        imageUrl = "http://localhost:" + server.getAddress().getPort() + "/icon.png";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Sends the extras both as the data bundle and as the intent's extras, asserts that exactly
     * one notification was posted, and returns it.
     */
    private Notification sendAndGetOnly(Bundle extras) {
        NotificationConstructor.sendNotification(extras, context, new Intent().putExtras(extras));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void postsNotificationOpeningLink() {
        Bundle extras = new Bundle();
        extras.putString("link", "https://example.com/event");
        Notification n = sendAndGetOnly(extras);
        assertEquals(NotificationConstructor.NOTIFICATION_CHANNEL, n.getChannelId());
        assertEquals("Game Plugins", manager.getNotificationChannel(NotificationConstructor.NOTIFICATION_CHANNEL).getName());
        assertEquals("Game Plugins", n.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.lollipop_app_icon, n.getSmallIcon().getResId());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("https://example.com/event"), tap.getData());
        // Without image extras no large icon is set.
        assertNull(n.getLargeIcon());
    }

    @Test
    public void withoutLinkOpensGameWithExtrasAndImages() {
        Bundle extras = new Bundle();
        extras.putString("campaign", "spring");
        extras.putString("ma_action", "open_shop");
        extras.putString("mp_smallImage", imageUrl);
        // Both image keys point at the same served PNG; the test then expects a large icon and the
        // big-picture template.
        extras.putString("mp_largImage", imageUrl);
        Notification n = sendAndGetOnly(extras);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Cocos2dxActivityWrapper.class.getName(), tap.getComponent().getClassName());
        assertEquals("spring", tap.getStringExtra("campaign"));
        // The ma_action value is expected in the tap intent under a different extra key.
        assertEquals("open_shop", tap.getStringExtra("com.brasanix.crazygod.key.action.manager"));
        assertNotNull(n.getLargeIcon());
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void unfetchableImageIsLeftOut() {
        Bundle extras = new Bundle();
        // Replacing icon with missing gives a path the server has no context for, so the fetch
        // fails; the notification is still posted, only without a large icon.
        extras.putString("mp_smallImage", imageUrl.replace("icon", "missing"));
        assertNull(sendAndGetOnly(extras).getLargeIcon());
    }

    @Test
    public void nothingPostedWhileGameIsInForeground() {
        // With a created and resumed activity present, sending must post nothing.
        ActivityController<Cocos2dxActivityWrapper> game = Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup();
        NotificationConstructor.sendNotification(new Bundle(), context, new Intent());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        game.pause().stop().destroy();
    }
}
