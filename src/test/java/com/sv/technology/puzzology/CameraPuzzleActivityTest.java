/*
 * Robolectric tests of the camera puzzle screen, which keeps its tiles in a PuzzleBoard order
 * array and draws them over the camera view. Helpers read the size and gap from that array and tap
 * slots at their drawn place on a centred 320x240 board. They also write into the array directly
 * to stage a one-move win. Each test opens the activity, waits 200 ms, then works through moves,
 * dialogs and level changes with the shared Screens helpers.
 */
package com.sv.technology.puzzology;

import static com.sv.technology.puzzology.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraPuzzleActivityTest {

    @Before
    public void setUp() {
        registerClick();
    }

    private static CameraPuzzleActivity open() {
        CameraPuzzleActivity activity = Robolectric.buildActivity(CameraPuzzleActivity.class).setup().get();
        // The 200 ms wait lets the screen start; opensTheSavedLevel relies on a frame having
        // arrived by then.
        idle(200);
        return activity;
    }

    private static int size(CameraPuzzleActivity activity) {
        // The order array holds size*size entries, so its square root is the side; 16 entries give
        // 4.
        return (int) Math.sqrt(activity.board.getOrder().length);
    }

    private static int gap(CameraPuzzleActivity activity) {
        int[] order = activity.board.getOrder();
        for (int i = 0; ; i++) {
            // The gap is the slot holding the highest value, order.length - 1; on a 2x2 board, the
            // slot holding 3.
            if (order[i] == order.length - 1) {
                return i;
            }
        }
    }

    /** Taps the slot where the camera view draws it: the 320x240 board, centred. */
    private static void tapSlot(CameraPuzzleActivity activity, int slot) {
        View view = activity.cameraView;
        int size = size(activity);
        // For example, with a 2x2 board in a 320x240 view, slot 3 is column 1, row 1, so x = 1.5 *
        // 160 = 240 and y = 1.5 * 120 = 180.
        tap(view, (view.getWidth() - 320) / 2 + (slot % size + 0.5f) * 320 / size,
                (view.getHeight() - 240) / 2 + (slot / size + 0.5f) * 240 / size);
    }

    private static int besideGap(CameraPuzzleActivity activity) {
        int gap = gap(activity);
        // The slot left of the gap, or the one to its right when the gap is in the first column;
        // on a 4x4 board, gap 4 gives 5.
        return gap % size(activity) > 0 ? gap - 1 : gap + 1;
    }

    /** Lays the tiles out one move from solved and taps the tile that solves it. */
    private static void solve(CameraPuzzleActivity activity) {
        int[] order = activity.board.getOrder();
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // Swapping the last two values puts the gap in the next-to-last slot, so tapping the last
        // slot slides its tile back and leaves 0 to n-1 in order.
        order[order.length - 1] = order.length - 2;
        order[order.length - 2] = order.length - 1;
        tapSlot(activity, order.length - 1);
    }

    @Test
    public void opensTheSavedLevel() {
        CameraPuzzleActivity first = open();
        assertFirstRun(first);
        // Levels here go from 2x2 to 4x4, so saving 2 opens level 2 on the 4x4 board.
        assertEquals(2, size(first));
        assertNotNull(first.frame);

        saveLevel(R.string.cameraPuzzle_pref, 2);
        CameraPuzzleActivity later = open();
        assertEquals("Level 2", text(later, R.id.levelText));
        assertEquals(4, size(later));
    }

    @Test
    public void tapBesideTheGapSlidesTheTile() {
        // A 4x4 board, so that the one move made does not solve it and stop the clock.
        saveLevel(R.string.cameraPuzzle_pref, 2);
        CameraPuzzleActivity activity = open();
        int gap = gap(activity);
        // Eight slots away on a 4x4 board is two rows up or down, which is not beside the gap, so
        // no move is counted.
        tapSlot(activity, gap < 8 ? gap + 8 : gap - 8);
        assertEquals("0", text(activity, R.id.moves));

        int slot = besideGap(activity);
        tapSlot(activity, slot);
        // The tapped tile's old slot becomes the gap.
        assertEquals(slot, gap(activity));
        assertEquals("1", text(activity, R.id.moves));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.tileClickSound).getState());
        idle(1000);
        // After 1000 ms the clock reads 00:02: one tick when the first move starts it, then one
        // per second.
        assertEquals("00:02", text(activity, R.id.time));
    }

    @Test
    public void finishingALevelOpensTheNext() {
        CameraPuzzleActivity activity = open();
        solve(activity);
        assertEquals(string(R.string.won), ShadowToast.getTextOfLatestToast());
        // The live solved camera view and the finish dialog both show without any idling.
        assertEquals(View.VISIBLE, activity.solvedCameraView.getVisibility());
        assertEquals("1", text(dialog(), R.id.movesFinish));
        assertEquals("00:00", text(dialog(), R.id.timeFinish));

        press(R.id.next);
        assertEquals("0", text(activity, R.id.moves));
        assertEquals("Level 2", text(activity, R.id.levelText));
        assertEquals(2, savedLevel(R.string.cameraPuzzle_pref));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changeLevel).getVisibility());
        assertEquals(4, size(activity));
        // Level 2 is the 4x4 board, and the puzzle view is visible again.
        assertEquals(View.VISIBLE, activity.cameraView.getVisibility());
    }

    @Test
    public void finishBackOnlineWithNoAdLoadedEndsAtOnce() {
        // Opened offline so no ad loads; back online, Back still ends the app at once.
        offline();
        CameraPuzzleActivity activity = open();
        online();
        solve(activity);
        dialog().findViewById(R.id.back).performClick();
        assertTrue(appEnded());
    }

    @Test
    public void finishingTheLastLevelShowsGameOver() {
        saveLevel(R.string.cameraPuzzle_pref, 2);
        CameraPuzzleActivity activity = open();
        // Level 2 is the last; one move before the staged win makes the game-over dialog report 2
        // moves.
        tapSlot(activity, besideGap(activity));
        solve(activity);
        assertGameOverBackEnds("2");
    }

    @Test
    public void shuffleAsksThenShufflesAgain() {
        saveLevel(R.string.cameraPuzzle_pref, 2);
        CameraPuzzleActivity activity = open();
        tapSlot(activity, besideGap(activity));
        // A copy, so the later check compares the order after the shuffle with the one before it.
        int[] before = activity.board.getOrder().clone();

        assertShuffleNoResumesTheClock(activity, R.id.shuffle_camera);

        activity.findViewById(R.id.shuffle_camera).performClick();
        press(R.id.yes);
        assertEquals("0", text(activity, R.id.moves));
        assertFalse(Arrays.equals(before, activity.board.getOrder()));
        // A move after the shuffle counts as 1 and restarts the clock.
        tapSlot(activity, besideGap(activity));
        assertEquals("1", text(activity, R.id.moves));
        assertOneSecondASecond(activity);
    }

    @Test
    public void solutionShowsTheLiveCamera() {
        CameraPuzzleActivity activity = open();
        confirmSolution(activity, R.id.solve_camera);
        assertEquals(View.VISIBLE, activity.solvedCameraView.getVisibility());
        // The live camera replaces the puzzle view, and the dialog waits 3000 ms.
        assertEquals(View.INVISIBLE, activity.cameraView.getVisibility());
        idle(3000);
        assertTrue(dialog().isShowing());
        press(R.id.finish);
        assertTrue(appEnded());
    }

    @Test
    public void offlineTheSolutionIsRefused() {
        offline();
        saveLevel(R.string.cameraPuzzle_pref, 2);
        CameraPuzzleActivity activity = open();
        tapSlot(activity, besideGap(activity));
        assertSolutionRefusedOffline(activity, R.id.solve_camera);
        // The refusal leaves the solved camera view hidden.
        assertEquals(View.INVISIBLE, activity.solvedCameraView.getVisibility());
    }

    @Test
    public void changeLevelListsTheLevelsReached() {
        saveLevel(R.string.cameraPuzzle_pref, 2);
        CameraPuzzleActivity activity = open();
        tapSlot(activity, besideGap(activity));
        // Levels 1 and 2 are reached, so the list holds 2; position 0 goes back to the 2x2 board
        // with moves reset to 0.
        pickLevel(activity, 2, 0);
        assertEquals(2, size(activity));
        assertEquals("0", text(activity, R.id.moves));
        tapSlot(activity, besideGap(activity));
        assertListBackZeroesTheClock(activity);
    }

    @Test
    public void quitAsksFirst() {
        assertQuitAsksFirst(open(), R.id.quit_camera);
    }

    @Test
    public void switchTogglesBothCameras() {
        CameraPuzzleActivity activity = open();
        confirmSolution(activity, R.id.solve_camera);
        int back = ((ColorDrawable) activity.solvedCameraView.getBackground()).getColor();
        // The third channel of the frame's top-left pixel, compared after each camera switch.
        double backBlue = activity.frame.get(0, 0)[2];

        activity.findViewById(R.id.changeCamera).performClick();
        // Each switch is given 200 ms, as open is, before the view and frame are checked.
        idle(200);
        assertNotEquals(back, ((ColorDrawable) activity.solvedCameraView.getBackground()).getColor());
        assertNotEquals(backBlue, activity.frame.get(0, 0)[2], 0);

        activity.findViewById(R.id.changeCamera).performClick();
        idle(200);
        // A second switch brings back the first background colour.
        assertEquals(back, ((ColorDrawable) activity.solvedCameraView.getBackground()).getColor());
    }
}
