/*
 * Keeps five AdMob interstitials, one per price tier from super high down to low, and shows the
 * best one that is ready. The first getInstance call builds a single instance, which creates every
 * tier's ad and sends its first request. All state lives in static fields that the tiers'
 * listeners share. loadAd either shows the highest cached tier at once or, when none is cached,
 * re-requests each idle tier whose last request is older than eight seconds; with autoShow set,
 * the first tier to finish loading shows itself. Each listener reloads its tier after its ad
 * closes, and retries failed loads until the tier's failure counter reaches Constant.MAX_COUNTER.
 */
package com.nordetix.adnew.newAd;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordetix.adnew.Constant;

/**
 * Holds no per-instance state: every field is static, so the singleton and the anonymous listeners
 * created in the init methods read and write the same values.
 */
public class RcPriceFloor {

	/**
	 * Ad object for the super high tier, created once by initAdmobSuperHighInterstitial and reused
	 * for every later request and show.
	 */
	private static InterstitialAd admobSuperHighInterstitialAd;
	/**
	 * Wall-clock time in milliseconds of this tier's latest request, which loadAd reads to space
	 * out repeat requests.
	 */
	private static long admobSuperHighInterstitialLastTime;
	/**
	 * Consecutive load failures for this tier: zeroed by onAdLoaded and by resetCounter, and
	 * compared with Constant.MAX_COUNTER before each retry.
	 */
	private static int admobSuperHighInterstitialCounter;

	/**
	 * The next four groups repeat the super high pattern (ad object, last request time, failure
	 * counter), one group per lower tier.
	 */
	private static InterstitialAd admobVeryHighInterstitialAd;
	private static long admobVeryHighInterstitialLastTime;
	private static int admobVeryHighInterstitialCounter;

	private static InterstitialAd admobHighInterstitialAd;
	private static long admobHighInterstitialLastTime;
	private static int admobHighInterstitialCounter;

	private static InterstitialAd admobMidInterstitialAd;
	private static long admobMidInterstitialLastTime;
	private static int admobMidInterstitialCounter;

	private static InterstitialAd admobLowInterstitialAd;
	private static long admobLowInterstitialLastTime;
	private static int admobLowInterstitialCounter;

	/**
	 * Set by loadAd or setAutoShow; while it is true, the first tier whose onAdLoaded fires shows
	 * its ad and clears it, so each arming leads to at most one automatic show.
	 */
	private static boolean admobInterstitialAutoShow;
	/**
	 * Cleared at the start of loadAd and set whenever any tier's ad is shown; onAdLoaded skips
	 * auto-show while it is true, so an ad shown straight from cache is not followed by a second
	 * one.
	 */
	public static boolean admobInterstitialShow;

	private static String tagRcPriceFloor = "Ad_RC_PRICE_FLOOR";

	/**
	 * Latest activity passed to getInstance. Within this class it is read only when the ad objects
	 * are created, to get the application context, so replacing it later does not affect existing
	 * ads.
	 */
	public static Activity mActivity;

	private static RcPriceFloor instance = null;

	/**
	 * The first call creates the instance, which builds all five tiers and starts loading them;
	 * every later call only replaces the stored activity and returns the same instance.
	 */
	public static RcPriceFloor getInstance(Activity activity) {
		if (instance == null) {
			instance = new RcPriceFloor(activity);
		} else {
			mActivity = activity;
		}
		return instance;
	}

	/**
	 * The activity must be stored before init runs, because each init method reads mActivity to
	 * get the application context.
	 */
	private RcPriceFloor(Activity activity) {
		mActivity = activity;
		init();
	}

	/**
	 * The order only decides which tier's first request goes out first; each init method does
	 * nothing if its tier's ad object already exists.
	 */
	private void init() {
		initAdmobSuperHighInterstitial("YOUR_SUPER_HIGH_AD_UNIT_ID");
		initAdmobVeryHighInterstitial("YOUR_VERY_HIGH_AD_UNIT_ID");
		initAdmobHighInterstitial("YOUR_HIGH_AD_UNIT_ID");
		initAdmobMidInterstitial("YOUR_MID_AD_UNIT_ID");
		initAdmobLowInterstitial("YOUR_LOW_AD_UNIT_ID");
	}

	/**
	 * Arms auto-show without clearing admobInterstitialShow, so it only takes effect if no ad has
	 * been shown since the last loadAd call.
	 */
	@Deprecated
	public void setAutoShow() {
		admobInterstitialAutoShow = true;
	}

	/**
	 * Returns true if any tier holds a ready ad. It dereferences all five ad objects, so call it
	 * only after getInstance has built them.
	 */
	@Deprecated
	public boolean isLoaded() {
		return admobSuperHighInterstitialAd.isLoaded()
				|| admobVeryHighInterstitialAd.isLoaded()
				|| admobHighInterstitialAd.isLoaded()
				|| admobMidInterstitialAd.isLoaded()
				|| admobLowInterstitialAd.isLoaded();
	}

	/**
	 * Main entry point for each chance to show an ad. With a cached ad it shows the
	 * highest-priority tier at once and sends no requests. Otherwise it requests fresh ads for the
	 * eligible tiers and, if autoShow is true, lets whichever tier loads first show itself.
	 */
	public void loadAd(boolean autoShow) {
		admobInterstitialAutoShow = autoShow;
		admobInterstitialShow = false;
		// Zeroing the counters gives every tier a fresh retry budget for this call, including
		// tiers that stopped retrying after earlier failures.
		resetCounter();
/**
 * if have ad is cache show it 
 */
		if (admobSuperHighInterstitialAd != null
				&& admobSuperHighInterstitialAd.isLoaded()) {
			// The first ready tier in this else-if chain is shown, checked from super high down to
			// low; any lower tiers that are also cached stay cached for later calls.
			Log.e(tagRcPriceFloor, "2016Super High interstitial is cache show!");
			// The flag is set before show() so that a tier finishing its load later cannot
			// auto-show a second ad.
			admobInterstitialShow = true;
			admobSuperHighInterstitialAd.show();
		}else if(admobVeryHighInterstitialAd != null
				&& admobVeryHighInterstitialAd.isLoaded()){
			Log.e(tagRcPriceFloor, "2016Very High interstitial is cache show!");
			admobInterstitialShow = true;
			admobVeryHighInterstitialAd.show();
		}
		 else if (admobHighInterstitialAd != null
				&& admobHighInterstitialAd.isLoaded()) {
			Log.e(tagRcPriceFloor, "2016High interstitial is cache show!");
			admobInterstitialShow = true;
			admobHighInterstitialAd.show();
		} else if (admobMidInterstitialAd != null
				&& admobMidInterstitialAd.isLoaded()) {
			Log.e(tagRcPriceFloor, "2016Mid interstitial is cache show!");
			admobInterstitialShow = true;
			admobMidInterstitialAd.show();
		} else if (admobLowInterstitialAd != null
				&& admobLowInterstitialAd.isLoaded()) {
			Log.e(tagRcPriceFloor, "2016Low interstitial is cache show!");
			admobInterstitialShow = true;
			admobLowInterstitialAd.show();
		} else {
			/**
			 * If there is no cache ad order according priority from high to low request a new ad Request now
			 */
			if (System.currentTimeMillis() - admobSuperHighInterstitialLastTime > 8000
					&& !admobSuperHighInterstitialAd.isLoading()
					&& !admobSuperHighInterstitialAd.isLoaded()) {
				// Reached only when more than 8000 ms have passed since this tier's last request
				// and the tier is neither loading nor loaded. For example, a last request at 10000
				// and a call at 17000 give 7000, so the tier is skipped; a call at 18001 sends the
				// request. The five tiers are checked independently, so several requests can go
				// out at once.
				AdRequest adRequest = new AdRequest.Builder().build();
				Log.e(tagRcPriceFloor, "Request a new super high Interstitial by timeout");
				admobSuperHighInterstitialAd.loadAd(adRequest);
				// Recording the time here is what keeps repeated loadAd calls from re-requesting
				// this tier more than once per eight seconds.
				admobSuperHighInterstitialLastTime = System.currentTimeMillis();
			}
		
			
			if (System.currentTimeMillis() - admobVeryHighInterstitialLastTime > 8000
					&& !admobVeryHighInterstitialAd.isLoading()
					&& !admobVeryHighInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				Log.e(tagRcPriceFloor, "Request a new very high Interstitial by timeout");
				admobVeryHighInterstitialAd.loadAd(adRequest);
				admobVeryHighInterstitialLastTime = System.currentTimeMillis();
			}
			
			if (System.currentTimeMillis() - admobHighInterstitialLastTime > 8000
					&& !admobHighInterstitialAd.isLoading()
					&& !admobHighInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				Log.e(tagRcPriceFloor, "Request a new high Interstitial by timeout");
				admobHighInterstitialAd.loadAd(adRequest);
				admobHighInterstitialLastTime = System.currentTimeMillis();
			}

			if (System.currentTimeMillis() - admobMidInterstitialLastTime > 8000
					&& !admobMidInterstitialAd.isLoading()
					&& !admobMidInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				Log.e(tagRcPriceFloor, "Request a new mid Interstitial by timeout");
				// The mid tier gets the same timed request; the tiers are not staggered against
				// each other.
				admobMidInterstitialAd.loadAd(adRequest);
				admobMidInterstitialLastTime = System.currentTimeMillis();
			}

			if (System.currentTimeMillis() - admobLowInterstitialLastTime > 8000
					&& !admobLowInterstitialAd.isLoading()
					&& !admobLowInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				Log.e(tagRcPriceFloor, "Request a low high Interstitial by timeout");
				admobLowInterstitialAd.loadAd(adRequest);
				admobLowInterstitialLastTime = System.currentTimeMillis();
			}
		}

	}

	@Deprecated
	public void show() {
		if (admobSuperHighInterstitialAd != null
				&& admobSuperHighInterstitialAd.isLoaded()) {
			admobInterstitialShow = true;
			admobSuperHighInterstitialAd.show();
		}else if(admobVeryHighInterstitialAd != null
				&& admobVeryHighInterstitialAd.isLoaded()){
			admobInterstitialShow = true;
			admobVeryHighInterstitialAd.show();
		}
		else if (admobHighInterstitialAd != null
				&& admobHighInterstitialAd.isLoaded()) {
			admobInterstitialShow = true;
			admobHighInterstitialAd.show();
		} else if (admobMidInterstitialAd != null
				&& admobMidInterstitialAd.isLoaded()) {
			admobInterstitialShow = true;
			admobMidInterstitialAd.show();
		} else if (admobLowInterstitialAd != null
				&& admobLowInterstitialAd.isLoaded()) {
			admobInterstitialShow = true;
			admobLowInterstitialAd.show();
		}
	}

	/**
	 * Creates the tier's ad with the application context, so the ad is tied to the application
	 * rather than to the current activity. It then sends the first request and attaches the
	 * listener that drives reloads, retries and auto-show. Because of the null check, this happens
	 * only once for the life of the static field.
	 */
	private void initAdmobSuperHighInterstitial(String intersititialKey) {
		if (admobSuperHighInterstitialAd == null) {
			admobSuperHighInterstitialAd = new InterstitialAd(mActivity.getApplicationContext());
			admobSuperHighInterstitialAd.setAdUnitId(intersititialKey);
			if (!admobSuperHighInterstitialAd.isLoading()
					&& !admobSuperHighInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				admobSuperHighInterstitialAd.loadAd(adRequest);
				admobSuperHighInterstitialLastTime = System
						.currentTimeMillis();
			}
			// The listener is the only place this tier reacts to load results, so auto-show and
			// retries depend entirely on these callbacks.
			admobSuperHighInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// A shown interstitial cannot be shown again, so a new request replaces it for
					// the next loadAd. The timestamp update also makes loadAd wait eight seconds
					// before asking this tier again.
					if (!admobSuperHighInterstitialAd.isLoading()
							&& !admobSuperHighInterstitialAd.isLoaded()) {
						AdRequest adRequest = new AdRequest.Builder().build();
						Log.e(tagRcPriceFloor, "Request a new Super high Interstitial by adopen");
						admobSuperHighInterstitialAd.loadAd(adRequest);
						admobSuperHighInterstitialLastTime = System
								.currentTimeMillis();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e(tagRcPriceFloor, "Super High interstitial is FailedToLoad!" + errorCode);
					// The counter is raised before the check, so with a limit of N, failures 1
					// through N-1 each trigger a retry and the Nth failure ends the run until
					// loadAd or a successful load resets it.
					admobSuperHighInterstitialCounter++;
					if (!admobSuperHighInterstitialAd.isLoading()
							&& !admobSuperHighInterstitialAd.isLoaded() && admobSuperHighInterstitialCounter < Constant.MAX_COUNTER) {
						AdRequest adRequest = new AdRequest.Builder().build();
						Log.e(tagRcPriceFloor, "Request a new Super high Interstitial by failed");
						admobSuperHighInterstitialAd.loadAd(adRequest);
						admobSuperHighInterstitialLastTime = System
								.currentTimeMillis();
					}
				}

				@Override
				public void onAdLeftApplication() {
					Log.e(tagRcPriceFloor, "Super High interstitial click");
				}

				@Override
				public void onAdOpened() {
					Log.e(tagRcPriceFloor, "Super High interstitial is ready to show!");
				}

				@Override
				public void onAdLoaded() {
					// Clearing the counter on success means a later failure starts a new full run
					// of retries.
					admobSuperHighInterstitialCounter = 0;
					Log.e(tagRcPriceFloor, "Super High interstitial is ready!");
					// Fires only for the first tier to finish loading after auto-show was armed
					// while nothing had been shown. That tier may rank lower than one still
					// loading, because tiers race rather than wait for each other.
					if (admobInterstitialAutoShow && !admobInterstitialShow) {
						admobInterstitialAutoShow = false;
						admobInterstitialShow = true;
						Log.e(tagRcPriceFloor, "2016Super High interstitial is auto show!");
						admobSuperHighInterstitialAd.show();
					}
				}

			});

		}
	}
	
	/**
	 * Same setup and listener behavior as the super high tier, applied to the very high ad unit
	 * and its own time and counter fields.
	 */
	private void initAdmobVeryHighInterstitial(String intersititialKey) {
		if (admobVeryHighInterstitialAd == null) {
			admobVeryHighInterstitialAd = new InterstitialAd(mActivity.getApplicationContext());
			admobVeryHighInterstitialAd.setAdUnitId(intersititialKey);
			if (!admobVeryHighInterstitialAd.isLoading()
					&& !admobVeryHighInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				admobVeryHighInterstitialAd.loadAd(adRequest);
				admobVeryHighInterstitialLastTime = System
						.currentTimeMillis();
			}
			admobVeryHighInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					if (!admobVeryHighInterstitialAd.isLoading()
							&& !admobVeryHighInterstitialAd.isLoaded()) {
						AdRequest adRequest = new AdRequest.Builder().build();
						Log.e(tagRcPriceFloor, "Request a new Very high Interstitial by adopen");
						admobVeryHighInterstitialAd.loadAd(adRequest);
						admobVeryHighInterstitialLastTime = System
								.currentTimeMillis();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e(tagRcPriceFloor, "Very High interstitial is FailedToLoad!" + errorCode);
					// Same retry limit as the super high tier, counted separately for this tier.
					admobVeryHighInterstitialCounter++;
					if (!admobVeryHighInterstitialAd.isLoading()
							&& !admobVeryHighInterstitialAd.isLoaded() && admobVeryHighInterstitialCounter < Constant.MAX_COUNTER) {
						AdRequest adRequest = new AdRequest.Builder().build();
						Log.e(tagRcPriceFloor, "Request a new Very high Interstitial by failed");
						admobVeryHighInterstitialAd.loadAd(adRequest);
						admobVeryHighInterstitialLastTime = System
								.currentTimeMillis();
					}
				}

				@Override
				public void onAdLeftApplication() {
					Log.e(tagRcPriceFloor, "Very High interstitial click");
				}

				@Override
				public void onAdOpened() {
					Log.e(tagRcPriceFloor, "Very High interstitial is ready to show!");
				}

				@Override
				public void onAdLoaded() {
					admobVeryHighInterstitialCounter = 0;
					Log.e(tagRcPriceFloor, "Very High interstitial is ready!");
					// Shares both static flags with the other tiers, so a show here stops every
					// other tier from auto-showing until auto-show is armed again.
					if (admobInterstitialAutoShow && !admobInterstitialShow) {
						admobInterstitialAutoShow = false;
						admobInterstitialShow = true;
						Log.e(tagRcPriceFloor, "2016Very High interstitial is auto show!");
						admobVeryHighInterstitialAd.show();
					}
				}

			});

		}
	}

	/**
	 * Same setup and listener behavior as the higher tiers, for the high ad unit.
	 */
	private void initAdmobHighInterstitial(String intersititialKey) {
		if (admobHighInterstitialAd == null) {
			admobHighInterstitialAd = new InterstitialAd(mActivity.getApplicationContext());
			admobHighInterstitialAd.setAdUnitId(intersititialKey);
			if (!admobHighInterstitialAd.isLoading()
					&& !admobHighInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				admobHighInterstitialAd.loadAd(adRequest);
				admobHighInterstitialLastTime = System.currentTimeMillis();
			}
			admobHighInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					if (!admobHighInterstitialAd.isLoading()
							&& !admobHighInterstitialAd.isLoaded()) {
						AdRequest adRequest = new AdRequest.Builder().build();
						Log.e(tagRcPriceFloor, "Request a new high Interstitial by adopen");
						admobHighInterstitialAd.loadAd(adRequest);
						admobHighInterstitialLastTime = System.currentTimeMillis();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e(tagRcPriceFloor, "High interstitial is FailedToLoad!" + errorCode);
					// Each tier counts its own failures, so this tier can keep retrying after a
					// higher tier has hit its limit.
					admobHighInterstitialCounter++;
					if (!admobHighInterstitialAd.isLoading()
							&& !admobHighInterstitialAd.isLoaded() && admobHighInterstitialCounter < Constant.MAX_COUNTER) {
						AdRequest adRequest = new AdRequest.Builder().build();
						Log.e(tagRcPriceFloor, "Request a new high Interstitial by failed");
						admobHighInterstitialAd.loadAd(adRequest);
						admobHighInterstitialLastTime = System.currentTimeMillis();
					}
				}

				@Override
				public void onAdLeftApplication() {
					Log.e(tagRcPriceFloor, "High interstitial click");
				}

				@Override
				public void onAdOpened() {
					Log.e(tagRcPriceFloor, "High interstitial is ready to show!");
				}

				@Override
				public void onAdLoaded() {
					admobHighInterstitialCounter = 0;
					Log.e(tagRcPriceFloor, "High interstitial is ready!");
					if (admobInterstitialAutoShow && !admobInterstitialShow) {
						admobInterstitialAutoShow = false;
						admobInterstitialShow = true;
						Log.e(tagRcPriceFloor, "2016High interstitial is auto show!");
						admobHighInterstitialAd.show();
					}
				}

			});

		}
	}

	/**
	 * Same setup and listener pattern as the higher tiers, for the mid ad unit.
	 */
	private void initAdmobMidInterstitial(String intersititialKey) {
		if (admobMidInterstitialAd == null) {
			admobMidInterstitialAd = new InterstitialAd(mActivity.getApplicationContext());
			admobMidInterstitialAd.setAdUnitId(intersititialKey);
			if (!admobMidInterstitialAd.isLoading()
					&& !admobMidInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				admobMidInterstitialAd.loadAd(adRequest);
				admobMidInterstitialLastTime = System.currentTimeMillis();
			}
			admobMidInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					if (!admobMidInterstitialAd.isLoading()
							&& !admobMidInterstitialAd.isLoaded()) {
						AdRequest adRequest = new AdRequest.Builder().build();
						Log.e(tagRcPriceFloor, "Request a new mid Interstitial by adopen");
						admobMidInterstitialAd.loadAd(adRequest);
						admobMidInterstitialLastTime = System.currentTimeMillis();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e(tagRcPriceFloor, "Mid interstitial is FailedToLoad!" + errorCode);
					admobMidInterstitialCounter++;
					// The counter limit is tested before the load state here; because every part
					// of the condition must hold, the outcome is the same as with the other tiers'
					// ordering.
					if (admobMidInterstitialCounter < Constant.MAX_COUNTER
							&& !admobMidInterstitialAd.isLoading() && !admobMidInterstitialAd.isLoaded()) {
						AdRequest adRequest = new AdRequest.Builder().build();
						Log.e(tagRcPriceFloor, "Request a new mid Interstitial by failed");
						admobMidInterstitialAd.loadAd(adRequest);
					}
				}

				@Override
				public void onAdLeftApplication() {
					Log.e(tagRcPriceFloor, "Mid interstitial click");
				}

				@Override
				public void onAdOpened() {
					Log.e(tagRcPriceFloor, "Mid interstitial is ready to show!");
				}

				@Override
				public void onAdLoaded() {
					admobMidInterstitialCounter = 0;
					Log.e(tagRcPriceFloor, "Mid interstitial is ready!");
					if (admobInterstitialAutoShow && !admobInterstitialShow) {
						admobInterstitialAutoShow = false;
						admobInterstitialShow = true;
						Log.e(tagRcPriceFloor, "2016Mid interstitial is auto show!");
						admobMidInterstitialAd.show();
					}
				}

			});

		}
	}

	/**
	 * Same setup and listener pattern as the higher tiers, for the low ad unit, the last fallback
	 * in the show order.
	 */
	private void initAdmobLowInterstitial(String intersititialKey) {
		if (admobLowInterstitialAd == null) {
			admobLowInterstitialAd = new InterstitialAd(mActivity.getApplicationContext());
			admobLowInterstitialAd.setAdUnitId(intersititialKey);
			if (!admobLowInterstitialAd.isLoading()
					&& !admobLowInterstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				admobLowInterstitialAd.loadAd(adRequest);
				admobLowInterstitialLastTime = System.currentTimeMillis();
			}
			admobLowInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					if (!admobLowInterstitialAd.isLoading()
							&& !admobLowInterstitialAd.isLoaded()) {
						AdRequest adRequest = new AdRequest.Builder().build();
						Log.e(tagRcPriceFloor, "Request a new low Interstitial by adopen");
						admobLowInterstitialAd.loadAd(adRequest);
						admobLowInterstitialLastTime = System.currentTimeMillis();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e(tagRcPriceFloor, "Low interstitial is FailedToLoad!" + errorCode);
					admobLowInterstitialCounter++;
					// A retry is sent only while this tier's consecutive failures stay below
					// Constant.MAX_COUNTER and no request is already in progress or finished.
					if (admobLowInterstitialCounter < Constant.MAX_COUNTER
							&& !admobLowInterstitialAd.isLoading() && !admobLowInterstitialAd.isLoaded()) {
						AdRequest adRequest = new AdRequest.Builder().build();
						Log.e(tagRcPriceFloor, "Request a new Low Interstitial by failed");
						admobLowInterstitialAd.loadAd(adRequest);
						admobLowInterstitialLastTime = System.currentTimeMillis();
					}
				}

				@Override
				public void onAdLeftApplication() {
					Log.e(tagRcPriceFloor, "Low interstitial click");
				}

				@Override
				public void onAdOpened() {
					Log.e(tagRcPriceFloor, "Low interstitial is ready to show!");
				}

				@Override
				public void onAdLoaded() {
					admobLowInterstitialCounter = 0;
					Log.e(tagRcPriceFloor, "Low interstitial is ready!");
					// As the lowest tier it still auto-shows if it is the first to load, even when
					// higher tiers are still loading.
					if (admobInterstitialAutoShow && !admobInterstitialShow) {
						admobInterstitialAutoShow = false;
						admobInterstitialShow = true;
						Log.e(tagRcPriceFloor, "2016Low interstitial is auto show!");
						admobLowInterstitialAd.show();
					}
				}

			});

		}
	}

	/**
	 * reset the failed-load retry counters
	 */
	private void resetCounter() {
		// Called only from loadAd. Outside that, each tier zeroes only its own counter, in its
		// onAdLoaded.
		admobSuperHighInterstitialCounter = 0;
		admobVeryHighInterstitialCounter = 0;
		admobHighInterstitialCounter = 0;
		admobMidInterstitialCounter = 0;
		admobLowInterstitialCounter = 0;
	}
}
