/*
 * Pairs a MainActivity with a tag string in two final fields.
 */
package com.oppo.findx.theme.activity;

class MainActivityTagHolder {
    final MainActivity activity;
    final String tag;

    MainActivityTagHolder(MainActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }
}
