/*
 * Shows a Board as rounded tiles labelled with their tile numbers, moving a tile when it is tapped
 * and optionally playing a click. onSizeChanged sets the tile size used by both onDraw and tileAt.
 * Each successful move goes through Cell.moveTile to the Board before invalidate schedules a
 * repaint of the new layout.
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

public class SoundNumberBoardView extends View {

    public Board board;
    public float tileWidth;
    public float tileHeight;
    /**
     * Must be non-null, because it is unboxed whenever a move succeeds.
     */
    public Boolean soundEnabled;
    public MediaPlayer clickSound;

    public SoundNumberBoardView(Context context, Board board, Boolean soundEnabled) {
        super(context);
        this.board = board;
        this.soundEnabled = soundEnabled;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The grid math in onDraw and tileAt starts at the view's origin and does not read this
        // padding.
        setPadding(100,100,100,100);
        clickSound = MediaPlayer.create(getContext(),R.raw.tileclick);
    }

    /**
     * With tiles 100 wide and 150 tall, a tap at (250, 40) gives indices 2 and 0 and so looks up
     * cellAt(3, 1).
     */
    private Cell tileAt(float x, float y) {
        int column = (int) (x / tileWidth);
        int row = (int) (y / tileHeight);
        return board.cellAt(column + 1, row + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Paint gapPaint = new Paint();
        final Paint tilePaint = new Paint();
        tilePaint.setColor(getResources().getColor(R.color.bord_color));
        tilePaint.setStyle(Paint.Style.FILL);
        gapPaint.setColor(getResources().getColor(R.color.white));
        gapPaint.setStrokeWidth(12);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
        // Text is 45 percent of the tile height and squeezed by the width-to-height ratio, so
        // labels keep their proportion on the narrower tiles.
        paint.setTextSize(tileHeight * 0.45f);
        paint.setTextScaleX(tileWidth / tileHeight);
        paint.setTextAlign(Paint.Align.CENTER);

        // Position the text
        final float xTile = tileWidth / 2;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        final float yTile = tileHeight / 2 - (metrics.ascent + metrics.descent) / 2;

        Iterator<Cell> i = board.getCells().iterator();
        // Cells are taken in list order with the screen column outer, so each Board row fills one
        // screen column; hasNext keeps the iterator in range.
        for (int column = 0; column < board.getSize(); column++) {
            for (int row = 0; row < board.getSize(); row++) {
                if(i.hasNext()) {
                    Cell cell = i.next();
                    if (cell.hasTile()) {
                        RectF tile = new RectF(tileWidth * column + 5, tileHeight * row + 5, tileWidth * column + tileWidth - 5, tileHeight * row + tileHeight - 5);
                        canvas.drawRoundRect(tile, 40f, 40f,tilePaint);
                        // The label is the tile number itself, so a solved board reads 1 to
                        // size*size-1 from left to right and top to bottom.
                        canvas.drawText(Integer.toString(cell.getTile().getNumber()), tileWidth * column + xTile, tileHeight * row + yTile, paint);
                    } else {
                        RectF tile = new RectF(tileWidth * column + 5, tileHeight * row + 5, tileWidth * column + tileWidth - 5, tileHeight * row + tileHeight - 5);
                        canvas.drawRoundRect(tile, 40f, 40f,gapPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        tileWidth = (int) ((w / board.getSize()) * 4 / 6);
        tileHeight = (int) ((h / board.getSize()) * 4 / 4);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Cell cell = tileAt(event.getX(), event.getY());
                // Taps on the gap, on tiles with no empty neighbour, outside the grid or on a
                // solved board change nothing but still return true.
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
