// Stand-in for the Facebook SDK 3.x LoginButton: a button that logs in, or out, through the stand-in Session.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button {
    private OnClickListener extra;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setText("Log in with Facebook");
        super.setOnClickListener(v -> {
            Session s = Session.getActiveSession();
            if (s != null && s.isOpened()) {
                s.closeAndClearTokenInformation();
            } else {
                Session.openActiveSession(getContext(), true, null);
            }
            if (extra != null) {
                extra.onClick(v);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
    }

    /** The app's listener runs after the login or logout. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        extra = listener;
    }
}
