// Stand-in for the Facebook SDK's LoginButton (a sign-in service, not rebuilt): a tap signs in at
// once with the read permissions set, and calls onSuccess, or onCancel when no profile file is named
// (see GraphRequest).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook");
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String profile = System.getProperty(GraphRequest.PROFILE_PROPERTY);
                if (profile == null || !new File(profile).isFile()) {
                    callback.onCancel();
                    return;
                }
                callback.onSuccess(new LoginResult(new AccessToken(permissions)));
            }
        });
    }
}
