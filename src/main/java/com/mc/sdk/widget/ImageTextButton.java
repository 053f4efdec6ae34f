/*
 * A compound view that inflates an icon and two labels into itself and restyles them for one
 * account type and a bound or unbound state. setBindStateShow picks the icon, name and background
 * by type, then applies one shared colour to both labels.
 */
package com.mc.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mc.sdk.R;

/**
 * Bind button of the bind screen: icon, account type and bind state. A bound button is disabled,
 * so it cannot start a second bind.
 */
public class ImageTextButton extends LinearLayout {
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvState;

    public ImageTextButton(Context context) {
        super(context);
        initViews(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors run this; the layout is inflated with this view as its root, so the three
     * lookups find views inside this button and must come after inflate.
     */
    private void initViews(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.image_txt_btn, this);
        ivIcon = findViewById(R.id.iv_bind_icon);
        tvName = findViewById(R.id.tv_bind_name);
        tvState = findViewById(R.id.tv_state);
    }

    /**
     * type is "facebook", "google" or "email" (anything else is shown as email).
     */
    public void setBindStateShow(boolean bound, String type, ImageTextButton button) {
        int icon;
        int name;
        int background;
        if ("facebook".equals(type)) {
            icon = bound ? R.drawable.icon_binded_facebook : R.drawable.icon_bind_facebook;
            name = R.string.mc_bind_facebook;
            background = R.drawable.sdk_bound_fb_btn_bg;
        } else if ("google".equals(type)) {
            icon = bound ? R.drawable.icon_binded_google : R.drawable.icon_bind_google;
            name = R.string.mc_bind_google;
            background = R.drawable.sdk_bound_gg_btn_bg;
        } else {
            icon = bound ? R.drawable.icon_binded_email : R.drawable.icon_bind_email;
            name = R.string.mc_bind_email;
            background = R.drawable.sdk_bound_yx_btn_bg;
        }
        // Name and state text share this colour, so a bound Google button shows its binded icon
        // and both labels in mc_bound_color.
        int textColor = ContextCompat.getColor(getContext(), bound ? R.color.mc_bound_color : R.color.mc_bind_color);
        ivIcon.setImageResource(icon);
        tvName.setText(name);
        tvName.setTextColor(textColor);
        tvState.setText(bound ? R.string.mc_bound : R.string.mc_bind);
        tvState.setTextColor(textColor);
        // The icon and labels belong to this view, but the background and enabled state go to the
        // button argument. When bound, every type gets the shared sdk_bound_btn_bg; the
        // type-specific background is used only while unbound.
        button.setBackgroundResource(bound ? R.drawable.sdk_bound_btn_bg : background);
        button.setEnabled(!bound);
    }
}
