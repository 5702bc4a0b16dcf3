/*
 * Shared tests for the number, alphabet and picture screens. Each subclass runs them under
 * Robolectric and passes its own activity class, preference name and timings. Every test opens the
 * activity with open, acts through the Screens helpers, and advances the main looper by hand with
 * idle. The finishDelay and solvedDelay timings therefore decide when dialogs appear. A level
 * written with saveLevel before open chooses the board a test starts on.
 */
package com.sv.technology.puzzology;

import static com.sv.technology.puzzology.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the number, alphabet and picture screens share, each run through the screen's own code: a
 * subclass names the screen and what sets it apart.
 */
public abstract class BoardScreenTest<A extends Activity> {

    /**
     * The activity class that open builds.
     */
    private final Class<A> screen;
    /** The name of the screen's level preferences. */
    final int prefs;
    /** The saved level that opens the last board. */
    private final int lastSaved;
    /** How long the won effect plays before the finish dialog. */
    final long finishDelay;
    /**
     * The type the board view must have once the solution is shown, checked with isInstance.
     */
    private final Class<? extends View> solvedView;
    /** How long the solved board shows before the solved dialog. */
    private final long solvedDelay;

    /**
     * Each subclass calls this from the no-argument constructor that JUnit needs.
     */
    BoardScreenTest(Class<A> screen, int prefs, int lastSaved, long finishDelay,
                    Class<? extends View> solvedView, long solvedDelay) {
        this.screen = screen;
        this.prefs = prefs;
        this.lastSaved = lastSaved;
        this.finishDelay = finishDelay;
        this.solvedView = solvedView;
        this.solvedDelay = solvedDelay;
    }

    /**
     * Runs before every test so the click sound is registered before open creates the screen.
     */
    @Before
    public void registerSound() {
        registerClick();
    }

    /**
     * setup drives the activity through its start-up lifecycle. idle(0) then runs whatever it
     * posted to the main thread, so the board and texts are in place before any assert.
     */
    A open() {
        A activity = Robolectric.buildActivity(screen).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Records the tile numbers in getCells order, with 0 for the gap, so two layouts can be
     * compared with equals, as the shuffle test does.
     */
    static List<Integer> layout(Board board) {
        List<Integer> tiles = new ArrayList<>();
        for (Cell cell : board.getCells()) {
            tiles.add(cell.hasTile() ? cell.getTile().getNumber() : 0);
        }
        return tiles;
    }

    /** Solves the board with one move and waits for the finish dialog. */
    void finishLevel(Activity activity) {
        View view = boardView(activity);
        tapCell(view, oneMoveFromSolved(board(view)));
        // Waiting finishDelay lets the won effect end, so the finish dialog is the latest dialog
        // for the next press.
        idle(finishDelay);
    }

    /** Makes one move, which starts the clock. */
    static void play(Activity activity) {
        View view = boardView(activity);
        tapCell(view, movableCell(board(view)));
    }

    /**
     * With nothing saved, level 1 is a 2x2 board. Saving 3 opens level 3 on a 4x4 board, so in
     * these cases the board is the level plus one wide.
     */
    @Test
    public void opensTheSavedLevel() {
        A first = open();
        assertFirstRun(first);
        Board board = board(boardView(first));
        assertEquals(2, board.getSize());
        assertFalse(board.isSolved());

        saveLevel(prefs, 3);
        A later = open();
        assertEquals("Level 3", text(later, R.id.levelText));
        assertEquals(4, board(boardView(later)).getSize());
    }

    @Test
    public void tapBesideTheGapSlidesTheTile() {
        // A 4x4 board, so that the one move made does not solve it and stop the clock.
        saveLevel(prefs, 3);
        A activity = open();
        View view = boardView(activity);
        Board board = board(view);
        // A tile away from the gap must not move, so the move count stays 0.
        tapCell(view, fixedCell(board));
        assertEquals("0", text(activity, R.id.moves));

        Cell cell = movableCell(board);
        tapCell(view, cell);
        assertFalse(cell.hasTile());
        assertEquals("1", text(activity, R.id.moves));
        // The view's public clickSound player, read by reflection, must have been started by the
        // move.
        MediaPlayer click = field(view, "clickSound");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(click).getState());
        idle(1000);
        // The clock ticks once as it starts at the first move, then every second.
        assertEquals("00:02", text(activity, R.id.time));
    }

    @Test
    public void finishingALevelOpensTheNext() {
        A activity = open();
        View container = activity.findViewById(R.id.mainLayout);
        View view = boardView(activity);
        tapCell(view, oneMoveFromSolved(board(view)));
        // The won toast appears on the solving tap itself; the finish dialog waits for
        // finishDelay.
        assertEquals(string(R.string.won), ShadowToast.getTextOfLatestToast());
        idle(finishDelay);
        // The main layout is fully faded while the finish dialog shows, and is back at full alpha
        // after Next.
        assertEquals(0f, container.getAlpha(), 0.01f);
        assertTrue(dialog().isShowing());
        assertEquals("1", text(dialog(), R.id.movesFinish));
        assertEquals("00:00", text(dialog(), R.id.timeFinish));

        press(R.id.next);
        assertEquals("Level 2", text(activity, R.id.levelText));
        // Next both advances and saves the level. Once level 2 is reached, the change-level button
        // becomes visible, where a first run keeps it invisible.
        assertEquals(2, savedLevel(prefs));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changeLevel).getVisibility());
        assertEquals(3, board(boardView(activity)).getSize());
        assertEquals(1f, container.getAlpha(), 0f);
    }

    @Test
    public void finishBackOnlineWithNoAdLoadedEndsAtOnce() {
        // Opened offline so no ad is loaded; back online, Back on the finish dialog still ends the
        // app without idling.
        offline();
        A activity = open();
        online();
        finishLevel(activity);
        dialog().findViewById(R.id.back).performClick();
        assertTrue(appEnded());
    }

    @Test
    public void finishingTheLastLevelShowsGameOver() {
        saveLevel(prefs, lastSaved);
        A activity = open();
        View view = boardView(activity);
        // From the last saved level, one solving move shows the dialog without idling.
        // assertGameOverBackEnds checks that this dialog has no Next button.
        tapCell(view, oneMoveFromSolved(board(view)));
        assertTrue(dialog().isShowing());
        assertGameOverBackEnds("1");
    }

    @Test
    public void shuffleAsksThenShufflesAgain() {
        saveLevel(prefs, 3);
        A activity = open();
        Board board = board(boardView(activity));
        play(activity);
        List<Integer> before = layout(board);

        // No leaves the layout alone and the clock keeps running.
        assertShuffleNoResumesTheClock(activity, R.id.shuffle);

        activity.findViewById(R.id.shuffle).performClick();
        press(R.id.yes);
        assertEquals("0", text(activity, R.id.moves));
        // The new layout must differ from the played one and must not be solved.
        assertNotEquals(before, layout(board));
        assertFalse(board.isSolved());
        // A fresh move after the shuffle restarts the clock, which then counts one second per
        // second.
        play(activity);
        assertOneSecondASecond(activity);
    }

    @Test
    public void solutionIsShownOnline() {
        A activity = open();
        confirmSolution(activity, R.id.solve);
        // The solution swaps in the subclass's solved view type; after solvedDelay a dialog
        // appears whose Finish ends the app.
        assertTrue(solvedView.isInstance(boardView(activity)));
        idle(solvedDelay);
        assertTrue(dialog().isShowing());
        press(R.id.finish);
        assertTrue(appEnded());
    }

    @Test
    public void offlineTheSolutionIsRefused() {
        offline();
        saveLevel(prefs, 3);
        A activity = open();
        // Play begins first, so the refusal check can see the clock still running.
        play(activity);
        assertSolutionRefusedOffline(activity, R.id.solve);
    }

    @Test
    public void changeLevelListsTheLevelsReached() {
        saveLevel(prefs, 3);
        A activity = open();
        Board board = board(boardView(activity));
        play(activity);
        // Levels 1 to 3 are reached, so the list holds 3. Position 2 is level 3, the current one:
        // the same Board object stays and the clock keeps running.
        pickLevel(activity, 3, 2);
        assertSame(board, board(boardView(activity)));
        assertOneSecondASecond(activity);

        // Position 0 loads level 1 on a 2x2 board with the clock zeroed.
        pickLevel(activity, 3, 0);
        assertEquals(2, board(boardView(activity)).getSize());
        assertEquals("00:00", text(activity, R.id.time));
        finishLevel(activity);
        press(R.id.next);
        // Finishing level 1 and pressing Next leaves the saved value at the 3 reached earlier, not
        // 2.
        assertEquals(3, savedLevel(prefs));
        play(activity);
        assertListBackZeroesTheClock(activity);
    }

    @Test
    public void quitAsksFirst() {
        // The same check also drives the Back key through the screen's quit dialog.
        assertQuitAsksFirst(open(), R.id.quit);
    }
}
