/*
 * Callbacks from the board: one per letter picked, and onPlateDispose, after which MainActivity
 * checks the collected word.
 */
package com.fenvidor.games.word.hunt.listeners;

import com.fenvidor.games.word.hunt.beans.Cookie;

public interface OnCookieEventListener {

    void onCookieFound(Cookie cookie);

    void onPlateDispose();
}
