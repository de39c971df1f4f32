package com.cyvotia.card.games;

import android.app.Activity;

/**
 * A screen that the home screen opens. Only its declaration is part of this program.
 */
public class Dailybonus extends Activity {
}
