/*
 * Plain JUnit tests of PuzzleBoard, the camera screen's model, using OpenCV Mats after the native
 * library is loaded once for the class. The board helper overwrites the start of a new board's
 * order, then calls setup with the 320x240 frame size before any move or render.
 */
package com.sv.technology.puzzology;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class PuzzleBoardTest {

    @BeforeClass
    public static void loadOpenCV() {
        nu.pattern.OpenCV.loadLocally();
    }

    private static PuzzleBoard board(int size, int... order) {
        PuzzleBoard board = new PuzzleBoard(size);
        // Only the leading entries are replaced and the rest keep the new board's order; board(4,
        // 1, 0) swaps just the first two values.
        System.arraycopy(order, 0, board.getOrder(), 0, order.length);
        board.setup(320, 240);
        return board;
    }

    @Test
    public void scrambleLeavesASolvableOrder() {
        // The camera's boards are 2x2 and 4x4.
        assertTrue(board(4).isSolvable());
        // Swapping two tiles flips the parity, so the board becomes unsolvable.
        assertFalse(board(4, 1, 0).isSolvable());
        assertTrue(board(2, 0, 1, 3, 2).isSolvable());
        assertFalse(board(2, 1, 0).isSolvable());
        // On a 3x3 board the gap's row does not count.
        assertTrue(board(3, 0, 1, 2, 3, 4, 5, 6, 8, 7).isSolvable());
        assertFalse(board(3, 1, 0).isSolvable());
        for (int size = 2; size <= 4; size += 2) {
            PuzzleBoard board = new PuzzleBoard(size);
            for (int round = 0; round < 20; round++) {
                board.scramble();
                assertTrue(board.isSolvable());
                // Each scramble must still hold every value from 0 to size*size - 1 exactly once.
                assertArrayEquals(java.util.stream.IntStream.range(0, size * size).toArray(),
                        java.util.Arrays.stream(board.getOrder()).sorted().toArray());
            }
        }
    }

    @Test
    public void moveTileTakesOnlyATileBesideTheGapOnTheBoard() {
        PuzzleBoard board = board(2);
        // On a new 2x2 board, slots are 160x120 and the gap is slot 3. (80,60) is slot 0, diagonal
        // to the gap, and points off the board are refused.
        assertFalse(board.moveTile(80, 60));
        assertFalse(board.moveTile(400, 180));
        assertFalse(board.moveTile(-200, 180));
        // (80,180) is slot 2, beside the gap, so values 2 and 3 swap; slot 0 is then directly
        // above the new gap.
        assertTrue(board.moveTile(80, 180));
        assertArrayEquals(new int[]{0, 1, 3, 2}, board.getOrder());
        assertTrue(board.moveTile(80, 60));
        assertArrayEquals(new int[]{3, 1, 0, 2}, board.getOrder());
    }

    @Test
    public void renderPutsEachTileWhereItsOrderSays() {
        Mat frame = new Mat(240, 320, CvType.CV_8UC4);
        Scalar[] colours = {new Scalar(200, 0, 0, 255), new Scalar(0, 200, 0, 255),
                new Scalar(0, 0, 200, 255), new Scalar(200, 200, 0, 255)};
        for (int i = 0; i < 4; i++) {
            // Each quarter of the frame gets its own colour, so slot s must show quarter order[s],
            // and the gap, value 3, shows grey 51.
            frame.submat(i / 2 * 120, i / 2 * 120 + 120, i % 2 * 160, i % 2 * 160 + 160).setTo(colours[i]);
        }
        Mat shown = board(2, 2, 3, 1, 0).render(frame);
        int[] order = {2, 3, 1, 0};
        for (int slot = 0; slot < 4; slot++) {
            double[] pixel = shown.get(slot / 2 * 120 + 10, slot % 2 * 160 + 10);
            Scalar expected = order[slot] == 3 ? new Scalar(51, 51, 51, 255) : colours[order[slot]];
            assertArrayEquals(expected.val, pixel, 0);
        }

        // 320 is not a multiple of 3, so the last column of tiles is a pixel wider than a cell.
        Scalar green = new Scalar(0, 200, 0, 255);
        shown = board(3).render(new Mat(240, 320, CvType.CV_8UC4, green));
        assertArrayEquals(green.val, shown.get(10, 300), 0);
    }
}
