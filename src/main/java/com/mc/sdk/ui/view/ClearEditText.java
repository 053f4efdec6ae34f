/*
 * Keeps the end compound drawable in step with the text. onTextChanged swaps the clear icon in or
 * out, and onTouchEvent empties the field when a finger lifts over the icon. Emptying the field
 * triggers onTextChanged, which then removes the icon.
 */
package com.mc.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.mc.sdk.R;

/**
 * EditText with a clear icon at its end. The icon shows while there is text, and a tap on it
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Loaded after super, so text set from XML during construction is covered by the
        // updateClearIcon call that follows.
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.input_delete_ic);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called by the super constructor, before the icon is loaded.
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    private void updateClearIcon() {
        // Replaces all four compound drawables, so any start, top or bottom drawable set from XML
        // is dropped.
        setCompoundDrawablesWithIntrinsicBounds(null, null, length() > 0 ? mClearDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getIntrinsicWidth()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
