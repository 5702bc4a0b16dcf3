/*
 * Runs the shared board-screen tests on the alphabet screen and adds one check: opened offline,
 * its solve button is hidden.
 */
package com.sv.technology.puzzology;

import static com.sv.technology.puzzology.Screens.*;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlphabetActivityTest extends BoardScreenTest<AlphabetActivity> {

    public AlphabetActivityTest() {
        // Saved level 4 opens the last board, the won effect plays 1000 ms, and the solved
        // alphabet view shows 5000 ms.
        super(AlphabetActivity.class, R.string.alphabetPuzzle_pref, 4, 1000, AlphabetBoardView.class, 5000);
    }

    @Test
    public void offlineTheSolveButtonIsHidden() {
        offline();
        AlphabetActivity activity = open();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.solve).getVisibility());
    }
}
