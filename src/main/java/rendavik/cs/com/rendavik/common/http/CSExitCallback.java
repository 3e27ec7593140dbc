/*
 * Action the exit dialog runs when its exit button is tapped.
 */
package rendavik.cs.com.rendavik.common.http;

public interface CSExitCallback {
    void onExit();
}
