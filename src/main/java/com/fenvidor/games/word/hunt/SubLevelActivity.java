/*
 * Puzzle list for one level: it takes the level group as JSON and the level index from the intent,
 * and on each resume shows that level's puzzles, loaded by WordCollection from the asset file the
 * level names, through a SubLevelAdapter. The shared background player is played on resume and
 * paused on pause.
 */
package com.fenvidor.games.word.hunt;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenvidor.games.word.hunt.adapter.SubLevelAdapter;
import com.fenvidor.games.word.hunt.beans.MainLevel;
import com.fenvidor.games.word.hunt.utils.PlayMusic;
import com.fenvidor.games.word.hunt.utils.WordCollection;

public class SubLevelActivity extends Activity {

    private RecyclerView recyclerView;
    private MainLevel mainLevel;
    /**
     * Index into mainLevel.getLevels() naming the level whose puzzles are listed.
     */
    private int currentSelectedLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_level);

        mainLevel = new Gson().fromJson(getIntent().getStringExtra("EXTRA_MAIN_LEVEL_DATA"), MainLevel.class);
        // A missing extra means 0, the group's first level.
        currentSelectedLevel = getIntent().getIntExtra("CURRENT_SELECTED_LEVEL_INDEX", 0);

        recyclerView = (RecyclerView) findViewById(R.id.subLevelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bound again so that progress saved by the game shows on return
        recyclerView.setAdapter(new SubLevelAdapter(this, mainLevel, currentSelectedLevel,
                WordCollection.getPuzzleData(this, mainLevel.getLevels().get(currentSelectedLevel).getAssetFile())));
        PlayMusic.getInstance().playPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayMusic.getInstance().pausePlayer();
    }
}
