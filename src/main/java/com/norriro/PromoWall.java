/*
 * Shows a screen of promoted apps that are parsed from XML by a background task, with an optional
 * single featured app above the list and a banner ad below. onCreate sets up the views, then
 * starts DownloadCrossPromotionApps. Its doInBackground fills promoParser, and its onPostExecute
 * hands the parser's parallel lists to PromoWallRecyclerAdapter. Row clicks come back through
 * listViewClickListener, which looks up the same position in promoParser.appMarketLinks.
 * checkLoading and the ad manager's listener decide whether Back closes the screen at once or
 * waits for an interstitial to close.
 */
package com.norriro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Manager.WebelinxAdManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valdario.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.net.MalformedURLException;

public class PromoWall extends Activity implements View.OnClickListener, PromoWallRecyclerAdapter.ListViewClickListener, WebelinxAdManager.AdManagerListener{

	
	/**
	 * Set in doInBackground, then read on the main thread by onPostExecute and the click handlers.
	 * It stays null until the task has started running.
	 */
	PromoWallParser promoParser;

	//views
	RecyclerView promoRecycler;
	PromoWallRecyclerAdapter promoRecyclerAdapter;
	ImageView backButton;
	RelativeLayout BannerHolder;
	TextView emptyListTextView;
	/**
	 * Stays true from onPreExecute until the end of onPostExecute. While it is true, onBackPressed
	 * does nothing.
	 */
	boolean checkLoading = true;

	DisplayImageOptions options;
	View oneAppView;
	TextView oneAppTitle ; 
	LinearLayout oneButton ;
	ImageView onePromoGraphicImage;
	RelativeLayout oneAppLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promo_wall);

		// The second check guards the listener call in case constructing the manager leaves
		// getInstance still null.
		if(WebelinxAdManager.getInstance() == null){
			new WebelinxAdManager(getApplicationContext());
		}
		if(WebelinxAdManager.getInstance()!=null){
			WebelinxAdManager.getInstance().setAdManagerListener(this);
		}
		// Must run before the task and initBannerAM, because onPreExecute uses emptyListTextView
		// and promoRecycler, and initBannerAM needs BannerHolder.
		initialize();

		new DownloadCrossPromotionApps().execute();
		initBannerAM();
	}

	/**
	 * initialize has already set BannerHolder, so the first branch runs whenever a manager exists.
	 * The else branch runs only when getInstance is null, so it clears the holder and adds no
	 * banner.
	 */
	private void initBannerAM() {
		if (BannerHolder != null) {

			if (WebelinxAdManager.getInstance() != null) {
				BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
			} else {
				BannerHolder = findViewById(R.id.BannerHolder);
				BannerHolder.removeAllViews();
				if (WebelinxAdManager.getInstance() != null)
					BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
			}
		}
	}
	void initialize()
	{
		BannerHolder = findViewById(R.id.BannerHolder);
		this.backButton = findViewById(R.id.promo_back_button);
		this.backButton.setOnClickListener(this);
		this.emptyListTextView = findViewById(R.id.emptyListText);
		this.promoRecycler = findViewById(R.id.promo_recycler);
       
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        promoRecycler.setHasFixedSize(true);
        promoRecycler.setLayoutManager(layoutManager);
        promoRecycler.setItemAnimator(new DefaultItemAnimator());
        // The list and the empty-state text stay hidden until the task reports a result.
        promoRecycler.setVisibility(View.GONE);
        emptyListTextView.setVisibility(View.GONE);
        
        // single featured app views
        oneAppLayout = findViewById(R.id.promo_app);
        oneAppLayout.setVisibility(View.GONE);
        oneAppView=findViewById(R.id.one_app_promo_layer);
        onePromoGraphicImage = oneAppView.findViewById(R.id.one_app_promo_feature);
        oneAppTitle= oneAppView.findViewById(R.id.one_app_title);
        oneButton = oneAppView.findViewById(R.id.one_app_button);
	}

	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.promo_back_button) 
		{
			onBackPressed();
		}
	}

	/**
	 * The position indexes appMarketLinks, the same list the adapter uses for getItemCount, so it
	 * matches the tapped row. Only a missing handler for the URI is caught and shown as a toast.
	 */
	@Override
	public void listViewClickListener(View v, int position) {
		try{
			Intent goToMarket = new Intent(Intent.ACTION_VIEW);
			goToMarket.setData(Uri.parse(promoParser.appMarketLinks.get(position)));
			Log.v("LINK_TEST",promoParser.appMarketLinks.get(position));
			PromoWall.this.startActivity(goToMarket);
		}
		catch(ActivityNotFoundException anv){
			Toast.makeText(getApplicationContext(), "Error while starting Google Play Store, please try again later!",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The link argument is ignored. The count comes from the parser, so this throws if promoParser
	 * is still null.
	 */
	int getNumberOfElements(String link)
	{
		return promoParser.appMarketLinks.size();
	}

	/**
	 * Download parsed XML and load adapter with lists
	 *
	 */

	class DownloadCrossPromotionApps extends AsyncTask<Integer, Integer, Integer>{
		/**
		 * Both catch blocks fill this. The exception's own message is used first, and the type
		 * name only when the message is null, e.g. a message-less NullPointerException gives
		 * "NullPointerException".
		 */
		String errorMessage="";
		View loadingView;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			emptyListTextView.setVisibility(View.GONE);
			promoRecycler.setVisibility(View.VISIBLE);
			// Looked up here and hidden at the end of onPostExecute in both outcomes.
			loadingView = findViewById(R.id.loadingPromo);
			checkLoading = true;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// 1 means parseXML returned without throwing; doInBackground returns -1 otherwise.
			if(result==1){
				if(promoParser!=null && promoParser.oneAppExists==1){
					try{
					// Configures the shared ImageLoader singleton with a 1 MiB (1024 * 1024 bytes)
					// memory cache. The loading drawable serves as the placeholder, the empty-URI
					// image and the failure image.
					ImageLoaderConfiguration usconf = new ImageLoaderConfiguration.Builder(PromoWall.this).memoryCache(new LruMemoryCache(1024 * 1024)).discCacheFileNameGenerator(new HashCodeFileNameGenerator()).build();
					ImageLoader.getInstance().init(usconf);
					options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).showImageForEmptyUri(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true).build();
					ImageLoader.getInstance().displayImage(promoParser.onePromoGraphic , onePromoGraphicImage , options);
					oneAppTitle.setText(promoParser.oneTitle);
					oneButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(promoParser.oneMarketLink));
							try{
								startActivity(intent);
							}
							catch (ActivityNotFoundException anfe){
								Toast.makeText(getApplicationContext(), "Error while starting Google Play Store, please try again later!",Toast.LENGTH_SHORT).show();
							}
						}
					});
					oneAppLayout.setVisibility(View.VISIBLE);
					Log.v("ONE_APP_TEST", "view visible");
					}catch(Exception e){
						Log.v("ONE_APP_TEST", "view gone 1");
						oneAppLayout.setVisibility(View.GONE);
					}
				}else{
					Log.v("ONE_APP_TEST", "view gone 2");
					oneAppLayout.setVisibility(View.GONE);}
				try{
					
					// Only categories and titles are null-checked. The adapter constructor calls
					// links.size(), so a null appMarketLinks throws and lands in the catch below.
					// In that case the recycler stays visible but has no adapter.
					if(promoParser!=null && promoParser.appCategories!=null && promoParser.appTitles!=null){

							promoRecyclerAdapter = new PromoWallRecyclerAdapter(getApplicationContext(), PromoWall.this,
									promoParser.appTitles,
									promoParser.appIconLinks,
									promoParser.appMarketLinks,
									promoParser.appCategories);

							promoRecycler.setAdapter(promoRecyclerAdapter);
							emptyListTextView.setVisibility(View.GONE);
							promoRecycler.setVisibility(View.VISIBLE);

					}
				}

				catch(Exception e)
				{
					if(e.getMessage()!=null)
						errorMessage=e.getMessage();
					else if(e instanceof NullPointerException)
						errorMessage="NullPointerException";
					else if(e instanceof IOException)
						errorMessage="IOException";
					else if(e instanceof MalformedURLException)
						errorMessage="MalformedURLException";
					else
						errorMessage="Exception";
				}
			}
			else{
				// A failed parse shows the empty-list text in place of the recycler.
				Log.v("VISIBILITY_TEST","don't show!");
				emptyListTextView.setVisibility(View.VISIBLE);
				promoRecycler.setVisibility(View.GONE);
			}

			// Runs after both branches, so the spinner always hides and Back is re-enabled.
			loadingView.setVisibility(View.GONE);
			checkLoading = false;
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// A new parser is created on every run. It is built and parsed off the main thread.
			promoParser = new PromoWallParser(PromoWall.this);
			try
			{
				promoParser.parseXML();
			}catch(Exception e){

				if(e.getMessage()!=null)
					errorMessage=e.getMessage();
				else if(e instanceof NullPointerException)
					errorMessage="NullPointerException";
				else if(e instanceof IOException)
					errorMessage="IOException";
				else if(e instanceof MalformedURLException)
					errorMessage="MalformedURLException";
				else
					errorMessage="Exception";
				return -1;
				}

				return 1;
			}
		}

	@Override
	public void onBackPressed() {
		// The screen finishes here only when loading is done, a manager exists and showAd returns
		// false. When showAd returns true, onInterstitialClose finishes it instead. While loading,
		// or with no manager, Back is ignored.
		if(!checkLoading && WebelinxAdManager.getInstance() != null &&  !WebelinxAdManager.getInstance().showAd(getString(R.string.Back))){
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Set true while this screen is resumed and cleared in onPause.
		WebelinxAdManager.inApp = true;

		if(WebelinxAdManager.getInstance()!=null){
			WebelinxAdManager.getInstance().setAdManagerListener(this);
		}
		// Rebuilds the banner only when the holder reference is null; otherwise the banner added
		// in onCreate is kept.
		if (BannerHolder == null) {
			BannerHolder = findViewById(R.id.BannerHolder);
			BannerHolder.removeAllViews();
			if (WebelinxAdManager.getInstance() != null) {
				BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
			}
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.inApp = false;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (BannerHolder != null) {
			// The first child is cast to AdView, so this relies on getBanner returning an AdView.
			if (BannerHolder.getChildCount() > 0) {
				((AdView) BannerHolder.getChildAt(0)).destroy();
			}
		}
	}

	@Override
	public void onInterstitialClose(String location) {
		// Completes the Back flow started by showAd in onBackPressed.
		finish();

	}

	@Override
	public void onInterstitialShow(String location) {

	}

	@Override
	public void onInterstitialLoaded(String location) {
	}

	@Override
	public void onBannerLoaded() {
	}

	@Override
	public void onBannerFailedToLoad() {
	}

	@Override
	public void onBannerClicked() {
		// On a click, the current banner is destroyed and replaced with a fresh one from the
		// manager, when a manager exists.
		if (BannerHolder.getChildCount() > 0) {
			((AdView) BannerHolder.getChildAt(0)).destroy();
			BannerHolder.removeAllViews();
			if (WebelinxAdManager.getInstance() != null) {
				BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
			}
		}
	}

	@Override
	public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
	}

	@Override
	public void onNativeClicked() {
	}
	
	
}
