/*
 * Drives the dice game screens under Robolectric and replaces the board's random source with a
 * fixed cycle of faces, so every tap has a known outcome. Taps and dialog buttons are performed on
 * real views. The main looper is then advanced so the board's delayed roll results and posted work
 * run before the checks. Helpers read text, drawable resource ids and started intents back from
 * the board held in one field. Before each test the media shadow gets a fixed clip length, so
 * sounds can start and later complete.
 */
package dormetra.example.com.dicegamenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DiceGameTest {
    /**
     * Set by openBoard or by the launch test, and read by every helper below.
     */
    private MainActivity board;

    /**
     * MediaInfo gives each source a 60000 ms length and no preparation delay, so sounds start at
     * once and end within the one-minute idle used later.
     */
    @Before
    public void setUp() {
        // Robolectric's media shadow plays nothing until it is told what a source holds.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void startHandsTheNameToTheBoardWhichPlaysMusic() {
        Start start = Robolectric.setupActivity(Start.class);
        ((EditText) start.findViewById(R.id.et_name)).setText("Ann");
        ((ViewGroup) start.findViewById(R.id.et_name).getParent()).getChildAt(1).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the captured intent hands the board the same name extra a real launch
        // would.
        board = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Ann's Score :0", text(R.id.tv_user_score));
        assertEquals("Ann's Stars :0", text(R.id.tv_user_stars));
        assertTrue(board.bgsound.isPlaying());
    }

    @Test
    public void aTapRollsThePlayerThenTheCpuAndASixLightsAStar() {
        // The player rolls 6, and the CPU draws 1 then 3 and keeps the 3, which is why the CPU
        // checks below expect 3 and no star.
        openBoard(6, 1, 3);
        board.findViewById(R.id.iv_dice_user).performClick();
        MediaPlayer tapSound = board.soundDiceRolled;
        assertTrue(tapSound.isPlaying());
        // The score has not changed yet, so the roll result is applied only once the main looper
        // advances.
        assertEquals("Ann's Score :0", text(R.id.tv_user_score));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Ann's Score :6", text(R.id.tv_user_score));
        assertEquals("Ann's Stars :1", text(R.id.tv_user_stars));
        assertEquals(R.drawable.dice_6, image(R.id.iv_dice_user));
        assertEquals(R.drawable.active, image(R.id.iv_user_1));
        assertEquals("CPU score: 3", text(R.id.tv_cpu_score));
        assertEquals("CPU Stars: 0", text(R.id.tv_cpu_stars));
        assertEquals(R.drawable.dice_3, image(R.id.iv_dice_cpu));

        // One minute outlasts the 60000 ms clip, and END is the state a released player reaches,
        // so both the player captured at the tap and whatever the field now holds must have been
        // released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tapSound).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(board.soundDiceRolled).getState());
    }

    @Test
    public void thePlayersTwelfthSixWarnsAndTheThirteenthWins() {
        // Every player roll is a 6 and the CPU always keeps a 1, so only the player gains stars,
        // one per tap.
        openBoard(6, 1, 1);
        roll(12);
        assertEquals(R.drawable.active, image(R.id.iv_user_win));
        assertEquals("You need one more Six to win", ShadowToast.getTextOfLatestToast());
        assertTrue(board.bgsound.isPlaying());

        assertTheNextSixEndsOn(Win.class);
    }

    @Test
    public void theCpusTwelfthSixWarnsAndTheThirteenthLoses() {
        // The player always rolls 1, and the CPU draws 1 then 6 and keeps the 6, so only the CPU
        // gains stars.
        openBoard(1, 1, 6);
        roll(12);
        assertEquals("CPU Stars: 12", text(R.id.tv_cpu_stars));
        assertEquals(R.drawable.active, image(R.id.iv_cpu_1));
        assertEquals(R.drawable.active, image(R.id.iv_cpu_12));
        // The expected text must match the board's toast character for character, including the
        // trailing space.
        assertEquals("Oponent need one more six to lose you ", ShadowToast.getTextOfLatestToast());

        assertTheNextSixEndsOn(Loss.class);
    }

    @Test
    public void winAndLossShowTheirMessage() {
        assertEquals("You won!", message(Robolectric.setupActivity(Win.class)));
        assertEquals("You lost!", message(Robolectric.setupActivity(Loss.class)));
    }

    @Test
    public void theLayoutBindsTheBoardsClickHandlers() {
        // All faces are 1, so no stars change and these clicks check only what the layout binds.
        openBoard(1);
        board.findViewById(R.id.iv_dice_cpu).performClick();
        assertTrue(board.soundDiceRolled.isPlaying());
        board.findViewById(R.id.iv_user_win).performClick();
        assertEquals(Win.class.getName(), opened());
        board.findViewById(R.id.iv_cpu_1).performClick();
        assertEquals(Loss.class.getName(), opened());
        // The direct win and loss clicks leave the board open, unlike the thirteenth six.
        assertFalse(board.isFinishing());
    }

    @Test
    public void backStopsTheMusicAndQuitGoesHome() {
        openBoard(1);
        // Pressing back both shows the dialog and pauses the music.
        AlertDialog dialog = back();
        assertFalse(board.bgsound.isPlaying());
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work queued by the button run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(board.isFinishing());
        assertTrue(shadowOf(board).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void moreAppsAndRateUsTryTheirFirstLinkThenTheSecondThenToast() {
        openBoard(1);
        // The neutral button is checked first and the negative button second, each against its own
        // pair of links.
        links(AlertDialog.BUTTON_NEUTRAL,
                "https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en",
                "https://play.google.com/store/search?q=exampledeveloper&hl=en");
        links(AlertDialog.BUTTON_NEGATIVE,
                "market://details?id=com.example.groupsms&hl=en",
                "https://play.google.com/store/apps/details?id=com.example.groupsms&hl=en");
    }

    private void links(int button, String first, String second) {
        // With the resolution check off, any intent counts as started, so the first link is
        // recorded.
        shadowOf(board.getApplication()).checkActivities(false);
        choose(button);
        assertEquals(first, shadowOf(board).getNextStartedActivity().getDataString());

        // With the check on and no handler registered, both links fail, and the board falls back
        // to the toast.
        shadowOf(board.getApplication()).checkActivities(true);
        // Clearing old toasts makes the next check see only this attempt's toast.
        ShadowToast.reset();
        choose(button);
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "browser";
        handler.activityInfo.name = "Browser";
        // A handler is registered only for the second link, so the first still fails and the board
        // must open the fallback.
        shadowOf(board.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(second)), handler);
        choose(button);
        assertEquals(second, shadowOf(board).getNextStartedActivity().getDataString());
    }

    private void openBoard(int... faces) {
        Intent intent = new Intent().putExtra(MainActivity.userName, "Ann");
        board = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Each tap draws the player's roll, then two CPU draws of which the second is kept.
        board.r = new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                // Returns each face minus one, to match nextInt's range starting at zero, and the
                // counter wraps with modulo; faces {6,1,3} yield 5, 0, 2, then 5 again.
                return faces[next++ % faces.length] - 1;
            }
        };
    }

    private void roll(int taps) {
        for (int i = 0; i < taps; i++) {
            board.findViewById(R.id.iv_dice_user).performClick();
            // Each tap's delayed result has to land before the next tap, or the stars would not
            // add up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Starting from twelve stars, one more six must stop the music, finish the board and open the
     * given screen.
     */
    private void assertTheNextSixEndsOn(Class<?> screen) {
        roll(1);
        assertFalse(board.bgsound.isPlaying());
        assertTrue(board.isFinishing());
        assertEquals(screen.getName(), opened());
    }

    /**
     * Pops the next started intent, so each call consumes one, and calls must match the starts in
     * order.
     */
    private String opened() {
        return shadowOf(board).getNextStartedActivity().getComponent().getClassName();
    }

    private AlertDialog back() {
        board.onBackPressed();
        // The latest dialog is the one that back just showed.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(int button) {
        back().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // The creating resource id tells which dice or star drawable the board set.
        return shadowOf(((ImageView) board.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String message(android.app.Activity screen) {
        // The screen's layout root must itself be the TextView that holds the message.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
