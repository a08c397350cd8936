/*
 * Holds one DemoActivity reference in a final field set once.
 */
package com.oppo.findx.theme.activity;

class DemoActivityHolder {
    final DemoActivity activity;

    DemoActivityHolder(DemoActivity activity) {
        this.activity = activity;
    }
}
