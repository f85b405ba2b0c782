/*
 * Declares one no-argument refresh callback that implementers must supply.
 */
package com.dalnetra.treephotocollage.callbacks;

public interface Refreshable {
    void refresh();
}
