/*
 * Unit tests of Board: a new board starts solved, and shuffling leaves it solvable and unsolved.
 * Only a tile beside the gap moves, and listeners hear each move and the solve. Solvability is
 * checked independently with the inversion-count rule in solvable.
 */
package com.sv.technology.puzzology;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BoardTest {

    /** Tiles in reading order (a cell's column is the screen's row), the gap left out. */
    private static List<Integer> readingOrder(Board board) {
        int size = board.getSize();
        List<Integer> tiles = new ArrayList<>();
        for (int row = 1; row <= size; row++) {
            for (int column = 1; column <= size; column++) {
                Cell cell = board.cellAt(column, row);
                if (cell.hasTile()) {
                    tiles.add(cell.getTile().getNumber());
                }
            }
        }
        return tiles;
    }

    /** The textbook rule for a sliding puzzle whose goal has the gap last. */
    private static boolean solvable(Board board) {
        List<Integer> tiles = readingOrder(board);
        int inversions = 0;
        for (int i = 0; i < tiles.size(); i++) {
            for (int j = i + 1; j < tiles.size(); j++) {
                if (tiles.get(i) > tiles.get(j)) {
                    inversions++;
                }
            }
        }
        int size = board.getSize();
        // The gap's screen row is its cell column, counted from the bottom; on a 4x4 board a gap
        // in column 4 is row 1 from the bottom.
        int gapRowFromBottom = size - board.emptyCell().getColumn() + 1;
        // Odd sizes need an even inversion count; even sizes need inversions plus that row to be
        // odd. For example, size 4 with 0 inversions and the gap in the bottom row gives 0 + 1 =
        // 1, which is solvable.
        return size % 2 == 1 ? inversions % 2 == 0 : (inversions + gapRowFromBottom) % 2 == 1;
    }

    @Test
    public void newBoardIsSolvedAndShuffleLeavesItSolvableAndUnsolved() {
        // Sizes 2 to 6 cover both odd and even boards, and the flag alternates so each shuffle
        // mode is run 10 times per size.
        for (int size = 2; size <= 6; size++) {
            Board board = new Board(size);
            assertTrue(board.isSolved());
            for (int round = 0; round < 20; round++) {
                board.shuffle(round % 2 == 0);
                assertFalse(board.isSolved());
                assertTrue(solvable(board));
            }
        }
    }

    @Test
    public void onlyATileBesideTheGapMoves() {
        Board board = new Board(3);
        // On a new 3x3 board the gap is at (3,3), so only (2,3) and (3,2) can move; coordinates
        // off the board give null.
        assertTrue(board.cellAt(2, 3).canMove());
        assertTrue(board.cellAt(3, 2).canMove());
        assertFalse(board.cellAt(2, 2).canMove());
        assertFalse(board.cellAt(1, 3).canMove());
        assertFalse(board.cellAt(3, 3).canMove());
        assertNull(board.cellAt(0, 3));
        assertNull(board.cellAt(4, 1));

        GridSize tile = board.cellAt(2, 3).getTile();
        board.cellAt(2, 3).moveTile();
        assertSame(tile, board.cellAt(3, 3).getTile());
        assertSame(board.cellAt(2, 3), board.emptyCell());
    }

    @Test
    public void listenersGetTheCountAndTheSolvedCall() {
        Board board = new Board(2);
        final List<String> calls = new ArrayList<>();
        Board.BoardListener listener = new Board.BoardListener() {
            @Override
            public void onSolved(int moveCount) {
                calls.add("solved " + moveCount);
            }

            @Override
            public void onTileSwapped(Cell cell1, Cell cell2, int moveCount) {
                calls.add("moved " + moveCount);
            }
        };
        board.addListener(listener);
        // The same listener is added twice, yet each event is heard once, so duplicates count as
        // one.
        board.addListener(listener);

        // On a new 2x2 board the gap is at (2,2). Moving (1,2) and then moving the tile back from
        // (2,2) solves the board after 2 moves.
        board.cellAt(1, 2).moveTile();
        board.cellAt(2, 2).moveTile();
        assertEquals(List.of("moved 1", "moved 2", "solved 2"), calls);
        assertTrue(board.isSolved());
    }
}
