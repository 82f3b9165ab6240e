/*
 * Mutable int box that the calls write ids, handles and counts into; it starts at 0.
 */
package com.syveno.library.oci;

// The int holder that the calls fill in: ids, handles and counts.
public class OciInteger {

    private int intValue;

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }
}
