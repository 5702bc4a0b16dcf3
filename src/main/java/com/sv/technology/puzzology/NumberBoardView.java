/*
 * Draws the board as numbered rounded tiles and lets a tap move a tile. Cell size comes from
 * onSizeChanged, and both drawing and touch mapping divide by it. On each touch-down, the touched
 * cell is asked to move if it can and the board is not solved, and the view then redraws.
 */
package com.sv.technology.puzzology;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;

public class NumberBoardView extends View  {

    public float cellHeight;
    public float cellWidth;
    public int[] order;
    public Board board;

    public NumberBoardView(Context context, Board board, int n) {
        super(context);
        this.board = board;
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Holds the identity order 0 to n - 1, which is built here and not read by the drawing or
        // touch code.
        this.order =  new int[n];
        for (int i = 0; i < n; i++)
            this.order[i] = i ;


    }

    private Cell getTileAt(float x, float y) {

        int col = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        return board.cellAt(col+1, row+1);
    }




    @Override
    protected void onDraw(Canvas canvas) {
        Paint cellEdge  = new Paint();
        Paint clear = new Paint();
        clear.setColor(getResources().getColor(R.color.bord_color));
        clear.setStyle(Paint.Style.FILL);
        // The counter is local, so each draw numbers the tiles from 1 again.
        int drawnCount = 1;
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
        float y = cellHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        Iterator<Cell> iterator = board.getCells().iterator();
        for (int r = 0; r < board.getSize(); r++) {
            for (int c = 0; c < board.getSize(); c++) {
                Cell cell = iterator.next();
                // The last grid position is drawn as a white-edged rounded rectangle instead of a
                // numbered tile. On a 3 by 3 board this happens after labels 1 to 8.
                if (drawnCount < (board.getSize() *  board.getSize())) {

                    RectF cells = new RectF(c * cellWidth + cellWidth - 5, r * cellHeight + cellHeight - 5, c * cellWidth + 5, r * cellHeight + 5);
                    // Each tile is inset 5 pixels, filled with the bord_color paint using 40-pixel
                    // corner radii, and then labelled in white on top.
                    canvas.drawRoundRect(cells,40,40, clear);

                    canvas.drawText(String.valueOf(drawnCount), c * cellWidth + x, r * cellHeight + y, paint);

                    drawnCount ++;

                } else {
                    RectF cells = new RectF(c * cellWidth + 5, r * cellHeight + 5, c * cellWidth + cellWidth  - 5, r * cellHeight + cellHeight - 5);
                    canvas.drawRoundRect(cells,40,40, cellEdge);

                }
            }
        }
    }



    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        cellWidth = (width / board.getSize());
        // Integer arithmetic on the truncated width narrows cells to two thirds. For example, 900
        // pixels on a 3 by 3 board gives 300, then 1200 / 6 = 200.
        cellWidth = (int) cellWidth * 4/6;
        cellHeight = (height / board.getSize());
        cellHeight = cellHeight *4/4;



        super.onSizeChanged(width, height, oldwidth, oldheight);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        Cell cell = getTileAt(event.getX(), event.getY());
        // The tap does nothing if the cell is missing, cannot move, or the board is already
        // solved.
        if(cell != null && cell.canMove() && !board.isSolved()) {
            cell.moveTile();
            invalidate();
        }
        return true;
    }
}
