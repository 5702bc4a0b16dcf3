/*
 * Shows a Board as rounded letter tiles and slides a tile when it is tapped, optionally playing a
 * click. Each letter comes from its own tile's number, so letters move with their tiles, and a
 * solved board reads in array order from left to right and top to bottom. onSizeChanged sets the
 * tile size that onDraw and tileAt share, and a successful move invalidates the view so it
 * repaints from the Board.
 */
package com.sv.technology.puzzology;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;

public class SoundAlphabetBoardView extends View {

    public Board board;
    public float tileWidth;
    public float tileHeight;
    public String[] letters;
    /**
     * Unboxed in onTouchEvent after each move, so a null value would throw.
     */
    public Boolean soundEnabled;
    public MediaPlayer clickSound;

    public SoundAlphabetBoardView(Context context, Board board, Boolean soundEnabled) {
        super(context);
        this.board = board;
        this.soundEnabled = soundEnabled;
        setFocusable(true);
        setFocusableInTouchMode(true);
        clickSound = MediaPlayer.create(getContext(), R.raw.tileclick);
        letters = getResources().getStringArray(R.array.alphabets);
    }

    /**
     * The horizontal index goes to Board as the row and the vertical one as the column, which
     * matches how onDraw lays out the cell list; positions beyond the grid give null.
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
        // The screen column is the outer loop, so each Board row from the cell list fills one
        // screen column from top to bottom.
        for (int column = 0; column < board.getSize(); column++) {
            for (int row = 0; row < board.getSize(); row++) {
                if(i.hasNext()) {
                    Cell cell = i.next();
                    if (cell.hasTile()) {
                        RectF tile = new RectF(tileWidth * column + 5, tileHeight * row + 5, tileWidth * column + tileWidth - 5, tileHeight * row + tileHeight - 5);
                        canvas.drawRoundRect(tile, 40f, 40f, tilePaint);
                        // Tile numbers run from 1 to size*size-1, so letters needs at least that
                        // many entries; tile 1 shows letters[0].
                        canvas.drawText(letters[cell.getTile().getNumber()-1], tileWidth * column + xTile, tileHeight * row + yTile, paint);
                        count++;
                    } else {
                        RectF tile = new RectF(tileWidth * column + 5, tileHeight * row + 5, tileWidth * column + tileWidth - 5, tileHeight * row + tileHeight - 5);
                        // The gap is painted white wherever the empty cell currently sits.
                        canvas.drawRoundRect(tile, 40f, 40f, gapPaint);
                    }
                }

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // On a 600x600 view with a 4-board, each share is 600/4=150, so tiles are 150*4/6=100 wide
        // and 150 tall. The text scale of 100/150 then narrows the glyphs to fit.
        tileWidth = (int) ((w / board.getSize()) * 4 / 6);
        tileHeight = (int) ((h / board.getSize()) * 4 / 4);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Cell cell = tileAt(event.getX(), event.getY());
                // The click starts only after the Board has changed. Taps that move nothing still
                // consume ACTION_DOWN.
                if ((cell != null) && (cell.canMove()) && (!board.isSolved())) {
                    cell.moveTile();
                    if(soundEnabled)
                        clickSound.start();
                    this.invalidate();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
