/*
 * One puzzle as read from JSON: its letters in puzzleString and its answers in words.
 * WordCollectionTest expects its id to equal its position in the level's puzzle list.
 */
package com.fenvidor.games.word.hunt.beans;

import java.util.List;

public class InnerLevel {

    private int id;
    private String puzzleString;
    private List<String> words;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPuzzleString() {
        return puzzleString;
    }

    public List<String> getWords() {
        return words;
    }
}
