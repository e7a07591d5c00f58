/*
 * A group of levels with a title; the screens pass it to each other as JSON, and MainActivity
 * compares its id with positions in WordCollection.getLevels.
 */
package com.fenvidor.games.word.hunt.beans;

import java.util.List;

public class MainLevel {

    private int id;
    private String title;
    private List<Level> levels;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public List<Level> getLevels() {
        return levels;
    }
}
