/*
 * Runs the shared board-screen tests on the picture screen and adds checks of its images. Bundled
 * pictures come one per level, the solution is cut into tile bitmaps, and a gallery pick made
 * through a chooser replaces the picture.
 */
package com.sv.technology.puzzology;

import static com.sv.technology.puzzology.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest extends BoardScreenTest<PictureActivity> {

    public PictureActivityTest() {
        super(PictureActivity.class, R.string.picturePuzzle_pref, 5, 2000, ImageBoardView.class, 3000);
    }

    private static Bitmap picture(View boardView) {
        // The bitmap the board view cuts its tiles from, read from its source field.
        return ((BitmapBoardView) boardView).source;
    }

    @Test
    public void bundledPicturesComeInTurn() {
        PictureActivity activity = open();
        // The colour of each bundled picture's shape: shape, batman, gameon, round.
        int[] shapes = {0xffe65100, 0xff4a148c, 0xff1b5e20, 0xffb71c1c};
        for (int level = 0; level < shapes.length; level++) {
            // Pixel (120,150) must carry the colour of the current level's picture; finishing the
            // level and pressing Next moves to the following one.
            assertEquals(shapes[level], picture(boardView(activity)).getPixel(120, 150));
            finishLevel(activity);
            press(R.id.next);
        }
    }

    @Test
    public void solutionCutsThePictureIntoTheBoardsPieces() {
        saveLevel(prefs, 3);
        PictureActivity activity = open();
        activity.findViewById(R.id.solve).performClick();
        press(R.id.yes);
        ImageBoardView solved = (ImageBoardView) boardView(activity);
        // Level 3 is a 4x4 board, so the solution holds 16 pieces, and drawing them onto a 320x320
        // canvas must not throw.
        assertEquals(16, solved.tileBitmaps.length);
        solved.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void galleryPickBecomesThePuzzle() throws Exception {
        saveLevel(prefs, 3);
        PictureActivity activity = open();
        play(activity);
        Bitmap bundled = picture(boardView(activity));
        activity.findViewById(R.id.gallery).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The gallery button starts a chooser for a result; the actual pick request travels inside
        // it as EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // A cancelled pick keeps the same bundled bitmap.
        assertSame(bundled, picture(boardView(activity)));

        Uri uri = Uri.parse("content://media/picked/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 60x60 PNG is registered at the URI so the screen can read and decode it when the OK
        // result arrives.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        Bitmap picked = picture(boardView(activity));
        assertNotSame(bundled, picked);
        assertTrue(activity.customImageSelected);
        // The picked picture starts a fresh game: moves reset to 0 and the clock running.
        assertEquals("0", text(activity, R.id.moves));
        assertOneSecondASecond(activity);
    }
}
