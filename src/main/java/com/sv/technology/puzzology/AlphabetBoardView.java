/*
 * Shows a Board as a grid of rounded letter tiles and turns taps into tile moves. onSizeChanged
 * sets the tile size that onDraw and tileAt both read, so both work with zero sizes until the
 * first layout pass. A tap on a movable tile goes through Cell.moveTile to the Board, then
 * invalidate schedules onDraw. Letters are picked by a running count in screen order rather than
 * from each cell's tile, so every frame shows the same letter layout with the gap at the
 * bottom-right.
 */
package com.sv.technology.puzzology;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;

public class AlphabetBoardView extends View {

    public Board board;
    public float tileWidth;
    public float tileHeight;
    public String[] letters;
    public int level;

    public AlphabetBoardView(Context context, Board board, int level) {
        super(context);
        this.board = board;
        this.level = level;
        setFocusable(true);
        setFocusableInTouchMode(true);
        letters = getResources().getStringArray(R.array.alphabets);
    }

    /**
     * Truncating division turns a pixel position into a zero-based tile index. The horizontal
     * index goes to Board as the row and the vertical one as the column, both shifted into Board's
     * one-based range. A touch past the last tile gives an index above the board size, for which
     * cellAt returns null.
     */
    private Cell tileAt(float x, float y) {
        int column = (int) (x / tileWidth);
        int row = (int) (y / tileHeight);
        return board.cellAt(column + 1, row + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint gapPaint = new Paint();
        Paint tilePaint = new Paint();
        tilePaint.setColor(getResources().getColor(R.color.bord_color));
        tilePaint.setStyle(Paint.Style.FILL);
        gapPaint.setColor(getResources().getColor(R.color.white));
        gapPaint.setStrokeWidth(12);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(tileHeight * 0.45f);
        paint.setTextScaleX(tileWidth / tileHeight);
        paint.setTextAlign(Paint.Align.CENTER);

        // Position the text
        final float xTile = tileWidth / 2;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so this moves the baseline down to centre the
        // glyphs: with ascent -30 and descent 8 the baseline sits 11 pixels below the tile's
        // middle.
        final float yTile = tileHeight / 2 - (metrics.ascent + metrics.descent) / 2;

        Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallPaint.setColor(getResources().getColor(R.color.white));
        smallPaint.setStyle(Paint.Style.FILL);
        smallPaint.setTextSize(tileHeight * 0.45f);
        smallPaint.setTextScaleX(tileWidth / tileHeight);
        smallPaint.setTextAlign(Paint.Align.CENTER);

        // Position the text
        final float xTile2 = tileWidth / 2;
        Paint.FontMetrics metrics2 = smallPaint.getFontMetrics();
        final float yTile2 = tileHeight / 2 - (metrics2.ascent + metrics2.descent) / 2;

        int count = 0;
        Iterator<Cell> i = board.getCells().iterator();
        for (int row = 0; row < board.getSize(); row++) {
            for (int column = 0; column < board.getSize(); column++) {
                // Only the first size*size-1 screen positions get a tile and a letter, so letters
                // needs at least that many entries. The iterator is advanced once per tile to keep
                // pace, and the last position becomes the white gap.
                if (count < board.getSize() * board.getSize() - 1) {
                    Cell cell = i.next();
                    RectF tile = new RectF(tileWidth * column + 5, tileHeight * row + 5, tileWidth * column + tileWidth - 5, tileHeight * row + tileHeight - 5);
                    canvas.drawRoundRect(tile, 40f, 40f, tilePaint);
                    canvas.drawText(letters[count], tileWidth * column + xTile, tileHeight * row + yTile, paint);
                    count++;
                } else {
                    RectF tile = new RectF(tileWidth * column + 5, tileHeight * row + 5, tileWidth * column + tileWidth - 5, tileHeight * row + tileHeight - 5);
                    canvas.drawRoundRect(tile, 40f, 40f, gapPaint);

                }

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer division comes before the scaling: a 1080-wide view on a 3-board gives
        // 1080/3=360, times 4 is 1440, over 6 is 240, so tiles take two-thirds of their share of
        // the width and all of their share of the height.
        tileWidth = (int) ((w / board.getSize()) * 4 / 6);
        tileHeight = (int) ((h / board.getSize()) * 4 / 4);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Cell cell = tileAt(event.getX(), event.getY());
                // Moves happen only for a tile next to the gap and only while the board is
                // unsolved; ACTION_DOWN is consumed either way.
                if ((cell != null) && (cell.canMove()) && (!board.isSolved())) {
                    cell.moveTile();
                    this.invalidate();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
