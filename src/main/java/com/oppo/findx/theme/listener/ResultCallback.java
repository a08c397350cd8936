/*
 * Generic callback: onSuccess returns a value of type T, and onFailure receives the Throwable that
 * occurred.
 */
package com.oppo.findx.theme.listener;

public interface ResultCallback<T> {
    T onSuccess();

    void onFailure(Throwable e);
}
