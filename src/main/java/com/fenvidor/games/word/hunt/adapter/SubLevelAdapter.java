/*
 * Shows the inner levels of one level, chosen by its index within a MainLevel, as rows with a
 * CookiePlateViewS preview, the puzzle string as text and a lock button. Unlocking compares three
 * progress ints from Preferences with the main level id, the selected level index and the inner
 * level id. Unlocked rows get a click listener that plays a click sound when the MUSIC preference
 * is on and opens MainActivity with the level index, the tapped row position, the main level as
 * JSON and the whole inner level list as JSON. Row and preview sizes come from the screen size
 * class read once in the constructor and the screen height.
 */
package com.fenvidor.games.word.hunt.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.games.word.hunt.MainActivity;
import com.fenvidor.games.word.hunt.R;
import com.fenvidor.games.word.hunt.beans.InnerLevel;
import com.fenvidor.games.word.hunt.beans.MainLevel;
import com.fenvidor.games.word.hunt.prefs.Preferences;
import com.fenvidor.games.word.hunt.utils.ScreenDensity;
import com.fenvidor.games.word.hunt.views.CookiePlateViewS;

import java.util.List;

public class SubLevelAdapter extends RecyclerView.Adapter{
    private Context     context;
    /**
     * Index of the level inside mainLevel; it is compared with the stored level progress and
     * passed on to MainActivity.
     */
    private int         currentSelectedLevel;
    private MainLevel   mainLevel;
    private List<InnerLevel> puzzleData;
    private final int   screenSize;
    private MediaPlayer mediaPlayer;

    public SubLevelAdapter(Context context, MainLevel mainLevel, int currentSelectedLevel, List<InnerLevel> puzzleData) {
        this.context = context;
        this.mainLevel = mainLevel;
        this.currentSelectedLevel = currentSelectedLevel;
        this.puzzleData = puzzleData;
        // Only LARGE is matched here, so small, normal and xlarge screens share the else branches.
        this.screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_level_item, parent, false);
        return new SubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SubViewHolder) {
            ((SubViewHolder) holder).bindFields(puzzleData.get(position));

            // Row height is screen height divided by 7.5 and cast to int, e.g. 1920 gives 256. The
            // width divisor is 1.15 on large screens, otherwise 1.32 or 1.25 depending on height.
            if(screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
            {
            ((SubViewHolder) holder).subContainer.setLayoutParams(
                    new RelativeLayout.LayoutParams((int) (ScreenDensity.Width(context) / 1.15),
                            (int) (ScreenDensity.Height(context)/7.5)));
            }
            else
            {
                // Screens shorter than 900 get the narrower row width.
                if (ScreenDensity.Height(context) < 900) {
                    ((SubViewHolder) holder).subContainer.setLayoutParams(
                            new RelativeLayout.LayoutParams((int) (ScreenDensity.Width(context) / 1.32),
                                    (int) (ScreenDensity.Height(context)/7.5)));
                }
                else {
                    ((SubViewHolder) holder).subContainer.setLayoutParams(
                            new RelativeLayout.LayoutParams((int) (ScreenDensity.Width(context) / 1.25),
                                    (int) (ScreenDensity.Height(context)/7.5)));
                }
            }
        }
    }

    @Override
    public int getItemCount() {

        return puzzleData.size();
    }
    /**
     * Progress is read from Preferences on each call, defaulting to 0. For example, with main 1,
     * level 2 and sub 4 stored: every inner level of main level 0 is open, every inner level of
     * level 1 in main 1 is open, inner levels of level 2 with id up to 4 are open, and level 3 is
     * fully locked.
     */
    private boolean isLevelUnlocked(InnerLevel innerLevel) {
        int unlockedLevel = Preferences.getInt(context, "CURRENT_UNLOCKED_LEVEL", 0);
        int unlockedSubLevel = Preferences.getInt(context, "CURRENT_UNLOCKED_SUB_LEVEL", 0);
        int unlockedMainLevel = Preferences.getInt(context, "CURRENT_UNLOCKED_MAIN_LEVEL", 0);

        return mainLevel.getId() < unlockedMainLevel || (mainLevel.getId() == unlockedMainLevel && currentSelectedLevel < unlockedLevel) ||
                (mainLevel.getId() == unlockedMainLevel && currentSelectedLevel == unlockedLevel && innerLevel.getId() <= unlockedSubLevel);
    }
    public class SubViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llContainer;
        private CookiePlateViewS cookiePlateView;
        public TextView subLevelText;
        public ImageButton subLockBtn;
        public RelativeLayout subContainer;
        public SubViewHolder(View itemView) {
            super(itemView);

            subLevelText = (TextView) itemView.findViewById(R.id.subLevelName);
            subLockBtn = (ImageButton) itemView.findViewById(R.id.sublockImg);
            subContainer = (RelativeLayout) itemView.findViewById(R.id.subcontainerLayout);

            llContainer = (LinearLayout)itemView.findViewById(R.id.llContainer);

        }

        public void bindFields(InnerLevel innerLevel) {
            // The holder is recycled, so the previous preview must be removed; otherwise plates
            // from earlier rows would pile up in the container.
            llContainer.removeAllViews();
            // A fresh preview view is built on each bind from the row's puzzle string.
            cookiePlateView = new CookiePlateViewS(context);
            cookiePlateView.initWithPuzzle(innerLevel.getPuzzleString());

            if(screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // The preview box is square, sized from screen width: width/6.5 on large screens,
                // width/6 otherwise, e.g. 1080/6 = 180. Margins are raw pixels.
                RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams((int) (ScreenDensity.Width(context) / 6.5),(int) (ScreenDensity.Width(context) / 6.5));
                llParams.addRule(RelativeLayout.CENTER_VERTICAL);
                llParams.setMargins(10,5,5,5);
                llContainer.setLayoutParams(llParams);
            }
            else {
                RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ScreenDensity.Width(context) / 6,ScreenDensity.Width(context) / 6);
                llParams.addRule(RelativeLayout.CENTER_VERTICAL);
                llParams.setMargins(10,5,5,5);
                llContainer.setLayoutParams(llParams);
            }

            llContainer.addView(cookiePlateView);
            subLevelText.setText(innerLevel.getPuzzleString());
            if (isLevelUnlocked(innerLevel)) {
                // The listener is set again on each bind because holders move between rows.
                subLockBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Preferences.getBoolean(context, "MUSIC",false)){
                            if (mediaPlayer != null) mediaPlayer.release();
                            mediaPlayer=MediaPlayer.create(context, R.raw.btn_click);
                            mediaPlayer.start();}

                        // The whole inner level list is sent along with the tapped position, so
                        // the receiver can look up the chosen puzzle by index.
                        context.startActivity(new Intent(context,MainActivity.class)
                                .putExtra("CURRENT_SELECTED_LEVEL_INDEX",currentSelectedLevel)
                                .putExtra("CURRENT_SELECTED_INNER_LEVEL_INDEX", getAdapterPosition())
                                .putExtra("EXTRA_MAIN_LEVEL_DATA",new Gson().toJson(mainLevel))
                                .putExtra("EXTRA_SUB_LEVEL_LIST",new Gson().toJson(puzzleData)));
                    }
                });


                if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    subLockBtn.setBackgroundResource(R.mipmap.unlock80);
                }
                else {
                    subLockBtn.setBackgroundResource(R.mipmap.unlock);
                }
            }else{
                // Clearing the listener keeps a recycled holder from opening a puzzle that is now
                // locked.
                subLockBtn.setOnClickListener(null);
                if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    subLockBtn.setBackgroundResource(R.mipmap.lock80);
                }
                else {
                    subLockBtn.setBackgroundResource(R.mipmap.lock);
                }
            }
        }
    }
}
