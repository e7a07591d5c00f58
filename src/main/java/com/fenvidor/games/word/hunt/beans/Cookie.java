/*
 * One letter on the board: its index, its point and the letter text that MainActivity appends to
 * the current word.
 */
package com.fenvidor.games.word.hunt.beans;

import android.graphics.PointF;

public class Cookie {

    private int pointIndex;
    private PointF point;
    private String cookieName;

    public Cookie(int pointIndex, PointF point, String cookieName) {
        this.pointIndex = pointIndex;
        this.point = point;
        this.cookieName = cookieName;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public float getX() {
        // The PointF is held by reference, so the coordinates are read from it at each call.
        return point.x;
    }

    public float getY() {
        return point.y;
    }

    public String getCookieName() {
        return cookieName;
    }
}
