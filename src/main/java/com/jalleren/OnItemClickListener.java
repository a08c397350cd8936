/*
 * Callback that receives an item index and an extra int on click.
 */
package com.jalleren;

public interface OnItemClickListener {

    public abstract void onItemClick(int index,int x);
}
