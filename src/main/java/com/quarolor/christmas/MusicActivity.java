/*
 * Runs a ringtone screen whose ViewPager pages (browser and favourites) stay in step with a
 * two-tab TabHost, while a scaled cursor image slides under the tabs as the pager scrolls. On the
 * browser page a ViewFlipper switches between the group view (child 0) and the selected group's
 * song list (child 1). Back presses arrive through IOnBack: inside a group they return to the
 * groups and show an ad, and at the top they release the player and offer exit or rating.
 * Assigning a ringtone goes SetContacts, then the searchable contact dialog, then SetRing, which
 * reads ringPath and the filtered cList.
 */
package com.quarolor.christmas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ez.utils.Contact;
import com.ez.utils.GetContacts;
import com.ez.utils.MixerDialogListView;
import com.ez.utils.MixerListViewListener;
import com.ez.utils.OnMusicListViewListener;
import com.ez.utils.SetContactRingtone;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inter.firesdklib.AdSdk;
import com.quarolor.christmas.adapter.FavouriteAdapter;
import com.quarolor.christmas.helper.ScreenHelper;
import com.quarolor.christmas.myinterface.IFOnBack;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends Activity implements MixerListViewListener,OnMusicListViewListener,
		OnMusicGroupSelectListener,IFOnBack {
	/**
	 * Child 0 is the MusicComplexView and child 1 the MusicListView; IOnBack branches on which one
	 * is displayed.
	 */
	public ViewFlipper mViewFlipper;
	private MusicComplexView mMusicComplexView;
	private MusicListView mMusicListView;
	private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;
	private LocalActivityManager manager;
	private TabHost tabHost;
	private ViewPager viewpager;//页卡内容
	private ImageView tab_cursor;
	/**
	 * Half the screen width in pixels, set in initViewFlipper; it is both the cursor's scaled
	 * width and its offset per page.
	 */
	private int gCursorWidth;
	private ListView favourite_list;
	/**
	 * Ringtone path passed to SetContacts and applied later by SetRing.
	 */
	private String ringPath;
	/**
	 * Group number from the last onGroupItemsSelect; RingShare picks the link format from it.
	 */
	private int num;
	
	/**
	 * All contacts; names holds their names at the same indices, and cList holds the subset
	 * currently listed in the dialog, in display order.
	 */
	private ArrayList<Contact> list;
	private String[] names;
	private Dialog mixerDialog;
	private MixerDialogListView mixerlist;
	private ArrayList<Contact> cList = new ArrayList<Contact>();
	EditText searchView;
	/**
	 * Its onResume and onPause calls are forwarded from the activity's own lifecycle methods.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	@Override
	public void onResume(){
		super.onResume();
		startAppAd.onResume();
	}
	
	
	private static final String APP_MARKET = "market://details?id=com.quarolor.christmas";
	@Override
	public void onPause(){
		super.onPause();
		startAppAd.onPause();
	}
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		AdSdk.initSdk(this);
		
		
		setContentView(R.layout.musiccomplexview);
		initAnimation();
		// Looks up views in the layout set above, so it must follow setContentView; the animations
		// are loaded first so that flipping can use them.
		initViewFlipper(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
		 loadInterstitial();
		interstitial2 = new InterstitialAd(this);
		interstitial2.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID_2");
		// This second interstitial shows itself as soon as it loads, so it appears once per
		// onCreate.
		interstitial2.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				
				 if (interstitial2.isLoaded()) {
						interstitial2.show();
					}
				 
			}

			
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial2.loadAd(adRequest);
		
	}

	private InterstitialAd interstitial;
	private InterstitialAd interstitial2;
	/**
	 * Static, so the value is shared by every instance of this activity and outlives a recreated
	 * activity within the process; it picks the unit id here and the ad type in IOnBack.
	 */
	private static boolean adMobNext=true;
	/**
	 * Replaces the field with a new ad object and starts loading it, choosing the unit id from
	 * adMobNext at call time.
	 */
	private void loadInterstitial(){
		interstitial = new InterstitialAd(this);
		if (adMobNext==true){
			 interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID_1");
			}
		else {
			interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID_2");
			}
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		
		}

	/**
	 * When the ad has not finished loading, nothing is shown on this turn.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
			}
		}	
	

	// Back navigation is handled through IOnBack instead.
	@Override
	public void onBackPressed() {
	}
	@Override
	  public void IOnBack() {
			
			
			// Child 1 means a group's song list is open, so playback is stopped before flipping
			// back.
			if(mViewFlipper.getDisplayedChild() == 1){
				mMusicListView.stop();
				displaySubCategoryList();
				// Alternate between the AdMob interstitial and the StartApp ad
				if (adMobNext==true)
				{ adMobNext=false;
					displayInterstitial();
					// adMobNext is already false here, so reloads take the second unit id; for
					// example, the first back shows the ad loaded in onCreate with the first id,
					// the second back shows a StartApp ad, and the third shows an ad loaded with
					// the second id.
					loadInterstitial();
					
				}
				else
				{ adMobNext=true;
					startAppAd.showAd();
					startAppAd.loadAd();
				}
				
			}
			else{
				// At the top level the player is released before the exit dialog appears.
				mMusicListView.release();
				new AlertDialog.Builder(this) 
				.setIcon(R.drawable.icon)
				.setTitle("Ringtone") 
				.setMessage("If you like it, would you give a five star review, thanks !")
				 .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	startAppAd.onBackPressed();
			            	finish();
			            }
			        })
				.setNegativeButton("Rate", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{ 
							Uri uri = Uri.parse(APP_MARKET); 
								Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
								// The intent names the Play Store activity explicitly; if it
								// cannot be started the exception is caught and the dialog simply
								// closes.
								intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity"); 
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								} 
						catch (Exception e) { 
							
								}
						
						
					}
				}) 
				.show();			
			}
	   }
	 
	@Override
	protected void onDestroy() {
		
		AdSdk.dismissFloat(this);
		
		mMusicListView.release();
		// isFinishing tells the LocalActivityManager whether its embedded activities are being
		// destroyed for good.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
		
	}
	private List<View> listGridViews = new ArrayList<View>();
	/**
	 * Builds both pager pages, links pager and tabs both ways, scales the tab cursor and fills the
	 * flipper with its two children.
	 */
	private void initViewFlipper(Bundle savedInstanceState) {
		//firstpage
		View firstpage = LayoutInflater.from(this).inflate(R.layout.activity_music_layout, null);
		//secondpage
		View secondpage = LayoutInflater.from(this).inflate(R.layout.favouriteview, null);
		listGridViews.add(firstpage);
		listGridViews.add(secondpage);
		viewpager =  (ViewPager)findViewById(R.id.viewpager);
		viewpager.setAdapter(new MyPageAdapter(listGridViews, this));
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Tab ids are "0" and "1", matching page indices, so the tab follows a swipe and
				// onTabChanged maps the tab back to the page.
				tabHost.setCurrentTab(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Matrix matrix = new Matrix();
				// Example: a 720 px screen gives gCursorWidth 360, so halfway from page 0 to page
				// 1 (offset 0.5) the cursor sits at 180 px, and at rest on page 1 it sits at 360.
				matrix.setTranslate(gCursorWidth * position, 0);
				matrix.postTranslate(gCursorWidth * positionOffset, 0);
				tab_cursor.setImageMatrix(matrix);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		 });
		// Both tabs load this same EmptyActivity as content; what is seen comes from the
		// ViewPager, and this activity is registered as its back handler.
		Intent main = new Intent(this, EmptyActivity.class);	    
		EmptyActivity.setIFOnBack(this);	
			
		tabHost = (TabHost) findViewById(R.id.tabHost);
		manager = new LocalActivityManager(this, true);
		// Tabs with activity content require setup(manager), so the manager is created and
		// dispatchCreate is called before it.
		manager.dispatchCreate(savedInstanceState);
		tabHost.setup();
		tabHost.setup(manager);
		
		
		tab_cursor = (ImageView) findViewById(R.id.tab_cursor);
		Bitmap cursor= BitmapFactory.decodeResource(getResources(), R.drawable.cursor);
		int bmpW=cursor.getWidth(); 
		int bmpH=cursor.getHeight();
		ScreenHelper sh = ScreenHelper.getInstance(this);
		int screenW =sh.getScreenWidth();
		// The cursor spans half the screen, one per tab
		gCursorWidth =(int)(0.5*screenW);
		Matrix matrix = new Matrix();
		 
		// Stretches only the width; for example, a 40 px wide bitmap on a 720 px screen is scaled
		// by 360/40 = 9.
		matrix.postScale(1.0f*gCursorWidth/(1.0f*bmpW),1);
		Bitmap cursor2 = Bitmap.createBitmap(cursor, 0, 0, bmpW, bmpH, matrix, true);
		tab_cursor.setImageBitmap(cursor2);
		
		if (cursor != null && !cursor.isRecycled()) {
			cursor.recycle();
			}
		
		TextView   ringTextView = new TextView(this);
		ringTextView.setText("Ringtones");
		ringTextView.setTextSize(18);
		ringTextView.setGravity(Gravity.CENTER);
		ringTextView.setTextColor(Color.BLACK);
		TextView   favouriteTextView = new TextView(this);
		favouriteTextView.setText("Favourites");
		favouriteTextView.setGravity(Gravity.CENTER);
		favouriteTextView.setTextSize(18);
		favouriteTextView.setTextColor(Color.BLACK);
		
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(ringTextView).setContent(main));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(favouriteTextView)
				.setContent(main));
		
		
		tabHost.setOnTabChangedListener(new OnTabChangeListener(){
			@Override
			public void onTabChanged(String tabId) {
				// Integer.valueOf succeeds only because the tab ids are numeric strings.
				viewpager.setCurrentItem(Integer.valueOf(tabId));
				
			}
			
		});
		
	
		favourite_list = (ListView) secondpage.findViewById(R.id.favourite_list);
		// The favourites adapter comes from a shared instance and gets this activity as its
		// listener further down, so favourites use the same play, share and ringtone callbacks.
		FavouriteAdapter fadp = FavouriteAdapter.getInstance(this);
		
		favourite_list.setAdapter(fadp);
		
		
		
		mViewFlipper = (ViewFlipper) firstpage.findViewById(R.id.view_flipper);

		mMusicComplexView = new MusicComplexView(this);
		// The indices 0 and 1 are the ones getDisplayedChild is compared against in IOnBack.
		mViewFlipper.addView(mMusicComplexView, 0);

		mMusicListView = (MusicListView) LayoutInflater.from(this).inflate(
				R.layout.music_list_view, null);
		mViewFlipper.addView(mMusicListView, 1);
		
		mMusicComplexView.setOnMusicGroupSelectListener(this);
		mMusicListView.setMusicListViewListener(this);
		// The list view's own back action returns to the groups without the ad alternation that
		// IOnBack performs.
		mMusicListView.setOnBackListener(new IFOnBack(){

			@Override
			public void IOnBack() {
				mMusicListView.stop();
				displaySubCategoryList();
			}
			
		});
		fadp.setMusicListViewListener(this);
		
		
		
		
	}
	
	private void initAnimation() {
		pushLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		pushLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		pushRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		pushRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
	}
	

	/**
	 * Moves from child 0 to child 1 with the left push; displaySubCategoryList reverses it with
	 * the right push.
	 */
	public void displaySubCategoryDetail() {
		mViewFlipper.setInAnimation(pushLeftIn);
		mViewFlipper.setOutAnimation(pushLeftOut);
		mViewFlipper.showNext();
	}

	public void displaySubCategoryList() {
		mViewFlipper.setInAnimation(pushRightIn);
		mViewFlipper.setOutAnimation(pushRightOut);
		mViewFlipper.showPrevious();
	}

	@Override
	public void onGroupItemsSelect(int num,String groupName, String[] musics) {
		mMusicListView.setDatas(musics);
		mMusicListView.setNum(num);
		mMusicListView.setGroupName(groupName);
		// A null song array counts as zero for the play list, though setDatas still receives the
		// null.
		int length = musics == null ? 0 : musics.length;
		mMusicListView.setPlayList(length);
		this.num =num;
		displaySubCategoryDetail();
	}
	@Override
	public void SetRing(int position) {
			mixerDialog.dismiss();
			new SetContactRingtone().setContactRingtone(cList.get(position).getCid(), ringPath, this);
			 Toast.makeText(this, "set ringtones for "+cList.get(position).getName()+" success." , Toast.LENGTH_LONG).show();
			
		}
	@Override
	public void RingShare(String music) {
		String appurl=""; String weburl = ""; String appname ="";
		
		appurl="https://play.google.com/store/apps/details?id=com.quarolor.christmas";
		appname="Ringbook";
		// The group number decides the folder and file type on the server
		if(num<15) weburl = "http://media-host.example/ringtones/"+ music + ".mp3"; 
		else if (num<53) {
			weburl = "http://media-host.example/ring/"+ music + ".mp3";
		}
		else if (num == 53) {
			weburl = "http://media-host.example/ring/"+ music + ".ogg";
		}
		
		
		String sendStr="A funny ring by "+appname+". Click to play "+weburl+" Download Ringbook From Google Play "+appurl ;
		Share(sendStr);
		System.out.println(sendStr);
	}
	
	/**
	 * share to other
	 * */
	public void Share(String string) {
		// Plain-text share shown through a chooser; the new-task flag lets it start as its own
		// task.
		Intent share = new Intent (Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, string);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(share, "Share"));
	}
	@Override
	public void SetContacts(String ringtonePath) {
		// Loads every contact, fills names at matching indices and resets cList to the full list
		// so unfiltered positions line up.
		GetContacts contacts = new GetContacts(this);
		list = contacts.getAllContacts();
		int len = list.size();
		names = new String[len];
		for(int i = 0;i<len;i++){
			names[i]=list.get(i).getName();
		}
		cList = list;
		
		showMixerDialog();
		// Set after the dialog is shown; SetRing reads it only when the user taps a contact
		// afterwards.
		ringPath=ringtonePath;
		
	}
	public void showMixerDialog() { 
		final View mView = LayoutInflater.from(this).inflate(R.layout.dialog_mixer, null); 
		mixerlist = (MixerDialogListView)mView.findViewById(R.id.mixerlist);
		mixerlist.initData(names);
		mixerlist.setMixerListViewListener(this);
		searchView = (EditText)mView.findViewById(R.id.search_view);
		searchView.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			// Filter the contact names and keep cList in step with the shown list
			@Override
			public void afterTextChanged(Editable s) {
				String searchV = searchView.getText().toString();
				ArrayList<String> mSearchList = new ArrayList<String>();
				cList = new ArrayList<Contact>();
				for(int i= 0 ;i<names.length;i++){
					// indexOf is a case-sensitive substring test, so an empty search matches every
					// name and restores the full list.
					if(names[i].indexOf(searchV)!=-1){
						mSearchList.add(names[i]);
						cList.add(list.get(i));
				    }
				}
				String[] searchName = mSearchList.toArray(new String[mSearchList.size()]);
				mixerlist.updateData(searchName);
			}
			});
		mixerDialog =new Dialog(this,R.style.processDialog);
		mixerDialog.setCancelable(false);
		mixerDialog.setContentView(mView);
		mixerDialog.setCancelable(true);
		mixerDialog.show();
}
	/**
	 * Serves a fixed list of two views; each view is its own key, so isViewFromObject compares by
	 * identity, and POSITION_NONE makes the pager rebuild pages whenever the data set is reported
	 * as changed.
	 */
	private class MyPageAdapter extends PagerAdapter {

	    private List<View> list;
		private MyPageAdapter(List<View> list,Context act) {         
	        this.list=list;
	    }
		
		@Override
		public void destroyItem(View container, int position, Object object) {

	        ((ViewPager) container).removeView(list.get(position));
		}
		
		@Override
		public void finishUpdate(View container) {

		}
		
		@Override
		public int getCount() {			
			return list.size();
		}
		@Override
		public int getItemPosition (Object object) 
		{ 
			return POSITION_NONE;
		} 
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position)); 
	        return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object; 
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}
}

}
