// Replacement of the LoopView wheel library (not served): told the index of the item a wheel settles on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
