package com.fenvidor.games.word.hunt;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenvidor.games.word.hunt.adapter.MainLevelAdapter;
import com.fenvidor.games.word.hunt.utils.WordCollection;

public class LevelActivity extends Activity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        recyclerView = (RecyclerView) findViewById(R.id.mainLevelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bound again so that progress saved by the game shows on return
        recyclerView.setAdapter(new MainLevelAdapter(this, WordCollection.getLevels(this)));
    }
}
