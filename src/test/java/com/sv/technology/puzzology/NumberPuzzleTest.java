/*
 * Runs the shared board-screen tests on the number screen and checks what Back on the finish
 * dialog does with and without a network.
 */
package com.sv.technology.puzzology;

import static com.sv.technology.puzzology.Screens.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberPuzzleTest extends BoardScreenTest<NumberPuzzle> {

    public NumberPuzzleTest() {
        // Saved level 5 opens the last board, the won effect plays 2000 ms, and the solved number
        // view shows 5000 ms.
        super(NumberPuzzle.class, R.string.NumberPuzzle_pref, 5, 2000, NumberBoardView.class, 5000);
    }

    @Test
    public void finishBackOnlineEndsTheAppWhenTheAdCloses() {
        NumberPuzzle activity = open();
        finishLevel(activity);
        dialog().findViewById(R.id.back).performClick();
        // Online, the click does not end the app by itself; the app ends once idle(0) runs what
        // the click posted.
        assertFalse(appEnded());
        idle(0);
        assertTrue(appEnded());
    }

    @Test
    public void offlineFinishBackEndsAtOnce() {
        offline();
        NumberPuzzle activity = open();
        finishLevel(activity);
        dialog().findViewById(R.id.back).performClick();
        assertTrue(appEnded());
    }
}
