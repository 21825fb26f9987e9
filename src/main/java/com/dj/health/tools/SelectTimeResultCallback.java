/*
 * Callbacks for a time selection: result, cancel and dismiss.
 */
package com.dj.health.tools;

public interface SelectTimeResultCallback {
    public void result(String selectTime);
    public void cancel();
    public void dismiss();
}
