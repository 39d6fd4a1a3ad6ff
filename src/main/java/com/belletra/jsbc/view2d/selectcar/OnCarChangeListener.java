/*
 * Callback that scrollToCar invokes with the index of the newly shown car.
 */
package com.belletra.jsbc.view2d.selectcar;

public interface OnCarChangeListener {
    void onCarChanged(int selectedPosition);
}
