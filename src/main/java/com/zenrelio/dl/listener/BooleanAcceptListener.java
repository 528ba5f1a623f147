/*
 * Callback that takes a selection flag and returns a boolean chosen by the implementer.
 */
package com.zenrelio.dl.listener;

public interface BooleanAcceptListener {
    boolean accept(boolean isSelected);
}
