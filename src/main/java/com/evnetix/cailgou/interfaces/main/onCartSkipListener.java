package com.evnetix.cailgou.interfaces.main;

/** Asks the main screen to show its home tab. */
public interface onCartSkipListener {
    void skipHome();
}
