/*
 * Single-method callback asking an implementer to refresh its data.
 */
package com.raltenix.fmradio;

public interface UpdateInterface {
    public void updateData();
}
