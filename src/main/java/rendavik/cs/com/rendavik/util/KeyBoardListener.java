/*
 * Keeps the page above the soft keyboard. init, run after the content view is set, listens for
 * global layouts and sets the content child's height to the visible window height while the
 * keyboard is up, or back to the root height.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

// 全屏时软键盘弹出,页面区域缩到键盘上方,收起后恢复
public class KeyBoardListener {
    private static KeyBoardListener keyBoardListener;
    private final Activity activity;
    private View mChildOfContent;
    private int usableHeightPrevious;

    private KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    public static KeyBoardListener getInstance(Activity activity) {
        // A new activity replaces the kept instance, so a relaunched screen gets its own listener.
        if (keyBoardListener == null || keyBoardListener.activity != activity) {
            keyBoardListener = new KeyBoardListener(activity);
        }
        return keyBoardListener;
    }

    public void init() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // The previous height starts at 0, so the first layout always applies a height; later
        // layouts act only on a change.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // With a root height of 1920, a visible height of 960 is short by more than 480 and
            // becomes the page height; 1845 is short by only 75, so the full 1920 is used.
            mChildOfContent.getLayoutParams().height = usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4
                    ? usableHeightNow : usableHeightSansKeyboard;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
