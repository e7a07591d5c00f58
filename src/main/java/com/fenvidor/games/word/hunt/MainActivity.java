package com.fenvidor.games.word.hunt;

import android.app.Activity;

public class MainActivity extends Activity {

    public static int strSize;
}
