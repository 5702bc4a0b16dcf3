package com.sv.technology.puzzology;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.*;

/** Test-side host set-up and the user's gestures, shared by the screens' tests. */
final class Screens {

    private Screens() {
    }

    /** Registers the click sound with the host, so MediaPlayer.create finds it. */
    static void registerClick() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.tileclick), new ShadowMediaPlayer.MediaInfo(30, 0));
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A connection that comes back, after the screen opened offline and loaded no ad. */
    static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static void saveLevel(int prefName, int saved) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(prefName), 0).edit()
                .putInt(context.getString(R.string.CurrentLevel_key), saved).commit();
    }

    static int savedLevel(int prefName) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(prefName), 0)
                .getInt(context.getString(R.string.CurrentLevel_key), 0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the dialog on top and lets the main thread run. */
    static void press(int id) {
        dialog().findViewById(id).performClick();
        idle(0);
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static boolean appEnded() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    /** The board view that the screen shows in its main layout. */
    static View boardView(Activity activity) {
        ViewGroup main = (ViewGroup) activity.findViewById(R.id.mainLayout);
        return main.getChildAt(main.getChildCount() - 1);
    }

    static Board board(View view) {
        return field(view, "board");
    }

    /** A public field of one of the screens' views, whose classes share no type for it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            return (T) owner.getClass().getField(name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a cell where the board views draw it: a cell's row is the screen's column. */
    static void tapCell(View view, Cell cell) {
        int size = board(view).getSize();
        float width = (view.getWidth() / size) * 4 / 6;
        float height = view.getHeight() / size;
        tap(view, (cell.getRow() - 1) * width + width / 2, (cell.getColumn() - 1) * height + height / 2);
    }

    static Cell movableCell(Board board) {
        for (Cell cell : board.getCells()) {
            if (cell.canMove()) {
                return cell;
            }
        }
        throw new AssertionError("no tile beside the gap");
    }

    static Cell fixedCell(Board board) {
        for (Cell cell : board.getCells()) {
            if (cell.hasTile() && !cell.canMove()) {
                return cell;
            }
        }
        throw new AssertionError("every tile is beside the gap");
    }

    /** Lays the tiles out one move from solved and returns the cell whose tile makes that move. */
    static Cell oneMoveFromSolved(Board board) {
        int size = board.getSize();
        for (Cell cell : board.getCells()) {
            cell.setTile(new GridSize((cell.getColumn() - 1) * size + cell.getRow()));
        }
        Cell last = board.cellAt(size, size);
        board.cellAt(size - 1, size).setTile(null);
        last.setTile(new GridSize(size * size - 1));
        return last;
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** What a first run shows before any move. */
    static void assertFirstRun(Activity activity) {
        assertEquals("Level 1", text(activity, R.id.levelText));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.changeLevel).getVisibility());
        assertEquals("0", text(activity, R.id.moves));
        assertEquals("00:00", text(activity, R.id.time));
    }

    /** With play begun, No closes the shuffle dialog and the clock goes on. */
    static void assertShuffleNoResumesTheClock(Activity activity, int shuffleButton) {
        activity.findViewById(shuffleButton).performClick();
        press(R.id.no);
        assertFalse(dialog().isShowing());
        String paused = text(activity, R.id.time);
        idle(2000);
        assertNotEquals(paused, text(activity, R.id.time));
    }

    /** Opens the level list, which holds the levels reached, and picks the one at position. */
    static void pickLevel(Activity activity, int levelsReached, int position) {
        activity.findViewById(R.id.changeLevel).performClick();
        ListView list = (ListView) dialog().findViewById(R.id.dialoglist);
        assertEquals(levelsReached, list.getAdapter().getCount());
        list.performItemClick(null, position, position);
        idle(0);
        assertEquals("Level " + (position + 1), text(activity, R.id.levelText));
    }

    /** The clock runs, and counts one second a second. */
    static void assertOneSecondASecond(Activity activity) {
        idle(0);
        int seconds = clock(activity);
        idle(5000);
        assertEquals(seconds + 5, clock(activity));
    }

    /** The seconds that the screen's clock shows. */
    static int clock(Activity activity) {
        String[] time = text(activity, R.id.time).split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    /** With play begun, the level list's Back closes it and zeroes the clock. */
    static void assertListBackZeroesTheClock(Activity activity) {
        idle(1000);
        activity.findViewById(R.id.changeLevel).performClick();
        dialog().findViewById(R.id.listback).performClick();
        assertFalse(dialog().isShowing());
        assertEquals("00:00", text(activity, R.id.time));
    }

    /** The quit button and the Back key ask; No keeps the app, Yes ends it. */
    static void assertQuitAsksFirst(Activity activity, int quitButton) {
        activity.findViewById(quitButton).performClick();
        assertEquals(string(R.string.quit_game), text(dialog(), R.id.title));
        press(R.id.no);
        assertFalse(dialog().isShowing());
        assertFalse(appEnded());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(string(R.string.quit_game), text(dialog(), R.id.title));
        press(R.id.yes);
        assertTrue(appEnded());
    }

    /** The solve button asks first; Yes shows the solution. */
    static void confirmSolution(Activity activity, int solveButton) {
        activity.findViewById(solveButton).performClick();
        assertEquals(string(R.string.solve_game), text(dialog(), R.id.title));
        press(R.id.yes);
    }

    /** Offline, the solve button gives the no-network message and the clock goes on. */
    static void assertSolutionRefusedOffline(Activity activity, int solveButton) {
        activity.findViewById(solveButton).performClick();
        assertEquals(string(R.string.no_net_msg), ShadowToast.getTextOfLatestToast());
        assertOneSecondASecond(activity);
    }

    /** The game-over dialog has no Next, shows the moves made, and its Back ends the app. */
    static void assertGameOverBackEnds(String moves) {
        assertNull(dialog().findViewById(R.id.next));
        assertEquals(moves, text(dialog(), R.id.movesFinish));
        press(R.id.back);
        assertTrue(appEnded());
    }
}
