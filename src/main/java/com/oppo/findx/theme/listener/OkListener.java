/*
 * Callback with a single no-argument onOk method, for code that reacts to a confirmation.
 */
package com.oppo.findx.theme.listener;

public interface OkListener {
    void onOk();
}
