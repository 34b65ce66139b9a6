/* Stand-in for the unserved CheckVersionLib library (com.allenliu.versionchecklib.v2): builds the app's own update prompt. */
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {

    /** The dialog must contain a view with id versionchecklib_version_dialog_commit (and may have ..._cancel). */
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
