/*
 * Draws A to Z and # evenly down its height and maps touches back to a letter. A touch on a letter
 * shows that letter in the given text view and reports it to the listener; lifting or cancelling
 * the touch hides the text view. setTextView and setOnTouchingLetterChangedListener must both be
 * called before the first touch, since onTouchEvent uses both directly.
 */
package com.renrator.baiou.sbarlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** The letters down the side of the friend list; touching one reports it and shows it in the dialog. */
public class SideBar extends View {
    public static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView mTextDialog;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().density * 11);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal band, with its baseline at the bottom of that band.
        float height = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, height * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: on a 270-pixel bar each of the 27 letters gets 10 pixels, so y 115 gives index
        // 11, which is L. A y at or past the bottom gives 27 or more and is ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTextDialog.setVisibility(View.INVISIBLE);
        } else if (index >= 0 && index < LETTERS.length()) {
            String letter = LETTERS.substring(index, index + 1);
            mTextDialog.setText(letter);
            mTextDialog.setVisibility(View.VISIBLE);
            onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
        }
        return true;
    }
}
