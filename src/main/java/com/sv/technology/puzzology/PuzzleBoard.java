package com.sv.technology.puzzology;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Keeps a sliding-puzzle state for a size by size board. order[i] is the tile shown in slot i, and
 * the value lastIndex marks the empty slot.
 */
public class PuzzleBoard {

    private static final String tag = String.valueOf(R.string.tag);
    private static final Scalar emptyColor = new Scalar(51.0, 51.0, 51.0, 255.0);
    private Mat image;
    private Mat[] tiles;
    private boolean showNumbers;
    private int[] textOffsetX;
    private int[] textOffsetY;
    private int[] order;
    private int size;
    private int cellCount;
    private int lastIndex;

    /**
     * The board starts solved, with order holding the identity. setup must run before render or
     * moveTile, since image and tiles stay null until then.
     */
    public  PuzzleBoard(int n) {
        this.showNumbers = true;
        this.size = n;
        this.cellCount = this.size * this.size;
        this.lastIndex = this.cellCount - 1;
        this.textOffsetX = new int[this.cellCount];
        this.textOffsetY = new int[this.cellCount];
        this.order = new int[this.cellCount];

        for (int i = 0; i < this.cellCount; i++) {
            this.order[i] = i;
        }

    }

    private void drawGrid(int tileWidth, int tileHeight, Mat frame) {
        /**
         * For the size provided, draw lines on the screen to divide it into different tiles.
         */
        for (int i = 1; i < this.size; i++) {
            Point p1 = new Point(0.0, i * tileHeight / this.size);
            Point p2 = new Point(tileWidth, i * tileHeight / this.size);
            Scalar color = new Scalar(0, 0, 0, 0);
            int thickness = 3;
            Imgproc.line(frame, p1, p2, color, thickness);
            p1 = new Point(i * tileWidth / this.size, 0.0);
            p2 = new Point(i * tileWidth / this.size, tileHeight);
            Imgproc.line(frame, p1, p2, color, thickness);
        }
    }

    private static void shuffle(int[] order) {
        /**
         * Shuffles the provided array for creating a new state of the board.
         */
        int n = order.length;

        // Fisher-Yates shuffle from the end. Math.random() is below 1, so j always falls in 0..i-1
        // and never indexes past pos.
        for(int i = n; i > 1; i--) {
            int pos = i - 1;
            int j = (int)(Math.random() * i);
            int tmp = order[pos];
            order[pos] = order[j];
            order[j] = tmp;
        }

    }

    public synchronized Mat  render(Mat frame) {

        /**
         * Draws the puzzle board into the given frame.
         */

        Mat[] cells = new Mat[this.cellCount];
        // tileHeight and tileWidth are rounded down to a multiple of size, for example 1000 with
        // size 3 gives 999.
        int height = frame.rows();
        int width = frame.cols();
        int tileHeight = height - height % this.size;
        int tileWidth = width - width % this.size;

        for(int i = 0; i < this.size; ++i) {
            for(int p = 0; p < this.size; ++p) {
                cells[i * this.size + p] = frame.submat(frame.rows() / this.size * i, (i + 1) * (frame.rows() / this.size), frame.cols() / this.size * p, (p + 1) * (frame.cols() / this.size));
            }
        }

        tileHeight -= tileHeight % this.size;
        tileWidth -= tileWidth % this.size;

        // The slot that holds the empty tile is filled with emptyColor and gets no label.
        for(int i = 0; i < this.cellCount; ++i) {
            int idx = this.order[i];

            if (idx == this.lastIndex) {
                this.tiles[i].setTo(emptyColor);
            } else {
                // The last row and column of tiles may be a pixel larger than a cell, so the
                // cell is scaled into the tile; a plain copy would replace the tile and detach it
                // from the image.
                Imgproc.resize(cells[idx], this.tiles[i], this.tiles[i].size());


                if (this.showNumbers) {
                    Mat mat = this.tiles[i];
                    String text = Integer.toString(idx + 1);
                    // This centres the label in one tile. x is half of the spare width, and y
                    // places the baseline at half the tile height plus half the text height. For
                    // example, 999 / 3 = 333, and a text width of 21 gives x = 156.
                    double x = (tileWidth / this.size - this.textOffsetX[idx]) / 2;
                    double y = (this.textOffsetY[idx] + tileHeight / this.size) / 2;
                    Point point = new Point(x, y);
                    Scalar color = new Scalar(105.0, 0.0, 0.0, 255.0);
                    int font = Imgproc.FONT_HERSHEY_COMPLEX;
                    double fontScale = 1.0D;
                    int thickness = 2;
                    Imgproc.putText(mat, text, point, font, fontScale, color, thickness);
                }
            }
        }

        for(int i = 0; i < this.cellCount; ++i) {
            cells[i].release();
        }

        // The board dimensions go in here, and drawGrid splits them into size parts.
        drawGrid(tileWidth, tileHeight, this.image);
        return this.image;
    }


    /**
     * Reshuffles until isSolvable accepts the order, so the number of passes varies.
     */
    public synchronized void scramble() {

        /**
         * Shuffles the tile order until a solvable arrangement is found.
         */
        do {
            shuffle(this.order);
        } while(!this.isSolvable());

    }


    public synchronized void setup(int width, int height) {

        /**
         * Sets up the new Mat image which acts as the canvas for the board.
         */

        this.image = new Mat(height, width, CvType.CV_8UC4);
        this.tiles = new Mat[this.cellCount];



        for(int i = 0; i < this.size; ++i) {
            for(int p = 0; p < this.size; ++p) {
                int idx = this.size * i + p;
                // The edges use multiply-then-divide, so the last row and column absorb the
                // remainder. For example, height 1000 with size 3 gives rows 0-333, 333-666 and
                // 666-1000.
                this.tiles[idx] = this.image.submat(i*height/this.size, (i+1)*height/this.size, p*width/this.size, (p+1)*width/this.size);
            }
        }



        for(int i = 0; i < this.cellCount; ++i) {
            String text = Integer.toString(i + 1);
            // Measures each label once so render can centre it without measuring again every
            // frame.
            Size size = Imgproc.getTextSize(text, Imgproc.FONT_HERSHEY_COMPLEX, 1.0, 2, null);
            this.textOffsetY[i] = (int)size.height;
            this.textOffsetX[i] = (int)size.width;
        }


    }

    /**
     * Adds the inversion count of every non-empty tile to the one-based row of the empty slot, and
     * accepts an even sum. The row counts only on even-sized boards; on odd ones a move never
     * changes the inversions' parity. The empty tile has the largest value, so it never counts as
     * a smaller tile after another.
     */
    public boolean isSolvable() {
        /**
         * Mathematically decides whether the new grid generated guarantees returning to the default order.
         */

        int count = 0;

        for(int i = 0; i < this.cellCount; ++i) {
            if (this.order[i] == this.lastIndex) {
                if (this.size % 2 == 0)
                    count += i / this.size + 1;
            } else {
                int c = 0;

                for(int p = i + 1; p < this.cellCount; ++p) {
                    if (this.order[p] < this.order[i]) {
                        ++c;
                    }
                }

                count += c;
            }
        }

        return count % 2 == 0;
    }

    public boolean moveTile(int x, int y) {
        /**
         * Moves the tile at the given point into an adjacent empty cell and returns whether it moved.
         */

        boolean moved = false;
        int height = this.image.rows();
        int width = this.image.cols();
        // Integer division already truncates, so floor changes nothing here. Points past the far
        // edge give a row or column of size or more, and the check below rejects them.
        int row = (int)Math.floor(this.size * y / height);
        int column = (int)Math.floor(this.size * x / width);

        if (row >= 0 && row < this.size) {
            if (column >= 0 && column < this.size) {
                int index = this.size * row + column;
                int cell = -1;



                // The column and row guards keep a neighbour lookup from wrapping into the next
                // row or leaving the array. Only one slot is empty, so at most one check can
                // match.
                if (column > 0 && this.order[index - 1] == this.lastIndex) {
                    cell = index - 1;
                }

                if (cell < 0 && column < this.size - 1 && this.order[index + 1] == this.lastIndex) {
                    cell = index + 1;
                }

                if (cell < 0 && row > 0 && this.order[index - this.size] == this.lastIndex) {
                    cell = index - this.size;
                }

                if (cell < 0 && row < this.size - 1 && this.order[index + this.size] == this.lastIndex) {
                    cell = index + this.size;
                }

                if (cell >= 0) {
                    // The swap holds the lock so that render, which is synchronized, never sees a
                    // half-finished swap.
                    synchronized(this) {
                        int tmp = this.order[index];
                        this.order[index] = this.order[cell];
                        this.order[cell] = tmp;
                        moved = true;
                    }
                }
            }
        }

        return moved;
    }


    /**
     * Returns the live array, not a copy, so changes made by the caller change the board.
     */
    public int[] getOrder() {
        return this.order;
    }
}
