package com.sv.technology.puzzology;

/**
 * Immutable holder for the board's side length, set once at construction.
 */
public class GridSize {

    private final int size;

    public GridSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
