/*
 * Draws an EditText as a row of maxLength cells, drawing a mask bitmap in each filled cell and
 * never drawing the typed text. onTextChanged stores the text and the index of the last filled
 * cell, then calls invalidate. onDraw reads both values to draw maxLength - 1 divider lines and
 * one mask for each filled cell.
 */
package com.veldania.souyue.ent.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.veldania.fightvison.R;

/**
 * 密码输入框
 *
 */
public class PasswordInputView extends EditText {

    /**
     * Sets how many cells are drawn. The dividers and the mask positions are both worked out from
     * it.
     */
    private int maxLength = 6; // 最大输入长度

    private Bitmap maskBitmap;

    private String inputText;

    private int inputPosition;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mask is decoded once per view and reused on every draw.
        maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ent_coupon_psw_icon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        Paint paint = getPaint();
        int cl = paint.getColor();
        // The divider colour is set on the view's own text paint, so the original colour is saved
        // just before and restored after the lines are drawn.
        paint.setColor(getContext().getResources().getColor(R.color.ent_coupon_psw_dialog));
        paint.setStrokeWidth(2);
        for (int i = 1; i < maxLength; i++) {
            // The lines split the padded width evenly. With a width of 600, no padding and 6
            // cells, they fall at x = 100, 200, 300, 400 and 500.
            canvas.drawLine((width - paddingLeft - paddingRight) * i / maxLength + paddingLeft, paddingTop - 2,
                    (width - paddingLeft - paddingRight) * i / maxLength + paddingLeft, height - paddingBottom - 2,
                    paint);
        }
        paint.setColor(cl);
        // Centres the mask inside its cell: a 100-pixel cell and a 40-pixel bitmap give an offset
        // of 30.
        int halfTextLeftPading = ((width - paddingLeft - paddingRight) / maxLength - maskBitmap.getWidth()) / 2;
        // This branch handles one character left. Typing the first character, or deleting back to
        // one, leaves inputPosition at 0, so one mask is drawn in cell 0. When the text becomes
        // empty, inputPosition is -1, and the loop below draws nothing.
        if (inputPosition <= 0 && inputText != null && inputText.length() > 0) {
            canvas.drawBitmap(maskBitmap, (width - paddingLeft - paddingRight) * inputPosition / maxLength
                    + paddingLeft + halfTextLeftPading, (height - maskBitmap.getHeight()) / 2, paint);
        } else {
            for (int i = 0; i <= inputPosition; i++) {
                // This check does not depend on i. It passes when the text reaches past the last
                // filled index, so masks are drawn in every cell from 0 to inputPosition.
                if (inputText != null && inputText.length() > inputPosition) {
                    canvas.drawBitmap(maskBitmap, (width - paddingLeft - paddingRight) * i / maxLength + paddingLeft
                            + halfTextLeftPading, (height - maskBitmap.getHeight()) / 2, paint);
                }
            }

        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        inputText = text.toString();
        // Sets the index of the last filled cell. Typing at start 2 gives 2, so three masks are
        // drawn. Deleting at start 2 gives 1, so two masks are drawn. Both cases assume edits
        // happen at the end of the text.
        inputPosition = lengthBefore > lengthAfter ? start - 1 : start;
        invalidate();
    }

}
