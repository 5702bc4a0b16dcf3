/*
 * Shows a Board as a picture puzzle and slides tiles on tap. The constructor cuts the source
 * bitmap into one part per cell, and drawBoard paints each tile with the part matching its number,
 * with the number on top. onSizeChanged sets the tile size shared by drawBoard and tileAt. A
 * successful tap moves the tile through Cell.moveTile, optionally plays the click sound, and
 * invalidates the view so onDraw repaints from the Board.
 */
package com.sv.technology.puzzology;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;

public class BitmapBoardView extends View {

    public Board board;
    public float tileWidth;
    public float tileHeight;
    public Bitmap[] tileBitmaps;
    public Bitmap source;
    public int tileCount;
    /**
     * Unboxed after every successful move, so it must not be null.
     */
    public Boolean soundEnabled;
    public MediaPlayer clickSound;

    public BitmapBoardView(Context context, Board board, Bitmap bitmap, Boolean soundEnabled) {
        super(context);
        tileBitmaps = new Bitmap[tileCount];
        this.board = board;
        this.soundEnabled = soundEnabled;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Drawing and hit-testing below measure from the view's top-left corner and do not read
        // this padding.
        setPadding(100,100,100,100);
        source = bitmap;
        // Must be set before splitBitmap runs, because that method sizes both its array and its
        // grid from tileCount; a 3-board gives 9 parts.
        tileCount = board.getSize() * board.getSize();
        tileBitmaps = splitBitmap(bitmap);
        clickSound = MediaPlayer.create(getContext(),R.raw.tileclick);
    }

    private Cell tileAt(float x, float y) {
        int column = (int) (x / tileWidth);
        int row = (int) (y / tileHeight);
        return board.cellAt(column + 1, row + 1);
    }

    /**
     * Cuts the bitmap into a size-by-size grid stored row by row from the top-left, so part k-1 is
     * the solved-position picture for tile k. Part sizes use floor division and drop leftover edge
     * pixels: a 1000-pixel-wide image on a 3-board gives 333-pixel parts and one unused pixel
     * column.
     */
    private Bitmap[] splitBitmap(Bitmap bitmap) {
        Bitmap[] bitmaps = new Bitmap[tileCount];
        Bitmap ref = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

        // Recovers the board size from the part count, e.g. sqrt(9) = 3.
        int dimension = (int) Math.sqrt(tileCount);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int y = 0;
        int partHeight = height / dimension;
        int partWidth = width / dimension;
        int count = 0;
        for (int i = 0; i < dimension; i++) {
            int x = 0;
            for (int j = 0; j < dimension; j++) {
                bitmaps[count] = Bitmap.createBitmap(ref, x, y, partWidth, partHeight);
                x = x + partWidth;
                count++;
            }
            y = y + partHeight;
        }

        return bitmaps;
    }

    public int drawnCount = 0;

    /**
     * Cells are read in list order with the screen column as the outer loop, so each Board row
     * fills one screen column from top to bottom. This is the same mapping tileAt applies in
     * reverse.
     */
    public void drawBoard(Canvas canvas) {
        Paint gapPaint = new Paint();
        Paint tilePaint = new Paint();

        tilePaint.setColor(getResources().getColor(R.color.bord_color));
        tilePaint.setStyle(Paint.Style.FILL);
        gapPaint.setColor(getResources().getColor(R.color.white));
        gapPaint.setStrokeWidth(12);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(tileHeight * 0.45f);
        paint.setTextScaleX(tileWidth / tileHeight);
        paint.setTextAlign(Paint.Align.CENTER);

        // Position the text
        final float xTile = tileWidth / 2;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        final float yTile = tileHeight / 2 - (metrics.ascent + metrics.descent) / 2;

        Iterator<Cell> i = board.getCells().iterator();
        for (int column = 0; column < board.getSize(); column++) {
            for (int row = 0; row < board.getSize(); row++) {
                if (i.hasNext()) {
                    Cell cell = i.next();
                    if (cell.hasTile()) {
                        RectF tile = new RectF(tileWidth * column + 3, tileHeight * row + 3, tileWidth * column + tileWidth - 3, tileHeight * row + tileHeight - 3);
                        // Tile numbers start at 1, hence the -1. The null source rectangle scales
                        // the whole part into the inset tile rectangle.
                        canvas.drawBitmap(tileBitmaps[cell.getTile().getNumber() - 1], null, tile, null);

                        canvas.drawText(Integer.toString(cell.getTile().getNumber()), tileWidth * column + xTile, tileHeight * row + yTile, paint);

                        // Counts drawn tiles up to 8 within one pass; it is reset to zero when the
                        // pass ends.
                        if (drawnCount < 8)
                            drawnCount++;
                    } else {
                        RectF tile = new RectF(tileWidth * column + 3, tileHeight * row + 3, tileWidth * column + tileWidth - 3, tileHeight * row + tileHeight - 3);
                        // Zero corner radii make the gap a plain rectangle, like the bitmap tiles
                        // around it.
                        canvas.drawRoundRect(tile, 0f, 0f, gapPaint);
                    }
                }
            }
        }
        drawnCount = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBoard(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Tiles get two-thirds of their share of the width and all of their share of the height,
        // with integer division applied before the scaling.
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
                // solved board stay silent, yet ACTION_DOWN is still consumed.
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
