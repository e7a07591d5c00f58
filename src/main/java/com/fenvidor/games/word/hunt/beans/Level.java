/*
 * One level within a group: a display name and subname, and assetFile, which names the puzzle data
 * that WordCollection.getPuzzleData loads for it.
 */
package com.fenvidor.games.word.hunt.beans;

public class Level {

    private int id;
    private String name;
    private String subname;
    private String assetFile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getSubname() {
        return subname;
    }

    public String getAssetFile() {
        return assetFile;
    }
}
