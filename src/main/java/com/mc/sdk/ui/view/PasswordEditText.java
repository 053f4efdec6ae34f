/*
 * mPasswordShown holds the visibility state. onTouchEvent flips it, switches the transformation
 * method and redraws the end icon to match, while setDrawableVisible only picks the icon for the
 * current state. The icon is password_on_ic while the text is shown and password_off_ic while it
 * is masked.
 */
package com.mc.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.mc.sdk.R;

/**
 * Password field, masked by default, with an icon at its end that shows or hides the password.
 * setDrawableVisible removes the icon (the password then stays as it is).
 */
public class PasswordEditText extends AppCompatEditText {
    private boolean mPasswordShown = false;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Masking is set in code, so the field starts masked whatever its XML says.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        setDrawableVisible(context, true);
    }

    public void setDrawableVisible(boolean visible) {
        setDrawableVisible(getContext(), visible);
    }

    public void setDrawableVisible(Context context, boolean visible) {
        Drawable icon = null;
        if (visible) {
            icon = ContextCompat.getDrawable(context, mPasswordShown ? R.drawable.password_on_ic : R.drawable.password_off_ic);
        }
        // Also clears the start, top and bottom compound drawables.
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        // Same hit test as ClearEditText: from width minus right padding minus icon width up to
        // the right edge.
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getIntrinsicWidth()) {
            mPasswordShown = !mPasswordShown;
            setTransformationMethod(mPasswordShown ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Puts the cursor after the last character, for example at 8 for an 8-character
            // password.
            setSelection(length());
            // Passes true because a tap can only get here while the icon is showing.
            setDrawableVisible(true);
        }
        return super.onTouchEvent(event);
    }
}
