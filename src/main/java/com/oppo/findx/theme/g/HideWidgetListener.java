/*
 * Single-method callback; implementers receive OnHideWidget with no arguments and return nothing.
 */
package com.oppo.findx.theme.g;

public interface HideWidgetListener {
    void OnHideWidget();
}
