/*
 * Checks how game tiles launch the mini program. Each tile starts an activity whose "args" JSON
 * carries the tile's game_code, and the mini program screen shows a splash before content that
 * echoes those args. When the user is logged out, a tile opens login instead. If the bundled wgt
 * file cannot be released into the cache, nothing starts, a toast appears and the app's uni index
 * stays 0. The next tap after the blocker is removed succeeds and raises the index to 1. The
 * textView helper searches a window's view tree for text.
 */
package com.cyneza.gep.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneza.gep.App;
import com.cyneza.gep.MainActivity;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import backend.BackendStandIn;
import io.dcloud.feature.sdk.UniMPActivity;

import static com.cyneza.gep.TestSupport.home;
import static com.cyneza.gep.TestSupport.miniProgramArgs;
import static com.cyneza.gep.TestSupport.next;
import static com.cyneza.gep.TestSupport.row;
import static com.cyneza.gep.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {

    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * TextView whose text contains the given text; it returns null when nothing matches, which the
     * splash check relies on.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so the
        // cast is only reached for ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aHomeGameTileRunsTheMiniProgramAfterTheAppsSplash() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        MainActivity home = home(true);
        row(home.mRecyclerView_game, 0).performClick();
        Intent intent = started(home);
        // Row 0 of the home game list launches game_code 140, the same code as the games screen's
        // iv_color_compete tile.
        assertEquals(140, new JSONObject(intent.getStringExtra("args")).getInt("game_code"));

        UniMPActivity mp = Robolectric.buildActivity(UniMPActivity.class, intent).setup().get();
        View root = mp.getWindow().getDecorView();
        // Right after setup, the splash shows the wgt id as text.
        assertNotNull(textView(root, "__UNI__510E16F"));
        // 1600 ms of main-looper time is enough for the splash to go, as the next assert requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(textView(root, "__UNI__510E16F"));
        TextView content = textView(root, "Learning Games 1.0.0");
        // The content text holds the launch args as JSON, with student_id as a quoted string.
        assertTrue(content.getText().toString().contains("\"student_id\":\"" + backend.userId("13800138000") + "\""));
    }

    @Test
    public void theGameScreensTilesEachStartTheirGame() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        MainActivity home = home(true);
        home.findViewById(R.id.lin_game).performClick();
        GameActivity games = next(home, GameActivity.class);
        // tiles and codes are parallel arrays: tile i must launch codes[i].
        int[] tiles = {R.id.iv_color_compete, R.id.iv_letter_abc, R.id.iv_eye_test, R.id.iv_listen_test,
                R.id.iv_map_abc, R.id.iv_map_letter, R.id.iv_letter_mstching, R.id.iv_traffic_tool};
        String[] codes = {"140", "139", "142", "138", "141", "137", "143", "144"};
        for (int i = 0; i < tiles.length; i++) {
            // Runs pending main-looper tasks left by the previous tap before the next one.
            shadowOf(Looper.getMainLooper()).idle();
            games.findViewById(tiles[i]).performClick();
            assertEquals(codes[i], miniProgramArgs(games).getString("game_code"));
        }
        games.findViewById(R.id.iv_scene_teach).performClick();
        // iv_scene_teach is the one tile here that starts no activity.
        assertNull(started(games));
    }

    @Test
    public void loggedOutAGameTileOpensLogin() throws Exception {
        MainActivity home = home(false);
        row(home.mRecyclerView_game, 0).performClick();
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void aWgtThatCannotBeReleasedStartsNothingAndTriesAgainNextTime() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        MainActivity home = home(true);
        home.findViewById(R.id.lin_game).performClick();
        GameActivity games = next(home, GameActivity.class);
        // A directory at the path the wgt would be copied to makes the copy fail, which forces the
        // release failure.
        File copy = new File(games.getCacheDir(), "__UNI__510E16F.wgt");
        assertTrue(copy.mkdirs());
        games.findViewById(R.id.iv_color_compete).performClick();
        assertEquals("资源释放失败", ShadowToast.getTextOfLatestToast());
        assertNull(started(games));
        // The uni index stays 0 after the failed release and only rises to 1 once a launch
        // succeeds.
        assertEquals(0, App.getApplication().getUniIndex());

        assertTrue(copy.delete());
        shadowOf(Looper.getMainLooper()).idle();
        games.findViewById(R.id.iv_color_compete).performClick();
        assertEquals("140", miniProgramArgs(games).getString("game_code"));
        assertEquals(1, App.getApplication().getUniIndex());
        // After the successful launch, the path no longer holds a directory.
        assertFalse(copy.isDirectory());
    }
}
