/*
 * Shows the levels of one MainLevel as rows in a RecyclerView, each row with a name, a subname and
 * a lock button. Row size is worked out from the screen size class and the screen height on every
 * bind. Whether a row is unlocked comes from two progress ints in Preferences compared against the
 * main level id and the level id. Only unlocked rows get a click listener, which plays a click
 * sound when the MUSIC preference is on and opens SubLevelActivity with the main level as JSON and
 * the tapped row's position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.games.word.hunt.R;
import com.fenvidor.games.word.hunt.SubLevelActivity;
import com.fenvidor.games.word.hunt.beans.Level;
import com.fenvidor.games.word.hunt.beans.MainLevel;
import com.fenvidor.games.word.hunt.prefs.Preferences;
import com.fenvidor.games.word.hunt.utils.ScreenDensity;

public class LevelAdapter extends RecyclerView.Adapter{

    private Context            context;
    private final MainLevel    mainLevel;
    private final int          screenSize;
    /**
     * One player is shared by every row's listener; each click releases the previous player before
     * creating a new one, so at most one is held at a time.
     */
    private MediaPlayer mediaPlayer;

    public LevelAdapter(Context context, MainLevel mainLevel) {
        this.context = context;
        this.mainLevel = mainLevel;
        // Masking keeps only the size class bits; only SMALL and LARGE are matched later, so
        // normal and xlarge screens both take the default branches.
        this.screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.level_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CustomViewHolder) {
            ((CustomViewHolder) holder).bindFields(mainLevel.getLevels().get(position));

            // Row width is a fraction of screen width and row height is a tenth of screen height
            // by integer division, e.g. a 1920 tall screen gives 192.
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE){
                        ((CustomViewHolder) holder).relativeLayout.setLayoutParams(
                                new RelativeLayout.LayoutParams((int) (ScreenDensity.Width(context) / 1.22),
                                        ScreenDensity.Height(context)/10));
                   }

            else if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL){
                ((CustomViewHolder) holder).relativeLayout.setLayoutParams(
                        new RelativeLayout.LayoutParams((int) (ScreenDensity.Width(context) / 1.8),
                                ScreenDensity.Height(context)/10));
            }

            else {
                // Shorter screens get the narrower row: on a 720 wide screen the divisor 1.5 gives
                // 480, while 1.4 on a 1080 wide screen gives 771 after the int cast.
                if (ScreenDensity.Height(context) < 900) {
                    ((CustomViewHolder) holder).relativeLayout.setLayoutParams(
                            new RelativeLayout.LayoutParams((int) (ScreenDensity.Width(context) / 1.5),
                                    ScreenDensity.Height(context)/10));
                } else {
                    ((CustomViewHolder) holder).relativeLayout.setLayoutParams(
                            new RelativeLayout.LayoutParams((int) (ScreenDensity.Width(context) / 1.4),
                                    ScreenDensity.Height(context)/10));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mainLevel.getLevels().size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView levelTitle;
        public TextView sublevelTitle;
        public ImageButton lockImg;
        public RelativeLayout relativeLayout;
        public CustomViewHolder(View itemView) {
            super(itemView);

            lockImg = (ImageButton) itemView.findViewById(R.id.lockImg);
            levelTitle = (TextView) itemView.findViewById(R.id.levelTitle);
            sublevelTitle = (TextView) itemView.findViewById(R.id.subTitle);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.containerLayout);

        }

        public void bindFields(Level level) {
            levelTitle.setText(level.getName());
            sublevelTitle.setText(level.getSubname());

            // Both values default to 0 when nothing is stored. For example, with main level 1 and
            // level 3 stored, every level of main level 0 is unlocked, levels of main level 1 with
            // id up to 3 are unlocked, and main level 2 stays locked.
            int unlockedLevel = Preferences.getInt(context, "CURRENT_UNLOCKED_LEVEL", 0);
            int unlockedMainLevel = Preferences.getInt(context, "CURRENT_UNLOCKED_MAIN_LEVEL", 0);

            // Unlocked when the main level is already passed, or it is the current one and this level has been reached
            if (mainLevel.getId() < unlockedMainLevel || (mainLevel.getId() == unlockedMainLevel && level.getId() <= unlockedLevel)) {
                if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    // The 80 variant of the icon is used only on large screens, both here and for
                    // the lock icon below.
                    lockImg.setBackgroundResource(R.mipmap.unlock80);
                }
                else
                {
                    lockImg.setBackgroundResource(R.mipmap.unlock);
                }
                // The listener is set again on every bind because holders are recycled between
                // rows.
                lockImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Preferences.getBoolean(context, "MUSIC",false)){
                            if (mediaPlayer != null) mediaPlayer.release();
                            mediaPlayer=MediaPlayer.create(context, R.raw.btn_click);
                            mediaPlayer.start();}


                        // The position is read at click time, not at bind time, so it matches the
                        // row's current place in the adapter.
                        context.startActivity(new Intent(context,SubLevelActivity.class)
                                .putExtra("EXTRA_MAIN_LEVEL_DATA",new Gson().toJson(mainLevel))
                                .putExtra("CURRENT_SELECTED_LEVEL_INDEX", getAdapterPosition()));
                    }
                });

            } else {
                // Clearing the listener stops a recycled holder from keeping the click action of
                // an unlocked row it showed before.
                lockImg.setOnClickListener(null);
                if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    lockImg.setBackgroundResource(R.mipmap.lock80);
                }
                else {
                    lockImg.setBackgroundResource(R.mipmap.lock);
                }
            }
        }
    }
}
