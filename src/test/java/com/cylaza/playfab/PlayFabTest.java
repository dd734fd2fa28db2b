/*
 * Tests PlayFabSessionManager's login and user data against the PlayFab test server. Private
 * static fields are reached by reflection. This is used to reset the session before each test and
 * to add a callback straight to the list waiting on a login. The login id is checked against an
 * MD5 of the Android id. A login without that id must fail and leave the game settings unchanged.
 */
package com.cylaza.playfab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.cylaza.AppTest;
import com.cylaza.flight.GameMain;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.PlayFabServer;

public class PlayFabTest extends AppTest {

    private static Object field(String name) throws Exception {
        Field field = PlayFabSessionManager.class.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the target works only because the fields read here are static.
        return field.get(null);
    }

    private static void set(String name, Object value) throws Exception {
        Field field = PlayFabSessionManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Each test starts as a new process would: no session yet. */
    @Before
    public void newSession() throws Exception {
        set("instance", null);
        set("loginPending", true);
        PlayFabSessionManager.loggedIn = false;
        // This is a known value that the game config changes: the login test waits for it to
        // become 30, and the refused login expects it to stay 100.
        GameMain.probability = 100;
    }

    @Test
    public void loginWithTheDevicesIdLoadsTheGameConfig() throws Exception {
        startGame();
        waitFor("the game config", () -> GameMain.probability == 30);
        assertFalse(GameMain.pushGiftEnabled);
        assertTrue(GameMain.pushVipEnabled && GameMain.showUid);
        // The expected login id is the MD5 of the Android id's bytes, written as 32 lowercase hex
        // digits. BigInteger(1, ...) reads the digest as positive, and %032x restores any leading
        // zeros it drops. For example, a digest starting with byte 0x0a prints as 0a..., not a....
        byte[] md5 = MessageDigest.getInstance("MD5").digest(ANDROID_ID.getBytes());
        assertEquals(PlayFabServer.start().playerOf(String.format("%032x", new BigInteger(1, md5))),
                PlayFabSessionManager.playFabId);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refusedLoginFailsAfterThreeTriesAppInfoStaysAndALaterLoginRuns() throws Exception {
        // With the Android id removed, the server is expected to refuse the login.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        startGame();
        // The callback is added to pendingCallbacks by reflection, so it hears the outcome of the
        // login that startGame already began.
        final boolean[] failed = {false};
        ((List<PlayFabSessionManager.LoginCallback>) field("pendingCallbacks")).add(new PlayFabSessionManager.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        waitFor("the third refusal", () -> failed[0]);
        assertFalse(PlayFabSessionManager.loggedIn);
        // No config was loaded, so gift push stays on, VIP push stays off and probability keeps
        // the 100 set before the test.
        assertTrue(GameMain.pushGiftEnabled);
        assertFalse(GameMain.pushVipEnabled);
        assertEquals(100, GameMain.probability);

        // With the id restored, a new whenLoggedIn call must start another login, and that login
        // must succeed after the earlier failure.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        final boolean[] loggedIn = {false};
        PlayFabSessionManager.getInstance().whenLoggedIn(new PlayFabSessionManager.LoginCallback() {
            @Override
            public void onSuccess() {
                loggedIn[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor("a later login", () -> loggedIn[0]);
    }

    /**
     * Turns the asynchronous getUserData answer into a return value. A one-element array carries a
     * value, null included, and an empty array marks an error, so the two cases stay distinct. The
     * method returns null only if no answer arrives within ten seconds.
     */
    private static String[] userData(String key) throws InterruptedException {
        // The queue holds one answer, so a second answer to the same request would make add throw
        // IllegalStateException.
        final BlockingQueue<String[]> answer = new ArrayBlockingQueue<String[]>(1);
        PlayFabSessionManager.getInstance().getUserData(key, new PlayFabSessionManager.UserDataCallback() {
            @Override
            public void onValue(String value) {
                answer.add(new String[] {value});
            }

            @Override
            public void onError() {
                answer.add(new String[0]);
            }
        });
        return answer.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void userDataIsReadBack() throws Exception {
        startGame();
        waitFor("the login", () -> PlayFabSessionManager.loggedIn);
        // The write is not awaited, so the read below is retried until it sees the new value.
        PlayFabSessionManager.getInstance().updateUserDataValue("best_score", "12800");
        waitFor("the stored value", () -> {
            try {
                String[] value = userData("best_score");
                return value.length == 1 && "12800".equals(value[0]);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // A key that was never stored is answered through onValue with null, not through onError.
        String[] unknown = userData("no_such_key");
        assertEquals(1, unknown.length);
        assertNull(unknown[0]);
    }
}
