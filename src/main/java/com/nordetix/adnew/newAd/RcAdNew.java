/*
 * Shows full-screen interstitial ads from Smaato, Facebook and AdMob at three app moments (home,
 * back and edit), using one singleton whose state is almost all static. Each public entry point
 * stores the moment in smaatoType and adPosition, asks RcPriceFloor to load, then starts requests
 * on each network. A network's listener shows its ad once loaded if the show flags it checks are
 * still clear, and sets its own flag so later ads stay hidden. For home and back, a Timer also
 * shows the AdMob ad after a delay from Constant if nothing has shown yet. Every request,
 * impression and click is reported through helpers that choose an EventUtil group from smaatoType
 * and adPosition, so both fields must be set before any load starts.
 */
package com.nordetix.adnew.newAd;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordetix.adnew.Constant;
import com.nordetix.adnew.utils.EventUtil;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared instance holds all ad objects and flags in static fields, so listener callbacks,
 * timer tasks and entry points all read and write the same state.
 */
public class RcAdNew {

	/**
	 * Created on the first getInstance call and kept for the life of the process; nothing in this
	 * class resets it.
	 */
	private static RcAdNew instance;
	/**
	 * Replaced on every getInstance call, so callbacks, timers and event helpers use whichever
	 * activity called in last. Ad objects already built keep the context they were created with.
	 */
	public static Activity mActivity;
	private static String tagSmaato = "Ad_smaato";
	private static String tagFacebook = "Ad_facebook";
	private static String tagAdMob = "Ad_adMob";
	private static String tagRcAd = "Ad_rcad";
	// 1 = home, 2 = back, 3 = edit interstitial
	private static int smaatoType = -1;
	/**
	 * Set only by the back and edit entry points. Event helpers compare it against Constant
	 * BACKAD_* values (back) or SHAREAD_* values (edit); for home it is ignored.
	 */
	private static int adPosition = -1;
	/**
	 * Time in milliseconds of the latest Smaato load request. Back and edit compare the elapsed
	 * time against Constant.AD_TIMEOUT before asking for a fresh load.
	 */
	private long timeOut = 0;
	/**
	 * A single Smaato object serves all three moments; smaatoType decides which moment's flag
	 * onReadyToShow sets when it shows.
	 */
	private static Interstitial interstitial;
	/**
	 * Each Smaato *Show flag turns true once Smaato has shown for that moment, and is cleared when
	 * that moment is entered again without a ready ad. Facebook listeners and the timers check
	 * these flags before showing their own ad.
	 */
	private static boolean smaatoBackInterstitialShow;
	private static boolean smaatoEditInterstitialShow;
	private static boolean smaatoHomeInterstitialShow;
	/**
	 * True while an entry point is waiting for Smaato to finish loading. onReadyToShow clears it
	 * before showing, so one wait leads to at most one Smaato show.
	 */
	private static boolean smaatoInterstitialAutoShow;

	private static com.facebook.ads.InterstitialAd facebookHomeInterstitialAd;
	/**
	 * Cleared at the start of each Facebook home request and set just before that ad shows. The
	 * home timer checks it so AdMob does not appear on top of it.
	 */
	private static boolean facebookHomeInterstitialShow;
	private static com.facebook.ads.InterstitialAd facebookBackInterstitialAd;
	private static boolean facebookBackInterstitialShow;
	private static com.facebook.ads.InterstitialAd facebookEditInterstitialAd;
	private static boolean facebookEditInterstitialShow;

	private static InterstitialAd adMobHomeInterstitialAd;
	private static InterstitialAd adMobBackInterstitialAd;
	/**
	 * Set only when the Facebook back no-fill fallback shows the AdMob back ad. The back timer
	 * checks it so the same ad is not shown a second time.
	 */
	private static boolean admonBackInterstitialShow;

	/**
	 * Runs once. The Smaato load starts here with smaatoType defaulting to home, so the first
	 * request is counted under the home event group.
	 */
	private RcAdNew(Activity activity) {
		mActivity = activity;
		initSmaato(mActivity);
		RcPriceFloor.getInstance(mActivity);
	}

	/**
	 * The first call builds everything. Later calls only swap the stored activity and do not
	 * rebuild any ad object.
	 */
	public static RcAdNew getInstance(Activity activity) {
		if (instance == null) {
			instance = new RcAdNew(activity);
		} else {
			mActivity = activity;
		}
		return instance;
	}

	/**
	 * Builds the shared Smaato interstitial, attaches its listener and sends the first load. A -1
	 * smaatoType means no moment has been entered yet, so it is set to home before the request
	 * event is reported.
	 */
	private void initSmaato(final Activity activity) {
		if (smaatoType == -1) {
			smaatoType = 1;
		}

		Log.e(tagRcAd, "RcAd smaato init");
		interstitial = new Interstitial(activity);
		// Smaato publisher and adspace ids go here
		interstitial.getAdSettings().setPublisherId(0L);
		interstitial.getAdSettings().setAdspaceId(0L);
		// Below Android M, location permissions are granted at install, so location updates are
		// always enabled. On M and above they are enabled only when both fine and coarse location
		// are granted at runtime.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			interstitial.setLocationUpdateEnabled(true);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(activity,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(activity,
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			interstitial.setLocationUpdateEnabled(true);
		}
		// The listener keeps the activity passed to initSmaato for event reporting, not the
		// current mActivity.
		interstitial.setInterstitialAdListener(new InterstitialAdListener() {

			@Override
			public void onReadyToShow() {
				// Shows only when an entry point is waiting (auto-show) and RcPriceFloor's AdMob
				// flag is clear. It does not check the Facebook or AdMob flags of this class. The
				// flag set depends on the moment active when loading finishes, not when it
				// started.
				if (!RcPriceFloor.admobInterstitialShow
						&& smaatoInterstitialAutoShow) {
					smaatoInterstitialAutoShow = false;
					if (smaatoType == 1) {
						smaatoHomeInterstitialShow = true;
						Log.e(tagSmaato, "2016smaatoHomeInterstitial show");
					} else if (smaatoType == 2) {
						smaatoBackInterstitialShow = true;
						Log.e(tagSmaato, "2016smaatoBackInterstitial show");
					} else if (smaatoType == 3) {
						smaatoEditInterstitialShow = true;
						Log.e(tagSmaato, "2016smaatoEditInterstitial show");
					}
					interstitial.show();
				}
			}

			// Reports the impression first, while smaatoType still names the moment being shown.
			// It then starts the next load at once, so a later back or edit call can find a ready
			// ad, and restarts the timeOut clock.
			@Override
			public void onWillShow() {
				smaatoImpressionUmeng(activity);
				interstitial.asyncLoadNewBanner();
				Log.e(tagSmaato, "smaatoInterstitial after show requst");
				smaatoRequestUmeng(activity);
				timeOut = System.currentTimeMillis();
			}

			@Override
			public void onWillOpenLandingPage() {
				Log.e(tagSmaato, "smaatoHomeInterstitial click");
				smaatoClickUmeng(activity);
			}

			@Override
			public void onWillClose() {
			}

			// Retries at once when no ad is ready, without the AD_TIMEOUT check the entry points
			// use, and restarts the timeOut clock.
			@Override
			public void onFailedToLoadAd() {
				Log.e(tagSmaato, "smaatoHomeInterstitial onFailed");
				if (!interstitial.isInterstitialReady()) {
					interstitial.asyncLoadNewBanner();
					smaatoRequestUmeng(activity);
					Log.e(tagSmaato, "smaatoInterstitial onFailed requst");
					timeOut = System.currentTimeMillis();
				}
			}
		});
		// First load, sent right after the listener is attached so that onReadyToShow can react to
		// it.
		interstitial.asyncLoadNewBanner();
		smaatoRequestUmeng(activity);
		Log.e(tagSmaato, "smaatoInterstitial init requst");
		timeOut = System.currentTimeMillis();
	}

	/**
	 * Does nothing when no activity is stored. Unlike back and edit, it never checks
	 * isInterstitialReady or reloads Smaato. It only arms auto-show, so Smaato appears here only
	 * through onReadyToShow.
	 */
	public void initHomeInterstitial() {
		if (mActivity != null) {
			Log.e(tagRcAd, "Call home interstitial");
			RcPriceFloor.getInstance(mActivity).loadAd(true);
			// The moment is set before any Facebook or AdMob request so their request events go to
			// the home group.
			smaatoType = 1;
			if (interstitial == null) {
				initSmaato(mActivity);
			}
			smaatoInterstitialAutoShow = true;
			smaatoHomeInterstitialShow = false;
			initFaceBookHomeInterstitial("YOUR_FACEBOOK_HOME_PLACEMENT_ID");
			initAdmobHomeInterstitial("YOUR_ADMOB_HOME_AD_UNIT_ID");

			// Fallback: after Constant.ADMOBNOFLOOR_AUTO_TIMEOUT milliseconds, if neither
			// RcPriceFloor, Smaato home nor Facebook home has shown, the AdMob home ad is shown if
			// loaded. The flags are read on the timer thread, and showing is posted to the UI
			// thread. Each call starts a new Timer.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					if (!RcPriceFloor.admobInterstitialShow
							&& !smaatoHomeInterstitialShow
							&& !facebookHomeInterstitialShow) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (adMobHomeInterstitialAd != null
										&& adMobHomeInterstitialAd.isLoaded()) {
									adMobHomeInterstitialAd.show();
									adMobImpressionUmeng(mActivity);
									Log.e(tagAdMob,
											"2016adMobHomeInterstitialAd show");
								}
							}
						});
					}
				}
			}, Constant.ADMOBNOFLOOR_AUTO_TIMEOUT);

		}
	}

	/**
	 * The Facebook object and listener are built only on the first call, but every call clears the
	 * show flag and sends a new load. This lets each visit to the home moment show a Facebook ad
	 * again.
	 */
	private void initFaceBookHomeInterstitial(String intersititialKey) {
		facebookHomeInterstitialShow = false;
		if (facebookHomeInterstitialAd == null) {
			facebookHomeInterstitialAd = new com.facebook.ads.InterstitialAd(
					mActivity, intersititialKey);
			facebookHomeInterstitialAd
					.setAdListener(new com.facebook.ads.InterstitialAdListener() {
						@Override
						public void onError(Ad ad, AdError adError) {
							// The identity check ignores callbacks for any ad other than this
							// field's current object.
							if (ad == facebookHomeInterstitialAd) {
								if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
								}
								Log.e(tagFacebook,
										"facebookHomeInterstitialAd failed to load: "
												+ adError.getErrorMessage());
							}
						}

						@Override
						public void onAdLoaded(Ad ad) {
							if (ad == facebookHomeInterstitialAd) {
								Log.e(tagFacebook,
										"facebookHomeInterstitialAd loaded.");
								// The flag is set before show() so that the home timer and later
								// loads see that the moment is taken.
								if (!RcPriceFloor.admobInterstitialShow
										&& !smaatoHomeInterstitialShow
										&& !facebookHomeInterstitialShow) {
									facebookHomeInterstitialShow = true;
									facebookHomeInterstitialAd.show();
									faceBookImpressionUmeng(mActivity);
									Log.e(tagFacebook,
											"2016facebookHomeInterstitialAd show");
								}
							}
						}

						@Override
						public void onAdClicked(Ad ad) {
							Log.e(tagFacebook,
									"facebookHomeInterstitialAd Clicked");
							faceBookClickUmeng(mActivity);
						}

						@Override
						public void onInterstitialDisplayed(Ad ad) {
						}

						@Override
						public void onInterstitialDismissed(Ad ad) {
							// Releases the ad's resources once the user closes it.
							facebookHomeInterstitialAd.destroy();
						}
					});
		}

		// Any exception from loadAd is printed and swallowed, so the request event is still
		// reported and the caller goes on to set up AdMob.
		try {
			facebookHomeInterstitialAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

		faceBookRequestUmeng(mActivity);
		Log.e(tagFacebook, "facebookHomeInterstitialAd Request");
	}

	/**
	 * Only the first call creates the AdMob home ad and loads it. Later calls leave it as is, and
	 * this ad is never shown from its own listener, only by the home timer.
	 */
	private void initAdmobHomeInterstitial(String intersititialKey) {
		if (adMobHomeInterstitialAd == null) {
			adMobHomeInterstitialAd = new InterstitialAd(mActivity.getApplicationContext());
			adMobHomeInterstitialAd.setAdUnitId(intersititialKey);
			// On a newly built object this check always passes, so the first call always sends one
			// request.
			if (!adMobHomeInterstitialAd.isLoading()
					&& !adMobHomeInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				adMobHomeInterstitialAd.loadAd(adRequest);
				adMobRequestUmeng(mActivity);
				Log.e(tagAdMob, "adMobHomeInterstitial Request!");
			}
			adMobHomeInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e(tagAdMob, "adMobHomeInterstitial onAdFailedToLoad!"
							+ errorCode);
				}

				@Override
				public void onAdLeftApplication() {
					// Leaving the app is what counts as an AdMob click here.
					adMobClickUmeng(mActivity);
					Log.e(tagAdMob, "adMobHomeInterstitial Click!");
				}

				@Override
				public void onAdOpened() {
					Log.e(tagAdMob, "adMobHomeInterstitial onAdOpened!");
				}

				@Override
				public void onAdLoaded() {
					Log.e(tagAdMob, "adMobHomeInterstitial onAdLoaded!");
				}
			});

		}
	}

	/**
	 * Stores the back position, then handles Smaato in one of three ways. With no interstitial, it
	 * builds one and waits. With a ready ad, it shows it now. Otherwise it waits for the pending
	 * load and starts a new one only if the last request is older than Constant.AD_TIMEOUT.
	 * Facebook and AdMob back requests and the fallback timer follow.
	 */
	public void initBackInterstitial(int position) {
		adPosition = position;
		if (mActivity != null) {
			RcPriceFloor.getInstance(mActivity).loadAd(true);

			Log.e(tagRcAd, "Call back interstitial");
			smaatoType = 2;
			if (interstitial == null) {
				initSmaato(mActivity);
				smaatoInterstitialAutoShow = true;
				smaatoBackInterstitialShow = false;
			} else if (interstitial.isInterstitialReady()) {
				smaatoInterstitialAutoShow = false;
				smaatoBackInterstitialShow = true;
				interstitial.show();
				Log.e(tagSmaato, "2016smaatoBackInterstitial Show");
			} else {
				smaatoInterstitialAutoShow = true;
				smaatoBackInterstitialShow = false;
				// For example, with timeOut at 10,000 ms and the current time at 12,000 ms, the
				// elapsed 2,000 ms is compared with Constant.AD_TIMEOUT. If it is not larger, the
				// pending load is left to trigger onReadyToShow.
				if (System.currentTimeMillis() - timeOut > Constant.AD_TIMEOUT) {
					interstitial.asyncLoadNewBanner();
					smaatoRequestUmeng(mActivity);
					timeOut = System.currentTimeMillis();
					Log.e(tagSmaato,
							"System.currentTimeMillis()-timeOut smaatoBackInterstitial 5秒后重新请"
									+ (System.currentTimeMillis() - timeOut));
				} else {
					Log.e(tagSmaato,
							"System.currentTimeMillis()-timeOut smaatoBackInterstitial 小于5秒不重新请"
									+ (System.currentTimeMillis() - timeOut));
				}
			}
			initFaceBookBackInterstitial("YOUR_FACEBOOK_BACK_PLACEMENT_ID");
			initAdmobBackInterstitial("YOUR_ADMOB_BACK_AD_UNIT_ID");
			// Same fallback as home, but it waits Constant.ADMOBNOFLOOR_AUTO_TIMEOUT1 milliseconds
			// and also skips when the Facebook no-fill path has already shown the AdMob back ad.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					if (!RcPriceFloor.admobInterstitialShow
							&& !smaatoBackInterstitialShow
							&& !facebookBackInterstitialShow
							&& !admonBackInterstitialShow) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (adMobBackInterstitialAd.isLoaded()) {
									adMobBackInterstitialAd.show();
									adMobImpressionUmeng(mActivity);
									Log.e(tagAdMob,
											"2016adMobBackInterstitial Show");
								}
							}
						});
					}
				}
			}, Constant.ADMOBNOFLOOR_AUTO_TIMEOUT1);
		}
	}

	/**
	 * Like the Facebook home setup, except that a no-fill error shows the AdMob back ad at once
	 * instead of waiting for the back timer.
	 */
	private void initFaceBookBackInterstitial(String intersititialKey) {
		facebookBackInterstitialShow = false;
		if (facebookBackInterstitialAd == null) {
			facebookBackInterstitialAd = new com.facebook.ads.InterstitialAd(
					mActivity, intersititialKey);
			facebookBackInterstitialAd
					.setAdListener(new com.facebook.ads.InterstitialAdListener() {
						@Override
						public void onError(Ad ad, AdError adError) {
							if (ad == facebookBackInterstitialAd) {
								Log.e(tagFacebook,
										"facebookBackInterstitial onError"
												+ adError.getErrorMessage());
								// on no fill, fall back to the AdMob interstitial
								if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
									// Shows AdMob only if neither Smaato nor Facebook has shown
									// for back. The show runs on the UI thread through the current
									// mActivity.
									if (!smaatoBackInterstitialShow
											&& !facebookBackInterstitialShow) {
										mActivity
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														if (adMobBackInterstitialAd != null
																&& adMobBackInterstitialAd
																		.isLoaded()) {
															// The flag is set before show() so that the back
															// timer, when it fires, leaves this ad alone.
															admonBackInterstitialShow = true;
															adMobBackInterstitialAd
																	.show();
															adMobImpressionUmeng(mActivity);
															Log.e(tagAdMob,
																	"2016adMobBackInterstitial Show");
														}
													}
												});
									}
								}
							}
						}

						@Override
						public void onAdLoaded(Ad ad) {
							// Same rule as the home listener: shows on load only when the
							// RcPriceFloor, Smaato back and Facebook back flags are all clear.
							if (ad == facebookBackInterstitialAd) {
								Log.e(tagFacebook,
										"facebookBackInterstitial loaded.");
								if (!RcPriceFloor.admobInterstitialShow
										&& !smaatoBackInterstitialShow
										&& !facebookBackInterstitialShow) {
									facebookBackInterstitialShow = true;
									facebookBackInterstitialAd.show();
									faceBookImpressionUmeng(mActivity);
									Log.e(tagFacebook,
											"facebookBackInterstitialAd Show");
								}
							}
						}

						@Override
						public void onAdClicked(Ad ad) {
							Log.e(tagFacebook,
									"facebookBackInterstitialAd Clicked");
							faceBookClickUmeng(mActivity);
						}

						@Override
						public void onInterstitialDisplayed(Ad ad) {
						}

						@Override
						public void onInterstitialDismissed(Ad ad) {
							facebookBackInterstitialAd.destroy();
						}
					});
		}

		try {
			facebookBackInterstitialAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

		faceBookRequestUmeng(mActivity);
		Log.e(tagFacebook, "facebookBackInterstitialAd Request");
	}

	/**
	 * Only the first call creates and loads the AdMob back ad. It is shown only by the back timer
	 * or by the Facebook no-fill fallback.
	 */
	private void initAdmobBackInterstitial(String intersititialKey) {
		if (adMobBackInterstitialAd == null) {
			adMobBackInterstitialAd = new InterstitialAd(mActivity.getApplicationContext());
			adMobBackInterstitialAd.setAdUnitId(intersititialKey);
			if (!adMobBackInterstitialAd.isLoading()
					&& !adMobBackInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				adMobBackInterstitialAd.loadAd(adRequest);
				adMobRequestUmeng(mActivity);
				Log.e(tagAdMob, "adMobBackInterstitial Request!");
			}
			adMobBackInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e(tagAdMob, "adMobBackInterstitial onAdFailedToLoad!"
							+ errorCode);
				}

				@Override
				public void onAdLeftApplication() {
					Log.e(tagAdMob, "adMobBackInterstitial click!");
					adMobClickUmeng(mActivity);
				}

				@Override
				public void onAdOpened() {

				}

				@Override
				public void onAdLoaded() {
					Log.e(tagAdMob, "adMobBackInterstitial onAdLoaded!");
				}
			});
		}
	}

	/**
	 * Same Smaato three-way logic as initBackInterstitial. The edit moment requests only Smaato
	 * and Facebook, with no AdMob request and no fallback timer.
	 */
	public void initEditInterstitial(int position) {
		adPosition = position;
		if (mActivity != null) {
			RcPriceFloor.getInstance(mActivity).loadAd(true);
			Log.e(tagRcAd, "Call Edit interstitial");
			smaatoType = 3;
			if (interstitial == null) {
				initSmaato(mActivity);
				smaatoInterstitialAutoShow = true;
				smaatoEditInterstitialShow = false;
			} else if (interstitial.isInterstitialReady()) {
				smaatoInterstitialAutoShow = false;
				smaatoEditInterstitialShow = true;
				interstitial.show();
				Log.e(tagSmaato, "2016smaatoEditInterstitial Show");
			} else {
				smaatoInterstitialAutoShow = true;
				smaatoEditInterstitialShow = false;

				// Reloads only when the last Smaato request is older than Constant.AD_TIMEOUT.
				// Otherwise the pending load is expected to call onReadyToShow.
				if (System.currentTimeMillis() - timeOut > Constant.AD_TIMEOUT) {
					interstitial.asyncLoadNewBanner();
					smaatoRequestUmeng(mActivity);
					timeOut = System.currentTimeMillis();
					Log.e(tagSmaato,
							"System.currentTimeMillis()-timeOut smaatoEditInterstitial 5秒后重新请"
									+ (System.currentTimeMillis() - timeOut));

				} else {
					Log.e(tagSmaato,
							"999System.currentTimeMillis()-timeOut smaatoEditInterstitial 小于5秒不重新请"
									+ (System.currentTimeMillis() - timeOut));
				}
			}

			initFaceBookEditInterstitial("YOUR_FACEBOOK_EDIT_PLACEMENT_ID");

		}
	}

	/**
	 * Builds the Facebook edit ad once, clears its flag and reloads on each call. Once loaded, it
	 * shows only when the RcPriceFloor and Smaato edit flags are clear and its own flag is still
	 * unset.
	 */
	private void initFaceBookEditInterstitial(String intersititialKey) {
		facebookEditInterstitialShow = false;
		if (facebookEditInterstitialAd == null) {
			facebookEditInterstitialAd = new com.facebook.ads.InterstitialAd(
					mActivity, intersititialKey);
			facebookEditInterstitialAd
					.setAdListener(new com.facebook.ads.InterstitialAdListener() {
						@Override
						public void onError(Ad ad, AdError adError) {
							if (ad == facebookEditInterstitialAd) {
								if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
								}
								Log.e(tagFacebook,
										"999 facebookEditInterstitialAd failed to load: "
												+ adError.getErrorMessage());
							}
						}

						@Override
						public void onAdLoaded(Ad ad) {
							if (ad == facebookEditInterstitialAd) {
								Log.e(tagFacebook,
										"999 facebookEditInterstitialAd loaded.");
								if (!RcPriceFloor.admobInterstitialShow
										&& !smaatoEditInterstitialShow
										&& !facebookEditInterstitialShow) {
									facebookEditInterstitialShow = true;
									facebookEditInterstitialAd.show();
									faceBookImpressionUmeng(mActivity);
									Log.e(tagFacebook,
											"999facebookEditInterstitialAd Show");
								}
							}
						}

						@Override
						public void onAdClicked(Ad ad) {
							Log.e(tagFacebook,
									"999facebookEditInterstitialAd Clicked");
							faceBookClickUmeng(mActivity);
						}

						@Override
						public void onInterstitialDisplayed(Ad ad) {
						}

						@Override
						public void onInterstitialDismissed(Ad ad) {
							facebookEditInterstitialAd.destroy();
						}
					});
		}

		try {
			facebookEditInterstitialAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

		faceBookRequestUmeng(mActivity);
		Log.e(tagFacebook, "facebookEditInterstitialAd Request");
	}

	/**
	 * Chooses the EventUtil group from the current smaatoType and adPosition and records a Smaato
	 * request. For example, smaatoType 2 with adPosition equal to Constant.BACKAD_SHARE_TO_HOME
	 * goes to ShareToHomeFullscreen. A smaatoType of -1, or a position that matches no constant,
	 * records nothing.
	 */
	private void smaatoRequestUmeng(Activity activity) {
		if (activity != null) {
			if (smaatoType == 1) {
				EventUtil.HomeFullscreen.Smaato_request(activity);
			} else if (smaatoType == 2) {
				if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
					EventUtil.EditToHomeFullscreen.Smaato_request(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
					EventUtil.ShareBackFullscreen.Smaato_request(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
					EventUtil.ShareToHomeFullscreen.Smaato_request(activity);
				} else if (adPosition == Constant.BACKAD_PREVIEWBACK) {
					EventUtil.PreviewBackFullscreen.Smaato_request(activity);
				}
			} else if (smaatoType == 3) {
				if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
					EventUtil.EditToShareFullscreen.Smaato_request(activity);
				} else if (adPosition == Constant.SHAREAD_SAVE) {
					EventUtil.ShareSaveFullscreen.Smaato_request(activity);
				} else if (adPosition == Constant.SHAREAD_UNLOCK) {
					EventUtil.UnlockFullscreen.Smaato_request(activity);
				}
			}
		}
	}

	/**
	 * Same mapping as the Smaato request helper, recording a Facebook request. The values are read
	 * when the event fires, so a late callback is filed under whatever moment is current then.
	 */
	private void faceBookRequestUmeng(Activity activity) {
		if (activity != null) {
			if (smaatoType == 1) {
				EventUtil.HomeFullscreen.FB_request(activity);
			} else if (smaatoType == 2) {
				if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
					EventUtil.EditToHomeFullscreen.FB_request(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
					EventUtil.ShareBackFullscreen.FB_request(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
					EventUtil.ShareToHomeFullscreen.FB_request(activity);
				} else if (adPosition == Constant.BACKAD_PREVIEWBACK) {
					EventUtil.PreviewBackFullscreen.FB_request(activity);
				}
			} else if (smaatoType == 3) {
				if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
					EventUtil.EditToShareFullscreen.FB_request(activity);
				} else if (adPosition == Constant.SHAREAD_SAVE) {
					EventUtil.ShareSaveFullscreen.FB_request(activity);
				} else if (adPosition == Constant.SHAREAD_UNLOCK) {
					EventUtil.UnlockFullscreen.FB_request(activity);

				}
			}
		}
	}

	/**
	 * Same mapping, recording an AdMob request under the AdmobNoFloor events.
	 */
	private void adMobRequestUmeng(Activity activity) {
		if (activity != null) {
			if (smaatoType == 1) {
				EventUtil.HomeFullscreen.AdmobNoFloor_request(activity);
			} else if (smaatoType == 2) {
				if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
					EventUtil.EditToHomeFullscreen.AdmobNoFloor_request(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
					EventUtil.ShareBackFullscreen.AdmobNoFloor_request(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
					EventUtil.ShareToHomeFullscreen.AdmobNoFloor_request(activity);
				} else if (adPosition == Constant.BACKAD_PREVIEWBACK) {
					EventUtil.PreviewBackFullscreen.AdmobNoFloor_request(activity);
				}
			} else if (smaatoType == 3) {
				if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
					EventUtil.EditToShareFullscreen.AdmobNoFloor_request(activity);
				} else if (adPosition == Constant.SHAREAD_SAVE) {
					EventUtil.ShareSaveFullscreen.AdmobNoFloor_request(activity);
				} else if (adPosition == Constant.SHAREAD_UNLOCK) {
					EventUtil.UnlockFullscreen.AdmobNoFloor_request(activity);
				}
			}
		}
	}

	/**
	 * Same mapping, recording a Smaato impression. onWillShow calls it before starting the next
	 * load.
	 */
	private void smaatoImpressionUmeng(Activity activity) {
		if (activity != null) {
			if (smaatoType == 1) {
				EventUtil.HomeFullscreen.Smaato_impression(activity);
			} else if (smaatoType == 2) {
				if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
					EventUtil.EditToHomeFullscreen.Smaato_impression(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
					EventUtil.ShareBackFullscreen.Smaato_impression(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
					EventUtil.ShareToHomeFullscreen.Smaato_impression(activity);
				} else if (adPosition == Constant.BACKAD_PREVIEWBACK) {
					EventUtil.PreviewBackFullscreen.Smaato_impression(activity);
				}
			} else if (smaatoType == 3) {
				if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
					EventUtil.EditToShareFullscreen.Smaato_impression(activity);
				} else if (adPosition == Constant.SHAREAD_SAVE) {
					EventUtil.ShareSaveFullscreen.Smaato_impression(activity);
				} else if (adPosition == Constant.SHAREAD_UNLOCK) {
					EventUtil.UnlockFullscreen.Smaato_impression(activity);
				}
			}
		}
	}

	/**
	 * Same mapping, recording a Facebook impression right after a Facebook show() call.
	 */
	private void faceBookImpressionUmeng(Activity activity) {
		if (activity != null) {
			if (smaatoType == 1) {
				EventUtil.HomeFullscreen.FB_impression(activity);
			} else if (smaatoType == 2) {
				if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
					EventUtil.EditToHomeFullscreen.FB_impression(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
					EventUtil.ShareBackFullscreen.FB_impression(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
					EventUtil.ShareToHomeFullscreen.FB_impression(activity);
				} else if (adPosition == Constant.BACKAD_PREVIEWBACK) {
					EventUtil.PreviewBackFullscreen.FB_impression(activity);
				}
			} else if (smaatoType == 3) {
				if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
					EventUtil.EditToShareFullscreen.FB_impression(activity);
				} else if (adPosition == Constant.SHAREAD_SAVE) {
					EventUtil.ShareSaveFullscreen.FB_impression(activity);
				} else if (adPosition == Constant.SHAREAD_UNLOCK) {
					EventUtil.UnlockFullscreen.FB_impression(activity);
				}
			}
		}
	}

	/**
	 * Same mapping, recording an AdMob impression, called from both timers and from the Facebook
	 * back no-fill fallback.
	 */
	private void adMobImpressionUmeng(Activity activity) {
		if (activity != null) {
			if (smaatoType == 1) {
				EventUtil.HomeFullscreen.AdmobNoFloor_impression(activity);
			} else if (smaatoType == 2) {
				if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
					EventUtil.EditToHomeFullscreen.AdmobNoFloor_impression(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
					EventUtil.ShareBackFullscreen.AdmobNoFloor_impression(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
					EventUtil.ShareToHomeFullscreen.AdmobNoFloor_impression(activity);
				} else if (adPosition == Constant.BACKAD_PREVIEWBACK) {
					EventUtil.PreviewBackFullscreen.AdmobNoFloor_impression(activity);
				}
			} else if (smaatoType == 3) {
				if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
					EventUtil.EditToShareFullscreen.AdmobNoFloor_impression(activity);
				} else if (adPosition == Constant.SHAREAD_SAVE) {
					EventUtil.ShareSaveFullscreen.AdmobNoFloor_impression(activity);
				} else if (adPosition == Constant.SHAREAD_UNLOCK) {
					EventUtil.UnlockFullscreen.AdmobNoFloor_impression(activity);
				}
			}
		}
	}

	/**
	 * Same mapping, recording a Smaato click when the landing page is about to open.
	 */
	private void smaatoClickUmeng(Activity activity) {
		if (activity != null) {
			if (smaatoType == 1) {
				EventUtil.HomeFullscreen.Smaato_click(activity);
			} else if (smaatoType == 2) {
				if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
					EventUtil.EditToHomeFullscreen.Smaato_click(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
					EventUtil.ShareBackFullscreen.Smaato_click(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
					EventUtil.ShareToHomeFullscreen.Smaato_click(activity);
				} else if (adPosition == Constant.BACKAD_PREVIEWBACK) {
					EventUtil.PreviewBackFullscreen.Smaato_click(activity);
				}
			} else if (smaatoType == 3) {
				if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
					EventUtil.EditToShareFullscreen.Smaato_click(activity);
				} else if (adPosition == Constant.SHAREAD_SAVE) {
					EventUtil.ShareSaveFullscreen.Smaato_click(activity);
				} else if (adPosition == Constant.SHAREAD_UNLOCK) {
					EventUtil.UnlockFullscreen.Smaato_click(activity);
				}
			}
		}
	}

	/**
	 * Same mapping, recording a Facebook click from any of the three Facebook listeners.
	 */
	private void faceBookClickUmeng(Activity activity) {
		if (activity != null) {
			if (smaatoType == 1) {
				EventUtil.HomeFullscreen.FB_click(activity);
			} else if (smaatoType == 2) {
				if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
					EventUtil.EditToHomeFullscreen.FB_click(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
					EventUtil.ShareBackFullscreen.FB_click(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
					EventUtil.ShareToHomeFullscreen.FB_click(activity);
				} else if (adPosition == Constant.BACKAD_PREVIEWBACK) {
					EventUtil.PreviewBackFullscreen.FB_click(activity);
				}
			} else if (smaatoType == 3) {
				if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
					EventUtil.EditToShareFullscreen.FB_click(activity);
				} else if (adPosition == Constant.SHAREAD_SAVE) {
					EventUtil.ShareSaveFullscreen.FB_click(activity);
				} else if (adPosition == Constant.SHAREAD_UNLOCK) {
					EventUtil.UnlockFullscreen.FB_click(activity);
				}
			}
		}
	}

	/**
	 * Same mapping, recording an AdMob click when the user leaves the app from an AdMob ad.
	 */
	private void adMobClickUmeng(Activity activity) {
		if (activity != null) {
			if (smaatoType == 1) {
				EventUtil.HomeFullscreen.AdmobNoFloor_click(activity);
			} else if (smaatoType == 2) {
				if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
					EventUtil.EditToHomeFullscreen.AdmobNoFloor_click(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
					EventUtil.ShareBackFullscreen.AdmobNoFloor_click(activity);
				} else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
					EventUtil.ShareToHomeFullscreen.AdmobNoFloor_click(activity);
				} else if (adPosition == Constant.BACKAD_PREVIEWBACK) {
					EventUtil.PreviewBackFullscreen.AdmobNoFloor_click(activity);
				}
			} else if (smaatoType == 3) {
				if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
					EventUtil.EditToShareFullscreen.AdmobNoFloor_click(activity);
				} else if (adPosition == Constant.SHAREAD_SAVE) {
					EventUtil.ShareSaveFullscreen.AdmobNoFloor_click(activity);
				} else if (adPosition == Constant.SHAREAD_UNLOCK) {
					EventUtil.UnlockFullscreen.AdmobNoFloor_click(activity);
				}
			}
		}
	}

}
