/*
 * Shows a store screen of five packs, four that add chips and one that is never consumed and is
 * tied to PreferenceManager.isAdsRemoved(), and sells them through Google Play in-app billing.
 * onCreate sizes every view from a 1280x720 design, binds to the Play billing service to swap the
 * fallback price labels for store prices, and starts a billing helper whose callback queries owned
 * items. Parallel arrays indexed 0 to 4 tie each product id to its price label, chip amount, buy
 * button and price text. A buy starts from a button click or from a message with what 2008 on the
 * static handler. A finished purchase of packs 0 to 3 is consumed, and a successful consume adds
 * that pack's chips to the stored total.
 */
package com.cyvotia.card.games;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.b_2;
import com.b.a.c;
import com.b.a.d;
import com.b.a.e;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.AppResources;
import utils.DebugLog;
import utils.FreeChipView;
import utils.PreferenceManager;

public class Store extends Activity implements OnClickListener 
{
	/**
	 * Only one dialog is kept at a time: showMessageDialog cancels a showing one before building
	 * the next, and onDestroy cancels it too.
	 */
	private Dialog alertDialog;
	Animation buttonClickAnim, freeChipAnim;
	FrameLayout backgroundFrame;
	ImageView closeButton,chipImage1,chipImage2,chipImage3,chipImage4,chipImage5,removeAdImage1,removeAdImage2,removeAdImage3;
	TextView coinTitle,packTitle1,packTitle2,packTitle3,packTitle4,packTitle5;
	/**
	 * Shared singleton that supplies the screen size, typeface and number format; onResume points
	 * its activity and context at this screen.
	 */
	AppResources appResources = AppResources.getInstance();
	LinearLayout bottomBar;
	
	String[] packIndexes = { "0", "1", "2", "3", "4" };
	/**
	 * Fallback price texts shown on the buy buttons until querySkuDetails overwrites an entry with
	 * the store's price for the matching product id.
	 */
	String[] priceLabels = { "$9.99", "$4.99", "$2.99", "$0.99","$2.99" };	
	Double[] priceValues = { 9.99, 4.99, 2.99, 0.99, 2.99 };
	
	ServiceConnection serviceConnection;
	com.a.a.a.a_2 					 billingService;
	b_2 					 billingHelper;
	/**
	 * Product ids in pack order; index i lines up with priceLabels, chipAmounts, buyTextIds and
	 * buyButtons. Index 4 is the pack that is never consumed and is checked against
	 * PreferenceManager.isAdsRemoved() before a buy.
	 */
	String[] productIds = {"ramicardgames4", "ramicardgames3", "ramicardgames2","ramicardgames1","ramicardgamesremoveads"};
	/**
	 * Copied from AppResources at the start of onCreate, before any view is sized, because
	 * scaleHeight and scaleWidth read them.
	 */
	int screenHeight, screenWidth;
	ListView coinList;
	/**
	 * Static, so other code can ask for a buy by sending a message with what 2008 and the pack
	 * index in arg1; each new Store replaces it in initMessageHandler.
	 */
	public static Handler messageHandler;
	/**
	 * Chips credited by consumeListener for each pack index; the last pack adds none and its count
	 * view is hidden in initViews.
	 */
	int[] chipAmounts = { 5000000, 1500000, 500000, 100000,0 };
	ImageView bgImage1,bgImage2,bgImage3,bgImage4,bgImage5;
	
	TextView chipCount1,chipCount2,chipCount3,chipCount4,chipCount5;
	FreeChipView freeChipView;
	Bundle  responseBundle = new Bundle();

	int[] buyTextIds = { R.id.txt_btn_buy1, R.id.txt_btn_buy2, R.id.txt_btn_buy3, R.id.txt_btn_buy4, R.id.txt_btn_buy5 };
	/**
	 * Entries are assigned in the loop of applyLayoutParams from buyTextIds, not in initViews.
	 */
	TextView[] buyTexts = new TextView[5];
	FrameLayout[] buyButtons = new FrameLayout[5];

	String pendingSku = "";
	String pendingPayload = "";
	int selectedIndex = -1;
	
	
	/**
	 * Maps a height on the 720-pixel-high design to this screen with integer math that rounds
	 * down; on a 1080-pixel-high screen scaleHeight(20) is 1080*20/720 = 30.
	 */
	private int scaleHeight(int i) 
	{
		return ((screenHeight * i) / 720);
	}
	/**
	 * Looks up the views of each pack and fills the chip counts. It must run before
	 * applyLayoutParams, which reads buyButtons and the title, image and count views found here.
	 */
	@SuppressLint("SetTextI18n")
	private void initViews() 
	{
		bottomBar=(LinearLayout) findViewById(R.id.store_line_botom);
		buyButtons[0] = (FrameLayout) findViewById(R.id.frm_1);
		bgImage1=(ImageView) findViewById(R.id.imgbg);
		packTitle1=(TextView) findViewById(R.id.txt_title1);
		chipCount1=(TextView) findViewById(R.id.txt_title10);
		chipImage1=(ImageView) findViewById(R.id.imgchips1);
		removeAdImage1=(ImageView) findViewById(R.id.imgRemovead1);

		buyButtons[1] = (FrameLayout) findViewById(R.id.frm_2);
		bgImage2=(ImageView) findViewById(R.id.imgbg2);
		packTitle2=(TextView) findViewById(R.id.txt_title2);
		chipCount2=(TextView) findViewById(R.id.txt_title20);
		chipImage2=(ImageView) findViewById(R.id.imgchips2);
		removeAdImage2=(ImageView) findViewById(R.id.imgRemovead2);
		
		
		buyButtons[2] = (FrameLayout) findViewById(R.id.frm_3);
		bgImage3=(ImageView) findViewById(R.id.imgbg3);
		packTitle3=(TextView) findViewById(R.id.txt_title3);
		chipCount3=(TextView) findViewById(R.id.txt_title30);
		chipImage3=(ImageView) findViewById(R.id.imgchips3);
		
		buyButtons[3] = (FrameLayout) findViewById(R.id.frm_4);
		bgImage4=(ImageView) findViewById(R.id.imgbg4);
		packTitle4=(TextView) findViewById(R.id.txt_title4);
		chipCount4=(TextView) findViewById(R.id.txt_title40);
		chipImage4=(ImageView) findViewById(R.id.imgchips4);
		
		buyButtons[4] = (FrameLayout) findViewById(R.id.frm_5);
		bgImage5=(ImageView) findViewById(R.id.imgbg5);
		packTitle5=(TextView) findViewById(R.id.txt_title5);
		chipCount5=(TextView) findViewById(R.id.txt_title50);
		chipImage5=(ImageView) findViewById(R.id.imgchips5);
		removeAdImage3=(ImageView) findViewById(R.id.imgRemovead3);

		// Each count is formatted with the shared number format from the matching chipAmounts
		// entry; the fifth is set and then hidden because its amount is 0.
		chipCount1.setText(""+appResources.numberFormat.format(chipAmounts[0]));
		chipCount2.setText(""+appResources.numberFormat.format(chipAmounts[1]));
		chipCount3.setText(""+appResources.numberFormat.format(chipAmounts[2]));
		chipCount4.setText(""+appResources.numberFormat.format(chipAmounts[3]));
		chipCount5.setText(""+appResources.numberFormat.format(chipAmounts[4]));
		chipCount5.setVisibility(View.GONE);


		chipCount1.setTypeface(appResources.typeface);
		chipCount2.setTypeface(appResources.typeface);
		chipCount3.setTypeface(appResources.typeface);
		chipCount4.setTypeface(appResources.typeface);
		chipCount5.setTypeface(appResources.typeface);
		
		// Text size is given in raw pixels scaled from 25 design pixels; on a 1920-pixel-wide
		// screen that is 1920*25/1280 = 37.
		chipCount1.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(25));
		chipCount2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(25));
		chipCount3.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(25));
		chipCount4.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(25));
		chipCount5.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(25));
		
	}
	/**
	 * Maps a width on the 1280-pixel-wide design to this screen, rounding down; on a
	 * 1920-pixel-wide screen scaleWidth(84) is 126.
	 */
	private int scaleWidth(int i)
	{
		return (screenWidth * i) / 1280;
	}
	/**
	 * Asks the billing service for details of the given product ids and copies each returned price
	 * into priceLabels and the matching price text. The views are touched inside runOnUiThread
	 * because Android views may only be changed on the UI thread.
	 */
	private void querySkuDetails(final Bundle querySkus){
		runOnUiThread (	new Runnable() {
			public void run() 
			{
				try {
					responseBundle = billingService.a(4, getPackageName(), "inapp",
							querySkus);
					// A RESPONSE_CODE of 0 marks success; any other code leaves every label as it
					// was.
					if (responseBundle.getInt("RESPONSE_CODE") == 0) 
					{
						ArrayList<String> responseList = responseBundle.getStringArrayList("DETAILS_LIST");
						for (int i = 0; i < responseList.size(); i++) 
						{
							// Each DETAILS_LIST entry is a JSON string carrying at least productId
							// and price.
							JSONObject object = new JSONObject(responseList.get(i));
							String priceString = object.getString("price");
							String productID = object.getString("productId");
							for(int j = 0 ;j < productIds.length ;j++)
							{
								// Matching ignores case because the query sent lowercased ids; a
								// returned id that matches no entry is skipped.
								if(productID.equalsIgnoreCase(productIds[j]))
								{
									priceLabels[j] = priceString;
									// The price text is only updated after applyLayoutParams has
									// filled buyTexts.
									if(j < buyTexts.length)
										buyTexts[j].setText(""+priceLabels[j]);
									break;
								}
							}
						}
					}
				}
				catch (Exception e) 
				{
					// The try wraps the whole loop, so one failure, such as a missing JSON field,
					// stops the pass and later entries keep their earlier labels.
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Builds the connection used by setupBilling's bindService call, so it must run first, as
	 * onCreate does. Once connected it stores the service and queries prices for every product id.
	 */
	private void createServiceConnection(){
		serviceConnection = new ServiceConnection() 
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) 
			{
				billingService = com.a.a.a.a_2.a_3.a(service);

				
				ArrayList<String> skuList = new ArrayList<String>();
				// Ids are lowercased for the query; querySkuDetails matches replies without regard
				// to case.
				for(int i =0 ;i< productIds.length ;i++){
					skuList.add(productIds[i].toLowerCase());
				}
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				querySkuDetails(querySkus);
			}
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Clearing the reference on disconnect keeps the old binder from being used; a
				// later querySkuDetails call would fail and be caught there.
				billingService = null;
			}
		};

	}
	/**
	 * Sizes and places every store view from design pixels through scaleWidth and scaleHeight,
	 * keeping image aspect ratios by deriving height from the scaled width. It also fills
	 * buyTexts, sets their fallback prices and registers this activity as the click listener of
	 * every buy button, so it must follow initViews.
	 */
	@SuppressLint({ "RtlHardcoded", "SetTextI18n" })
	private void applyLayoutParams() {
		int i;

		LayoutParams viewGroup = ((LayoutParams) findViewById(R.id.coine_per_title_bk).getLayoutParams());
		viewGroup.topMargin = scaleHeight(20);
		viewGroup.height = scaleHeight(8);
		viewGroup.width = scaleWidth(850);

		FrameLayout.LayoutParams fViewGroup = ((FrameLayout.LayoutParams) findViewById(R.id.coine_per_bk)
				.getLayoutParams());
		fViewGroup.height = scaleHeight(720);
		fViewGroup.width = scaleWidth(1280);

		viewGroup = ((LayoutParams) findViewById(R.id.coin_title).getLayoutParams());
		viewGroup.width = LayoutParams.MATCH_PARENT;
		viewGroup.height = LayoutParams.WRAP_CONTENT;

		fViewGroup = (FrameLayout.LayoutParams) findViewById(R.id.close_btn_coin).getLayoutParams();
		fViewGroup.topMargin = scaleHeight(10);
		fViewGroup.rightMargin = scaleWidth(20);
		fViewGroup.width = scaleWidth(84);
		// Height follows the 84:78 ratio of the close image; at 1920 pixels wide, width is 126 and
		// height is 126*78/84 = 117.
		fViewGroup.height = (scaleWidth(84) * 78) / 84;

		fViewGroup = ((FrameLayout.LayoutParams) findViewById(R.id.coint_store_frm1).getLayoutParams());
		fViewGroup.topMargin = scaleHeight(60);
		fViewGroup.width = scaleWidth(1000);

		fViewGroup = (FrameLayout.LayoutParams) findViewById(R.id.coin_listview).getLayoutParams();
		fViewGroup.leftMargin = scaleWidth(16);
		fViewGroup.rightMargin = scaleWidth(16);
		fViewGroup.height = scaleHeight(560);
		
		fViewGroup = ((FrameLayout.LayoutParams) findViewById(R.id.listfrm).getLayoutParams());
		fViewGroup.topMargin = scaleHeight(110);

		viewGroup=((LayoutParams) buyButtons[0].getLayoutParams());

		viewGroup.width=scaleWidth(285);
		// Each buy frame keeps a 285:300 ratio; at 1920 pixels wide, width is 427 and height is
		// 427*300/285 = 449.
		viewGroup.height=(scaleWidth(285)*300)/285;
		viewGroup=((LayoutParams) buyButtons[1].getLayoutParams());
		// Only the second frame gets side margins, which space it from the frames on either side.
		viewGroup.leftMargin = scaleWidth(50);
		viewGroup.rightMargin = scaleWidth(50);

		viewGroup.width=scaleWidth(285);
		viewGroup.height=(scaleWidth(285)*300)/285;
		viewGroup=((LayoutParams) buyButtons[2].getLayoutParams());

		viewGroup.width=scaleWidth(285);
		viewGroup.height=(scaleWidth(285)*300)/285;
		viewGroup=((LayoutParams) buyButtons[3].getLayoutParams());

		viewGroup.width=scaleWidth(285);
		viewGroup.height=(scaleWidth(285)*300)/285;
		viewGroup=((LayoutParams) buyButtons[4].getLayoutParams());

		viewGroup.width=scaleWidth(285);
		viewGroup.height=(scaleWidth(285)*300)/285;
		
		fViewGroup=((FrameLayout.LayoutParams) bgImage1.getLayoutParams());
		fViewGroup.width=scaleWidth(231);
		// Pack backgrounds keep a 231:240 ratio and are centred in their frame.
		fViewGroup.height=(scaleWidth(231)*240)/231;
		fViewGroup.gravity=Gravity.CENTER;
		fViewGroup=((FrameLayout.LayoutParams) bgImage2.getLayoutParams());

		fViewGroup.width=scaleWidth(231);
		fViewGroup.height=(scaleWidth(231)*240)/231;
		fViewGroup.gravity=Gravity.CENTER;
		fViewGroup=((FrameLayout.LayoutParams) bgImage3.getLayoutParams());

		fViewGroup.width=scaleWidth(231);
		fViewGroup.height=(scaleWidth(231)*240)/231;
		fViewGroup.gravity=Gravity.CENTER;
		fViewGroup=((FrameLayout.LayoutParams) bgImage4.getLayoutParams());

		fViewGroup.width=scaleWidth(231);
		fViewGroup.height=(scaleWidth(231)*240)/231;
		fViewGroup.gravity=Gravity.CENTER;
		fViewGroup=((FrameLayout.LayoutParams) bgImage5.getLayoutParams());

		fViewGroup.width=scaleWidth(231);
		fViewGroup.height=(scaleWidth(231)*240)/231;
		fViewGroup.gravity=Gravity.CENTER;
		
		viewGroup=((LayoutParams) packTitle1.getLayoutParams());
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=scaleHeight(80);

		viewGroup=((LayoutParams) packTitle2.getLayoutParams());
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=scaleHeight(80);
		
		viewGroup=((LayoutParams) packTitle3.getLayoutParams());
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=scaleHeight(80);

		viewGroup=((LayoutParams) packTitle4.getLayoutParams());
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=scaleHeight(80);

		viewGroup=((LayoutParams) packTitle5.getLayoutParams());
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=scaleHeight(80);
		
		viewGroup=((LayoutParams) chipImage1.getLayoutParams());
		viewGroup.width=scaleWidth(190);
		// Chip images of packs 1 to 4 keep a 190:160 ratio; the fifth pack's image is sized as a
		// square further down.
		viewGroup.height=(scaleWidth(190)*160)/190;
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=scaleHeight(65);
		viewGroup=((LayoutParams) chipImage2.getLayoutParams());

		viewGroup.width=scaleWidth(190);
		viewGroup.height=(scaleWidth(190)*160)/190;
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=scaleHeight(65);
	
		viewGroup=((LayoutParams) chipImage3.getLayoutParams());

		viewGroup.width=scaleWidth(190);
		viewGroup.height=(scaleWidth(190)*160)/190;
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=scaleHeight(65);
		
		viewGroup=((LayoutParams) chipImage4.getLayoutParams());

		viewGroup.width=scaleWidth(190);
		viewGroup.height=(scaleWidth(190)*160)/190;
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=scaleHeight(65);
		
		viewGroup=((LayoutParams) chipCount1.getLayoutParams());
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;

		viewGroup=((LayoutParams) chipCount2.getLayoutParams());
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		// A negative top margin of 30 design pixels, scaled by screen height, pulls the count up:
		// -30 on a 720-pixel-high screen, -45 on 1080. The first count gets no such margin.
		viewGroup.topMargin=(-30 * appResources.screenHeight) / 720;
		viewGroup=((LayoutParams) chipCount3.getLayoutParams());
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=(-30 * appResources.screenHeight) / 720;
		viewGroup=((LayoutParams) chipCount4.getLayoutParams());
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=(-30 * appResources.screenHeight) / 720;		
		viewGroup=((LayoutParams) chipCount5.getLayoutParams());
		viewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		viewGroup.topMargin=(-30 * appResources.screenHeight) / 720;
		viewGroup=((LayoutParams) bottomBar.getLayoutParams());
		viewGroup.topMargin=(20 * appResources.screenHeight) / 720;

		// Price texts are 165x60 design pixels; at 1920 pixels wide i = 247 and j = 247*60/165 =
		// 89.
		i = ((165 * screenWidth) / 1280);
		int j = (i * 60) / 165;
		// Each of the five passes looks up a price text, sizes it, shows its fallback label and
		// makes this activity the listener for the matching buy frame, which onClick then tells
		// apart by identity.
		for(int k =0;k < 5 ; k++){
			buyTexts[k] = (TextView) findViewById(buyTextIds[k]);
			FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) buyTexts[k].getLayoutParams());
			params.width = i;
			params.height = j;   
			params.topMargin=scaleHeight(5);
			params.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
			buyTexts[k].setText(""+priceLabels[k]);
			buyButtons[k].setOnClickListener(this);
			buyTexts[k].setTypeface(appResources.typeface,Typeface.BOLD);
			buyTexts[k].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
		}
		// Each of the three remove-ad images is 198x62 design pixels, pinned to the top left of
		// its pack.
		i = ((198 * screenWidth) / 1280);
		j = (i * 62) / 198;
		fViewGroup=((FrameLayout.LayoutParams) removeAdImage1.getLayoutParams());
		fViewGroup.width=i;
		fViewGroup.height=j;
		fViewGroup.gravity=Gravity.LEFT|Gravity.TOP;
		fViewGroup.topMargin=scaleHeight(40);
		fViewGroup.leftMargin=scaleWidth(6);
		
		fViewGroup=((FrameLayout.LayoutParams) removeAdImage2.getLayoutParams());
		fViewGroup.width=i;
		fViewGroup.height=j;
		fViewGroup.gravity=Gravity.LEFT|Gravity.TOP;
		fViewGroup.topMargin=scaleHeight(40);
		fViewGroup.leftMargin=scaleWidth(6);
		
		fViewGroup=((FrameLayout.LayoutParams) removeAdImage3.getLayoutParams());
		fViewGroup.width=i;
		fViewGroup.height=j;
		fViewGroup.gravity=Gravity.LEFT|Gravity.TOP;
		fViewGroup.topMargin=scaleHeight(40);
		fViewGroup.leftMargin=scaleWidth(6);
		
		// The fifth pack's image is a square of 100 design pixels wide, so 150 pixels on a
		// 1920-wide screen.
		i = ((100 * screenWidth) / 1280);
		fViewGroup=((FrameLayout.LayoutParams) chipImage5.getLayoutParams());

		fViewGroup.width=i;
		fViewGroup.height=i;
		fViewGroup.gravity=Gravity.CENTER_HORIZONTAL;
		fViewGroup.topMargin=scaleHeight(100);

	}
	/**
	 * Creates the static handler that turns message 2008 into the same buy flow as a button click,
	 * with the pack index in arg1.
	 */
	private void initMessageHandler() 
	{
		messageHandler = new Handler(new Handler.Callback() 
		{
			@Override
			public boolean handleMessage(Message message) 
			{

				// buy request for the store item given in arg1
				if (message.what == 2008) 
				{
					// An arg1 outside 0 to 4 throws ArrayIndexOutOfBoundsException at productIds,
					// which the catch below logs.
					int itemindex = message.arg1;
					try 
					{
						// When ads are already removed, a request for the never-consumed pack
						// shows an alert instead of starting a purchase.
						if(PreferenceManager.isAdsRemoved() && itemindex == 4)
						{
							showMessageDialog("You have Already purchase this package\nPlease restore game", true);
						}
						else if (billingHelper != null && purchaseListener != null && productIds[itemindex].length() > 0) 
						{
							// Request code 10001 comes back through onActivityResult, which hands
							// it to the billing helper.
							billingHelper.a(Store.this,productIds[itemindex], 10001, purchaseListener);
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
				// Returning false means the Handler's own handleMessage also runs after this
				// callback.
				return false;
			}
		});
	}
	/**
	 * Binds to the Play Store's billing service for price lookups, then creates the billing helper
	 * and starts its setup. The setup callback goes on to query owned items through
	 * inventoryListener.
	 */
	private void setupBilling() 
	{
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// BIND_AUTO_CREATE starts the service if it is not running; serviceConnection must already
		// exist.
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);

		String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";
		// compute your public key and store it in base64EncodedPublicKey
		billingHelper = new b_2(this, base64EncodedPublicKey);
		// enable debug logging (for a production application, you should
		// set this to false).
		billingHelper.a(true);
		
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		billingHelper.a(new b_2.e() 
		{
			public void a(c result) 
			{
				// When result.b() is false a failure dialog is shown, but the inventory query
				// below is still attempted.
				if (!result.b()) 
				{
					// Oh noes, there was a problem.
					showMessageDialog(getResources().getString(R.string.Problem_setting_up_inapp_billing) + ": " + result,
							false);
				}
				try 
				{
					// Any exception from the inventory query is reported with the same
					// setup-failure text.
					billingHelper.a(inventoryListener);
				} 
				catch (Exception e) 
				{
					showMessageDialog(getResources().getString(R.string.Problem_setting_up_inapp_billing), false);
				}
			}
		});
	}
	/**
	 * Scans the product ids in pack order and handles only the first one the inventory reports as
	 * owned. If result.c() is true a failure dialog is shown and nothing is scanned.
	 */
	b_2.f inventoryListener = new b_2.f() 
	{
		@Override
		public void a(c result, d inventory) 
		{

			try
			{
				if (result.c()) 
				{
					showMessageDialog(getResources().getString(R.string.Failed_to_query_inventory) + ": " + result, false);
					return;
				}

				for (String sku:productIds ) 
				{
					DebugLog.log(">>>>>>  sku = "+sku);

					
					if (inventory.b(sku)) 
					{
						// We have one of these items that we need to consume it,
						// or else
						// it can't ever be purchased again.
						// The remove-ads pack is not consumed.
						Log.d("TAG", ">>>>>>>>>>>>     We have gas. Consuming it.");
						DebugLog.log(">>>>>>  sku in if condition = "+sku);
						// An owned pack other than index 4 is passed to the helper with
						// consumeListener, which credits its chips once consume succeeds.
						if(!sku.equals(productIds[4]))
						{
							billingHelper.a(inventory.a(sku), consumeListener);
						}
						// The scan stops after the first owned pack whether or not it was
						// consumed, so at most one pack is handled per query.
						break;

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Called when consumption is complete
	b_2.b_3 consumeListener = new b_2.b_3() 
	{
		// When result.b() is true, adds the chipAmounts entry of every product id that matches the
		// purchase id, ignoring case; a match at index 1 adds 1,500,000 to the stored chips.
		// Otherwise shows an error dialog.
		public void a(e purchase, c result)
		{

			if (result.b()) 
			{
				// credit the chips of the consumed pack
				for (int i = 0; i < productIds.length; i++)
				{
					if (purchase.b().equalsIgnoreCase(productIds[i]))
						PreferenceManager.setChips(PreferenceManager.getChips() + chipAmounts[i]);
				}
			} 
			else 
			{
				// handle error
				showMessageDialog(getResources().getString(R.string.ErrorConsuming) + ": " + result, false);
			}
		}
	};
	// Callback for when a purchase is finished
	b_2.d purchaseListener = new b_2.d() 
	{
		// If result.c() is true a failure dialog is shown. Otherwise a purchase matching packs 0
		// to 3 is passed on with consumeListener, which credits the chips; a purchase of pack 4
		// gets no further handling here.
		public void a(c result, e purchase) 
		{
			if (result.c()) 
			{
				showMessageDialog(getResources().getString(R.string.There_is_some_problem_purchasing_this_pack), false);
			} 
			else 
			{
				for(int i =0;i < productIds.length; i++)
				{
					// Index 4 is excluded so the never-consumed pack stays owned.
					if(purchase.b().equalsIgnoreCase(productIds[i]) && i != 4)
					{
						try 
						{
							billingHelper.a(purchase, consumeListener);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	};
	@SuppressLint("SetTextI18n")
	void showMessageDialog(String message, boolean alertType) {
		try 
		{
			// Cancelling a showing dialog first means only one is on screen; a failure while
			// cancelling is logged and the new dialog is still built.
			if (alertDialog != null && alertDialog.isShowing()) 
			{
				alertDialog.cancel();
				alertDialog = null;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		alertDialog = new Dialog(this, R.style.Theme_Transparent);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.alert_play_signin);
		TextView tvTitle = (TextView) alertDialog.findViewById(R.id.tvTitle);
		tvTitle.setPadding(scaleWidth(20), scaleHeight(20), scaleWidth(20), scaleHeight(20));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
		tvTitle.setTypeface(appResources.typeface);
		if (alertType) 
			tvTitle.setText("ALERT");
		else 
			tvTitle.setText("Purchase Failed");

		LayoutParams viewGroup = (LinearLayout.LayoutParams) alertDialog.findViewById(R.id.line).getLayoutParams();
		viewGroup.height = scaleHeight(4);
		viewGroup.width = scaleWidth(600);

		TextView tvMsg = (TextView) alertDialog.findViewById(R.id.tvMessage);
		tvMsg.setTypeface(appResources.typeface);
		tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));
		
		Button btnOk=  ((Button) alertDialog.findViewById(R.id.button1));
		btnOk.setTypeface(appResources.typeface);
		btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		btnOk.setText("Ok");

		// The OK button is sized but hidden, so the close button is the only way to dismiss the
		// dialog.
		btnOk.setVisibility(View.GONE);

		viewGroup = (LinearLayout.LayoutParams) alertDialog.findViewById(R.id.button1).getLayoutParams();
		viewGroup.height = scaleHeight(60);
		viewGroup.width = scaleWidth(120);

		viewGroup = (LinearLayout.LayoutParams) alertDialog.findViewById(R.id.button2).getLayoutParams();
		viewGroup.height = scaleHeight(60);
		viewGroup.width = scaleWidth(150);
		viewGroup.leftMargin = scaleWidth(20);

		viewGroup = (LinearLayout.LayoutParams) alertDialog.findViewById(R.id.tvMessage).getLayoutParams();
		viewGroup.topMargin = scaleHeight(30);

		viewGroup = (LinearLayout.LayoutParams) alertDialog.findViewById(R.id.llButtons).getLayoutParams();
		viewGroup.topMargin = scaleHeight(30);

		Button btnClose = (Button) alertDialog.findViewById(R.id.btnClose);
		btnClose.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams vGroup = (FrameLayout.LayoutParams) btnClose.getLayoutParams();
		vGroup.width = scaleWidth(84);
		vGroup.height = scaleHeight(78);
		tvMsg.setText(message);
		btnClose.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				AppEvents.onButtonClick();
				alertDialog.dismiss();
			}
		});
		// Showing a dialog on a finishing activity can fail because its window is going away, so
		// it is only shown while this one is alive.
		if (!isFinishing()) 
		{
			alertDialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (billingHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!billingHelper.a(requestCode, resultCode, data)) 
		{
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("SERVICES", "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onBackPressed() 
	{
		finish();		
		overridePendingTransition(R.anim.none, R.anim.close_from_right);
	}
	@Override
	public void onClick(View v)
	{
		if(v == closeButton)
		{
			AppEvents.onButtonClick();
			closeButton.startAnimation(buttonClickAnim);
			finish();
			overridePendingTransition(R.anim.none, R.anim.close_from_right);
		}
		else {
			// Frames are compared by identity against buyButtons, so the clicked view's index
			// picks the product id.
			for (int i = 0; i < buyButtons.length; i++) {
				if (v == buyButtons[i]) {
					AppEvents.onButtonClick();
					try {
						if(PreferenceManager.isAdsRemoved() && i == 4){
							showMessageDialog("You have Already purchase this package\nPlease restore game", true); 
						}
						else if (billingHelper != null && purchaseListener != null && productIds[i].length() > 0) {
							billingHelper.a(Store.this, productIds[i], 10001, purchaseListener);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);
		freeChipAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.freechipanim);
		freeChipView = new FreeChipView(getApplicationContext());


		screenHeight = appResources.screenHeight;
		screenWidth = appResources.screenWidth;
		buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_click);
		backgroundFrame = (FrameLayout) findViewById(R.id.coine_per_bk);
		coinTitle = (TextView) findViewById(R.id.coin_title);
		coinTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(50));
		coinTitle.setTypeface(appResources.typeface);

		coinList = (ListView) findViewById(R.id.coin_listview);
		closeButton = (ImageView) findViewById(R.id.close_btn_coin);
		closeButton.setOnClickListener(this);
		
		initMessageHandler();
		initViews();


		try 
		{
			// billingHelper is a field that starts null, so on a new instance billing is always
			// set up here; a failure is logged and the layout still runs.
			if (billingHelper == null) 
			{
				createServiceConnection();
				setupBilling();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		applyLayoutParams();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		try
		{
			if (billingHelper != null) 
				billingHelper.a();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}


		try 
		{
			if (alertDialog != null && alertDialog.isShowing()) 
			{
				alertDialog.cancel();
				alertDialog = null;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		try
		{
			// A resource id of 0 removes the background drawable.
			backgroundFrame.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		appResources.activity = this;
		appResources.context = this;
	}
}
