package com.cyvotia.card.games;

import android.app.Application;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import java.text.NumberFormat;

import utils.AppResources;
import utils.PreferenceManager;

/**
 * Fills the shared state from the device before the first screen is created. The screens are laid
 * out in landscape, so the longer side is the width.
 */
public class CardGamesApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		PreferenceManager.setContext(getApplicationContext());

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		AppResources appState = AppResources.getInstance();
		AppResources.screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		AppResources.screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		appState.deviceWidth = metrics.widthPixels;
		appState.typeface = Typeface.DEFAULT;
		appState.numberFormat = NumberFormat.getNumberInstance();
		appState.chipsFormat = NumberFormat.getNumberInstance();
	}
}
