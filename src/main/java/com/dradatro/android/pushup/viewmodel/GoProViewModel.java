/*
 * Exposes one bindable command that opens the pro url from AppFlags, using the activity given at
 * construction. The command is created in the constructor, so it is set once the object exists.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.view.View;

import com.dradatro.android.common.util.ArrayUtils;
import com.dradatro.android.pushup.pro.AppFlags;

import gueei.binding.Command;

public class GoProViewModel {
    Activity activity;

    public Command goPro;

    public GoProViewModel(Activity activity) {
        this.activity = activity;
        initCommands();
    }

    private void initCommands() {
        goPro = new Command() {
            @Override
            public void Invoke(View view, Object... args) {
                // The url is looked up each time the command runs, not cached.
                ArrayUtils.openUrl(activity, AppFlags.getInstance().getProUrl());
            }
        };
    }
}
