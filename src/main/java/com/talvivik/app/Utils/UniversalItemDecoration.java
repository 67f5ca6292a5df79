/*
 * RecyclerView decoration that asks a subclass for a Decoration per adapter position and uses it
 * twice. getItemOffsets reserves that many pixels below the item, and onDraw fills the same strip
 * with the colour when it is a ColorDecoration. Both calls go through the abstract
 * getItemOffsets(int), so it must answer the same way each time for the gap and the paint to
 * match.
 */
package com.talvivik.app.Utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration decided per adapter position (a header counts as position 0): subclasses answer
 * the gap below each item, or null for none. A ColorDecoration's gap is painted in its colour.
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One Paint reused for every strip; its colour is reset before each draw.
     */
    private final Paint paint = new Paint();

    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a view being
        // removed, so subclasses may get -1.
        Decoration decoration = getItemOffsets(parent.getChildAdapterPosition(view));
        if (decoration != null) {
            outRect.set(0, 0, 0, decoration.bottom);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Decoration decoration = getItemOffsets(parent.getChildAdapterPosition(child));
            if (decoration instanceof ColorDecoration) {
                paint.setColor(((ColorDecoration) decoration).decorationColor);
                // The strip starts at the child's bottom edge, e.g. bottom 200 and a gap of 10
                // fill 200 to 210, exactly the space reserved above.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + decoration.bottom, paint);
            }
        }
    }

    public static class Decoration {
        public int bottom;
    }

    public static class ColorDecoration extends Decoration {
        public int decorationColor;
    }
}
