/*
 * Reads level data from JSON files in the app's assets with Gson. The main_level file lists main
 * levels, each holding levels that name their own puzzle asset file. After parsing, each main
 * level, level and puzzle gets an id equal to its list position. An unreadable file gives an empty
 * list or null. A running puzzle number is found by walking the levels in order and counting
 * puzzles.
 */
package com.fenvidor.games.word.hunt.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.games.word.hunt.beans.InnerLevel;
import com.fenvidor.games.word.hunt.beans.MainLevel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WordCollection {

    /**
     * Ids come from positions on each call, so they are 0-based and follow the order in the JSON
     * file rather than any value stored in it.
     */
    public static List<MainLevel> getLevels(Context context) {
        String json = getStringFromAssetFile(context, "main_level");
        if (json != null) {
            Type type = new TypeToken<List<MainLevel>>() {
            }.getType();
            List<MainLevel> list = new Gson().fromJson(json, type);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setId(i);
                for (int j = 0; j < list.get(i).getLevels().size(); j++) {
                    list.get(i).getLevels().get(j).setId(j);
                }
            }
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Parses the whole main_level file again and returns the entry at index mainLevel; an index
     * outside the list throws.
     */
    public static MainLevel getCurrentlyPlayingMainLevel(Context context, int mainLevel) {
        String json = getStringFromAssetFile(context, "main_level");
        if (json != null) {
            Type type = new TypeToken<List<MainLevel>>() {
            }.getType();
            List<MainLevel> list = new Gson().fromJson(json, type);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setId(i);
                for (int j = 0; j < list.get(i).getLevels().size(); j++) {
                    list.get(i).getLevels().get(j).setId(j);
                }
            }
            return list.get(mainLevel);
        } else {
            return null;
        }
    }


    /**
     * assetFile is the name stored in a level; each puzzle's id is its 0-based position in that
     * file.
     */
    public static List<InnerLevel> getPuzzleData(Context context, String assetFile) {
        String json = getStringFromAssetFile(context, assetFile);
        if (json != null) {
            Type type = new TypeToken<List<InnerLevel>>() {
            }.getType();
            List<InnerLevel> list = new Gson().fromJson(json, type);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setId(i);
            }
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the 1-based position of the given puzzle, counted across all levels from the first
     * main level on. For example, if main level 0 holds levels of 3 and 4 puzzles, main level 0,
     * level 1, puzzle 2 gives 3 + 3 = 6.
     */
    public static int getCurrentInnerLevelCount(Context context, int mainLevel, int level, int puzzle) {
        int count = 0;
        try {
            List<MainLevel> levels = getLevels(context);
            boolean isFound = false;
            // Each level's puzzle file is parsed in turn; if the target is never reached, the
            // count covers every puzzle in main levels 0 through mainLevel.
            for (int currentMainLevel = 0; currentMainLevel <= mainLevel; currentMainLevel++) {

                for (int currentLevel = 0; currentLevel < levels.get(currentMainLevel).getLevels().size(); currentLevel++) {

                    List<InnerLevel> list = getPuzzleData(context, levels.get(currentMainLevel).getLevels().get(currentLevel).getAssetFile());

                    for (int currentPuzzle = 0; currentPuzzle < list.size(); currentPuzzle++) {
                        ++count;
                        if (currentMainLevel == mainLevel && currentLevel == level && currentPuzzle == puzzle) {
                            isFound = true;
                            break;
                        }
                    }

                    if (isFound)
                        break;
                }

                if (isFound)
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as mainLevel beyond the list, is printed and the count reached so
            // far is returned.
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Joins the file's lines with no separator, which is enough for JSON; returns null when the
     * asset cannot be opened or read.
     */
    private static String getStringFromAssetFile(Context context, String fileName) {

        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open(fileName, AssetManager.ACCESS_STREAMING);

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so text inside a JSON string that spans lines loses
                // them.
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
