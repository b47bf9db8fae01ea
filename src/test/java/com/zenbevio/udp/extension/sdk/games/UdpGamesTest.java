/*
 * Drives UdpGames under Robolectric with no store configured, which the tests expect to select the
 * Huawei delegate. A sign-in screen is simulated by taking the ACTION_SIGN_IN intent the activity
 * started and feeding a result back to it. Every callback outcome is recorded in results, so each
 * test checks the whole sequence at once.
 */
package com.zenbevio.udp.extension.sdk.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenbevio.udp.extension.sdk.games.achievement.UdpAchievements;
import com.zenbevio.udp.extension.sdk.games.event.UdpEvents;
import com.zenbevio.udp.extension.sdk.games.extra.UdpExtras;
import com.zenbevio.udp.extension.sdk.games.leaderboard.UdpLeaderboards;
import com.zenbevio.udp.extension.sdk.utils.ActivityResultUtils;
import com.zenbevio.udp.extension.sdk.utils.Utils;
import com.zenbevio.udp.huawei.extension.games.HuaweiUdpGames;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UdpGamesTest {

    private final List<String> results = new ArrayList<>();

    /**
     * Failures are recorded as the word failed and not as their message, so assertions stay
     * independent of the delegate's wording.
     */
    private final LoginCallback listener = new LoginCallback() {
        @Override
        public void onSuccess(String playerId) {
            results.add(playerId);
        }

        @Override
        public void onFailure(String message) {
            results.add("failed");
        }
    };

    private Activity activity;

    @Before
    public void init() {
        // Static store-name state would otherwise carry over from an earlier test, so it is
        // cleared before init picks the default store.
        Utils.STORE_NAME = null;
        Utils.hasConfigStoreName = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UdpGames.init(activity);
    }

    /**
     * receiveResult delivers the answer to the activity, which passes it to ResultFragment and so
     * to the delegate's callback. The player id is sent even on cancel, to show that it is ignored
     * then.
     */
    private void login(int resultCode, String playerId) {
        UdpGames.login(activity, listener);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuaweiUdpGames.ACTION_SIGN_IN, started.getAction());
        shadowOf(activity).receiveResult(started, resultCode,
                new Intent().putExtra(HuaweiUdpGames.EXTRA_PLAYER_ID, playerId));
    }

    @Test
    public void initSetsDefaultStoreAndAddsResultFragmentOnce() {
        UdpGames.init(activity);
        assertEquals("Huawei", Utils.STORE_NAME);
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        assertTrue(activity.getFragmentManager().getFragments().get(0)
                instanceof ActivityResultUtils.ResultFragment);
    }

    /**
     * player-8 comes back with RESULT_CANCELED, so the delegate reports failed even though an id
     * is present.
     */
    @Test
    public void loginGivesTheScreensPlayerIdOrFails() {
        login(Activity.RESULT_OK, "player-7");
        login(Activity.RESULT_CANCELED, "player-8");
        assertEquals("[player-7, failed]", results.toString());
    }

    /**
     * The first silentSignIn has no stored id and fails. Login then stores player-7, which the
     * second silentSignIn returns.
     */
    @Test
    public void silentSignInNeedsAnEarlierLogin() {
        UdpGames.silentSignIn(activity, listener);
        login(Activity.RESULT_OK, "player-7");
        UdpGames.silentSignIn(activity, listener);
        assertEquals("[failed, player-7, player-7]", results.toString());
    }

    /**
     * Trace: login stores player-7, signOut returns and removes it, silentSignIn then finds
     * nothing, and a second signOut fails for the same reason.
     */
    @Test
    public void signOutForgetsThePlayer() {
        login(Activity.RESULT_OK, "player-7");
        UdpGames.signOut(activity, listener);
        UdpGames.silentSignIn(activity, listener);
        UdpGames.signOut(activity, listener);
        assertEquals("[player-7, player-7, failed, failed]", results.toString());
    }

    /**
     * Only the types are checked, since these interfaces declare no methods.
     */
    @Test
    public void clientsImplementTheirInterfaces() {
        assertTrue(UdpGames.getAchievementsClient() instanceof UdpAchievements);
        assertTrue(UdpGames.getLeaderboardsClient() instanceof UdpLeaderboards);
        assertTrue(UdpGames.getEventsClient() instanceof UdpEvents);
        assertTrue(UdpGames.getExtrasClient() instanceof UdpExtras);
    }
}
