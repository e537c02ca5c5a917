package com.selverio.galaxy.module.creation.editcontent.music.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog for choosing music to insert into a chapter; it keeps the option flags it was given.
 */
public class MusicSelectDialog extends Dialog {

    private String[] options;

    public MusicSelectDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }

    public void setOptions(String[] options) {
        this.options = options;
    }
}
