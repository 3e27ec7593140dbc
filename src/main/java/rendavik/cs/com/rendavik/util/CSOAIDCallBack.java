/*
 * Receives the oaid value once OaIdUtils has read it.
 */
package rendavik.cs.com.rendavik.util;

public interface CSOAIDCallBack {
    void getOAIDSuccess(String oaid);
}
