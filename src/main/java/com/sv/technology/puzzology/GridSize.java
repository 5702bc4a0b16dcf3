package com.sv.technology.puzzology;

/**
 * Immutable holder for a tile's number, set once at construction.
 */
public class GridSize {

    private final int number;

    public GridSize(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
