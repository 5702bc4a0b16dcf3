/*
 * A grid position on a Board that holds one tile or none; the three-argument constructor makes the
 * empty cell. Moves are handed to the Board, which finds the tile by reference and relocates it.
 */
package com.sv.technology.puzzology;

public class Cell {

    private GridSize tile;
    private Board board;
    private final int row;
    private final int column;

    public Cell(int row, int column, int number, Board board) {
        this(row, column, board);
        this.tile = new GridSize(number);
    }

    public Cell(int row, int column, Board board) {
        this.row = row;
        this.column = column;
        this.board = board;
    }

    public int getRow() {
        return row;
    }

    public void setTile(GridSize tile) {
        this.tile = tile;
    }

    public int getColumn() {
        return column;
    }

    public boolean hasTile() {
        return tile != null;
    }

    public GridSize getTile() {
        return tile;
    }

    /**
     * Requires a tile here and an empty cell directly beside it.
     */
    public boolean canMove() {
        return hasTile() && board.hasEmptyNeighbour(this);
    }

    public void moveTile() {
        board.slideTile(getTile());
    }

}
