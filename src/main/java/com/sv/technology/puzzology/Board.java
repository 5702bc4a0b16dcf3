/*
 * Holds the sliding-puzzle model: a fixed list of cells with exactly one empty, a move counter and
 * a set of listeners. Views read cells through getCells and cellAt, check Cell.canMove (which
 * calls hasEmptyNeighbour), and move tiles through slideTile, which counts the move and notifies
 * listeners of the swap and of any solve. shuffle scrambles with random swaps until isSolvable
 * accepts an unsolved layout. Positions are one-based, and a tile belongs in the cell whose
 * indexOf equals its number, with the empty cell at (size, size).
 */
package com.sv.technology.puzzology;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Board {

    private final static Random random = new Random();
    /**
     * Built in (row, column) order and never reordered; the views place cells on screen by this
     * order.
     */
    private final List<Cell> cells;
    private final int size;
    /**
     * Reset by a first-time shuffle, raised by each slideTile and handed to listeners.
     */
    private int moveCount;
    private final List<BoardListener> listeners = new ArrayList<>();

    /**
     * Numbers cell (i, j) as (j-1)*size+i, the same formula as indexOf, so a new board starts
     * solved: on a 3-board cell (2,1) gets 2, cell (1,2) gets 4, and (3,3) stays empty.
     */
    public Board(final int size) {
        this.size = size;
        cells = new ArrayList<>(size * size);
        for (int i = 1; i <= size; ++i) {
            for (int j = 1; j <= size; ++j) {
                cells.add((i == size) && (j == size) ?
                        new Cell(i, j, this) :
                        new Cell(i, j, ((j - 1) * size) + i, this));
            }
        }
        moveCount = 0;
    }

    private void notifySolved(final int moveCount) {
        for (final BoardListener listener : listeners) {
            listener.onSolved(moveCount);
        }
    }

    private void notifySwapped(final Cell cell1, final Cell cell2, final int moveCount) {
        for (final BoardListener listener : listeners) {
            listener.onTileSwapped(cell1, cell2, moveCount);
        }
    }

    private int indexOf(final Cell cell) {
        return ((cell.getColumn() - 1) * size) + cell.getRow();
    }

    /**
     * Bounds are checked first so off-grid neighbours are rejected before getTile could run on the
     * null that cellAt returns for them.
     */
    private boolean isFreeCell(final int row, final int column) {
        return (row > 0) && (row <= size)
                && (column > 0) && (column <= size)
                && (cellAt(row, column).getTile() == null);
    }

    /**
     * Swaps the tiles of two random cells, the empty one included; picking the same cell twice
     * changes nothing. These swaps are not legal slides and can leave an unsolvable layout, which
     * shuffle rejects through isSolvable.
     */
    private void swapRandom() {
        final Cell cell1 = cellAt(random.nextInt(size) + 1, random.nextInt(size) + 1);
        final Cell cell2 = cellAt(random.nextInt(size) + 1, random.nextInt(size) + 1);

        if (cell1 != cell2) {
            final GridSize tile = cell1.getTile();
            cell1.setTile(cell2.getTile());
            cell2.setTile(tile);
        }
    }

    // Decides from the inversion count (and the empty cell's column on even-sized boards) whether the layout can be solved.
    private boolean isSolvable() {
        int inversions = 0;
        // Counts every ordered pair in which the earlier cell by indexOf holds the larger number;
        // the empty cell takes no part.
        for (final Cell cell1 : cells) {
            final GridSize tile1 = cell1.getTile();
            for (final Cell cell2 : cells) {
                final GridSize tile2 = cell2.getTile();
                if ((cell1 != cell2)
                        && (tile1 != null)
                        && (tile2 != null)
                        && (indexOf(cell1) < indexOf(cell2))
                        && (tile1.getNumber() > tile2.getNumber())) {
                    ++inversions;
                }
            }
        }

        final boolean gridWidthEven = (size % 2) == 0;
        final boolean inversionEven = (inversions % 2) == 0;
        final boolean freeOnOdd = (emptyCell().getColumn() % 2) == 1;

        boolean isSolvable;
        // On even sizes the empty cell's column also counts: a solved 4-board has 0 inversions and
        // the gap in column 4, so false XOR true gives true; with the gap in column 3 the
        // inversion count must be odd.
        if (gridWidthEven)
            isSolvable = ((freeOnOdd) ^ inversionEven);
        else
            isSolvable = inversionEven;

        return isSolvable;
    }

    /**
     * Linear search that returns null for any position outside 1..size.
     */
    public Cell cellAt(final int row, final int column) {
        Cell result = null;
        for (final Cell cell : cells) {
            if ((cell.getRow() == row) && (cell.getColumn() == column)) {
                result = cell;
                break;
            }
        }
        return result;
    }

    public void addListener(final BoardListener listener) {
        // Duplicates are found with equals and registered only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Moves the given tile, matched by reference, into the empty cell without checking adjacency,
     * so callers check Cell.canMove first. Listeners get onTileSwapped before onSolved. A null
     * tile matches the empty cell itself, leaving the grid as it was while still counting and
     * reporting a move.
     */
    public void slideTile(final GridSize tile) {
        for (final Cell cell : cells) {
            if (cell.getTile() == tile) {
                final Cell emptyCell = emptyCell();

                emptyCell.setTile(tile);
                cell.setTile(null);

                ++moveCount;
                notifySwapped(cell, emptyCell, moveCount);

                if (isSolved()) {
                    notifySolved(moveCount);
                }

                break;
            }
        }
    }

    /**
     * The constructor leaves one empty cell, and swapRandom and slideTile only move tiles, so
     * isSolvable and slideTile can rely on a non-null result here.
     */
    public Cell emptyCell() {
        for (final Cell cell : cells) {
            if (!cell.hasTile()) {
                return cell;
            }
        }
        return null;
    }

    /**
     * With false, the move count is reset and size*size swaps are made before the filtering loop;
     * with true, only the loop runs and the count is kept. The loop has no cap and stops at the
     * first solvable, unsolved layout. A null argument fails on unboxing.
     */
    public void shuffle(Boolean shuffleTwice) {
        if (!shuffleTwice) {
            moveCount = 0;

            for (int i = 0; i < (size * size); ++i) {
                swapRandom();
            }

            while (true) {
                swapRandom();
                if (isSolvable() && !isSolved()) {
                    break;
                }
            }
        } else {

            while (true) {
                swapRandom();
                if (isSolvable() && !isSolved()) {
                    break;
                }
            }
        }
    }

    /**
     * The (size, size) cell passes whatever it holds, and every other cell needs a tile numbered
     * indexOf(cell). Once result is false, && skips the remaining tile checks.
     */
    public boolean isSolved() {
        boolean result = true;
        for (final Cell cell : cells) {
            result = result && (((cell.getRow() == size)
                    && (cell.getColumn() == size))
                    || ((cell.getTile() != null)
                    && (cell.getTile().getNumber() == indexOf(cell))));
        }
        return result;
    }

    public boolean hasEmptyNeighbour(final Cell cell) {
        final int row = cell.getRow();
        final int column = cell.getColumn();
        return isFreeCell(row - 1, column) || isFreeCell(row + 1, column)
                || isFreeCell(row, column - 1) || isFreeCell(row, column + 1);
    }

    public Iterable<Cell> getCells() {
        return cells;
    }

    public int getSize() {
        return size;
    }

    /**
     * onTileSwapped receives the cell the tile left, then the cell it entered, with the count
     * after the move.
     */
    public interface BoardListener {
        public void onSolved(final int moveCount);

        public void onTileSwapped(final Cell cell1, final Cell cell2, final int moveCount);
    }

}
