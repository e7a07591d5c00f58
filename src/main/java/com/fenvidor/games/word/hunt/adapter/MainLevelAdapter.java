/*
 * Lists the main levels, each row holding a title and a nested vertical RecyclerView of that main
 * level's levels. The holder keeps its nested list and layout manager, and each bind attaches a
 * new LevelAdapter built for the bound main level.
 */
package com.fenvidor.games.word.hunt.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.games.word.hunt.R;
import com.fenvidor.games.word.hunt.beans.MainLevel;

import java.util.List;

public class MainLevelAdapter extends RecyclerView.Adapter{

    /**
     * The same context is passed to each nested LevelAdapter, which uses it for preferences,
     * sizing and starting activities.
     */
    private Context context;

    private List<MainLevel> mainLevels;

    public MainLevelAdapter(Context context, List<MainLevel> mainLevels) {
        this.context = context;
        this.mainLevels = mainLevels;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_level_list_item,parent,false);
        return new MyViewHolder(rootView);

    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bindFields(mainLevels.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor; later changes to that list show
        // only after the adapter is notified.
        return mainLevels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView recyclerView;
        public LinearLayout linearLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.levelTitle);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.levelList);
            // The layout manager is set once per holder here, since the holder is reused, while
            // the adapter is swapped on every bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            linearLayout = (LinearLayout) itemView.findViewById(R.id.mainContainer);
        }

        public void bindFields(MainLevel mainLevel) {
            titleText.setText(mainLevel.getTitle());
            // A new LevelAdapter per bind makes the nested list show the bound main level and
            // re-read unlock progress from Preferences, so progress changes show on rebind.
            recyclerView.setAdapter(new LevelAdapter(context,mainLevel));

        }
    }
}
