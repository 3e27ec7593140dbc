/*
 * A titleless dialog built from the exit layout: the close icon dismisses it, and the exit button
 * hands control to the callback set afterwards, without dismissing.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.common.http.CSExitCallback;

public class CSExitDialog extends Dialog {
    private CSExitCallback exitCallback;

    public CSExitDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cs_exit);
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must be set before this button is tapped; the field starts as null.
                exitCallback.onExit();
            }
        });
        findViewById(R.id.iv_exit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setExiCallback(CSExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }
}
