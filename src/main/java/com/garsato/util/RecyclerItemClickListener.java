/*
 * Turns taps on RecyclerView rows into onItemClick calls. A GestureDetector decides whether a
 * touch sequence is a single tap, and the touch interceptor finds the row under it.
 */
package com.garsato.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Calls onItemClick with a row's view and adapter position when the row is tapped. */
public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Returning true from onSingleTapUp makes onTouchEvent report true for the up event that
        // ends a single tap. Down events, drags and long presses do not reach the callback.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // A touch between or below the rows finds no child and is left to the RecyclerView.
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition is RecyclerView.NO_POSITION while the row is not bound to a
            // position, and the callback receives that value as it is.
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }
}
