/*
 * Draws the board as a grid of picture pieces cut from one bitmap, and lets a tap move a tile.
 * onSizeChanged sets the cell size that both drawing and touch mapping divide by, so cells measure
 * zero until the view is laid out. After a tap moves a cell, the view invalidates itself so onDraw
 * paints the new state.
 */
package com.sv.technology.puzzology;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;

public class ImageBoardView extends View {

    public float cellWidth;
    public float cellHeight;
    public int drawnCount = 1;
    public Bitmap image;
    public Board board;
    public Bitmap[] tileBitmaps;

    public ImageBoardView(Context context, Board board, Bitmap image) {
        super(context);
        this.board = board;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setPadding(100,100,100,100);
        this.image = image;
        // This must come after the board is assigned, because splitImage reads the board's size to
        // decide how many pieces to cut.
        tileBitmaps = splitImage(image);

    }

    private Cell getTileAt(float x, float y) {

        // Truncating division gives a zero-based column and row, and the board is then addressed
        // from 1. For example, x = 250 with 240-pixel cells gives column 1, so the board is asked
        // for column 2.
        int col = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        return board.cellAt(col+1, row+1);
    }


    /**
     * Scales the image to 240 by 240 and cuts it into size by size pieces, indexed as row * size +
     * column.
     */
    private Bitmap[] splitImage(Bitmap image){
        Bitmap scaledImage = Bitmap.createScaledBitmap(image, 240, 240, true);
        int size = board.getSize();
        int part = 240 / size;
        Bitmap[] pieces = new Bitmap[size * size];

        for (int i = 0; i < pieces.length; i++) {
            // Pieces are cut left to right, then top to bottom. With size 3 each piece is 80
            // pixels, so index 4 starts at (80, 80).
            pieces[i] = Bitmap.createBitmap(scaledImage, (i % size) * part, (i / size) * part, part, part);
        }

        return pieces;

    }

    public void drawTiles(Canvas canvas){
        Paint cellEdge  = new Paint();
        Paint clear = new Paint();
        clear.setColor(getResources().getColor(R.color.bord_color));
        clear.setStyle(Paint.Style.FILL);

        cellEdge.setColor( getResources().getColor(R.color.white));
        cellEdge.setStrokeWidth(12);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor( getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(cellHeight *.45f);
        paint.setTextScaleX(cellWidth / cellHeight);
        paint.setTextAlign(Paint.Align.CENTER);

        // Center text in Cell
        float x = cellWidth / 2;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // to centre the glyphs. For example, ascent -74 and descent 19 with 200-pixel cells give y
        // = 100 + 27.5 = 127.5.
        float y = cellHeight / 2 - (metrics.ascent + metrics.descent) / 2;

        // Every redraw numbers the tiles from the first one again
        drawnCount = 1;
        Iterator<Cell> iterator = board.getCells().iterator();
        for (int r = 0; r < board.getSize(); r++) {
            for (int c = 0; c < board.getSize(); c++) {
                Cell cell = iterator.next();
                // Only the first size * size - 1 positions get a piece and a label. On a 3 by 3
                // board these are labels 1 to 8, and the ninth position gets a white-edged
                // rectangle instead.
                if (drawnCount < (board.getSize() *  board.getSize())) {
                    Log.d("ONDRAW CALLED>>>>",drawnCount+"");
                    RectF cells = new RectF(c * cellWidth + 3, r * cellHeight + 3, c * cellWidth + cellWidth - 3, r * cellHeight + cellHeight - 3);
                    canvas.drawBitmap(tileBitmaps[drawnCount - 1], null, cells,null);
                    canvas.drawText(String.valueOf(drawnCount), c * cellWidth + x, r * cellHeight + y, paint);

                    drawnCount ++;

                } else {
                    RectF cells = new RectF(c * cellWidth + 3, r * cellHeight + 3, c * cellWidth + cellWidth  - 3, r * cellHeight + cellHeight - 3);
                    canvas.drawRoundRect(cells,0,0, cellEdge);

                }
            }
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        drawTiles(canvas);
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        cellWidth = (width / board.getSize());
        // Integer arithmetic on the truncated width narrows cells to two thirds. A 1080-pixel view
        // on a 3 by 3 board gives 360, then 1440 / 6 = 240.
        cellWidth = (int) cellWidth * 4/6;
        cellHeight = (height / board.getSize());
        cellHeight = cellHeight *4/4;



        super.onSizeChanged(width, height, oldwidth, oldheight);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is handled here; returning true for it keeps the rest of the
        // gesture coming to this view.
        if(event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        Cell cell = getTileAt(event.getX(), event.getY());
        if(cell != null && cell.canMove() && !board.isSolved()) {
            cell.moveTile();
            invalidate();
        }
        return true;
    }
}
