package com.jalrotra.ad.interstitial;

import android.app.Activity;

import com.jalrotra.Jalrotra;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.ResUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Decides which provider shows an interstitial, trying them in the order of _sequence.
 */
public class JalrotraInterstitial {

	private static String TAG = "JalrotraInterstitial";
	private Activity _activity;
	/**
	 * Provider names in priority order, replaced from the server after each show. Volatile so the
	 * UI-thread loops see the latest array.
	 */
	private volatile String[] _sequence = {"admob"};

	private HashMap<String, IInterstitial> _Ads = null;
	private String _appId;
	private String _packageName;

	public static JalrotraInterstitial getInstance()	{ return JalrotraInterstitialHolder.INSTANCE; }
	private static class JalrotraInterstitialHolder
	{
		public static final JalrotraInterstitial INSTANCE = new JalrotraInterstitial();
	}

	public void init(Activity act, String packageName, String app_id){
		// Repeated init with the same activity is ignored. A new activity rebuilds the provider
		// map and drops earlier providers.
		if (_activity == act) {
			return;
		}
		_activity = act;
		_packageName = packageName;
		_appId = app_id;
		_Ads = new HashMap<String, IInterstitial>();

		try {
			// The Admob provider is registered only when its SDK class is present. Any failure of
			// this check leaves it out.
			if (ResUtil.isClass("com.google.android.gms.ads.interstitial.InterstitialAd")) {
				IInterstitial admobIns = new AdmobInterstitial();
				_Ads.put(admobIns.name(), admobIns);
			}
		} catch (Throwable e) {
		}
		IInterstitial jalrotraIns = new JalrotraInterstitialAd();
		_Ads.put(jalrotraIns.name(), jalrotraIns);

	}

	/**
	 * Precondition: init() has run. Unknown ad types are ignored. The provider's init starts its
	 * first load on the UI thread.
	 */
	public void addAd(String ad_type, String ad_unit_id) {
		final IInterstitial ad = _Ads.get(ad_type);
		if (ad == null) {
			return;
		}
		
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				ad.init( _activity, ad_unit_id );
			}
		});
	}

	public void showAd() {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {
					// The first ready provider in sequence order is shown. Each not-ready provider
					// passed over is asked to load, so a later call may find it ready.
					for( String ad_type : _sequence ) {
						IInterstitial ad = _Ads.get(ad_type);
						if (ad != null) {
							if( ad.isready() ) {
								ad.show();
								LogUtil.d(TAG, "show interstitial " + ad_type);
								// Each show is reported, then the sequence is refreshed from the
								// server.
								postShowAdRequest(ad.name());
								postSequenceCheckRequest();
								break;
							} else {
								ad.loadAd();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void loadAd() {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					for( String ad_type : _sequence ) {
						IInterstitial ad = _Ads.get(ad_type);
						if (ad != null) {
							if( !ad.isready() ) {
								ad.loadAd();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The whole array is replaced, never edited, so a loop already iterating keeps the old array.
	 */
	public synchronized void  setSequence(String[] seq) {
		_sequence = seq;
	}

	public synchronized String[] getSequence() {
		return _sequence;
	}

	private void postShowAdRequest(String ad_type) {
		try {
			// No observer is passed, so the response is not read.
			JalrotraRequestController.getInstance().postRequest(getShowAdJSON(ad_type), null);

		} catch (Throwable tr) {
			tr.printStackTrace();
		}
	}

	private String getShowAdJSON(String ad_type) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("f", "show");
			jsonObject.put("app_id", _appId);
			jsonObject.put("ad_type", ad_type);
			jsonObject.put("ad_id", Jalrotra.getAdid());
			jsonObject.put("package", _packageName);
			jsonObject.put("jalrotra_version", Jalrotra.getJalrotraVerison());
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
		return jsonObject.toString();
	}

	private void postSequenceCheckRequest() {
		try {
			SimpleHttpObserver observer = new SimpleHttpObserver() {
				@Override
				public void onAsyncHttpComplete(boolean success, byte[] res) {
					if (success == false) {
						return;
					}

					handleSequenceCheckHttpResult(res);
				}
			};

			JalrotraRequestController.getInstance().postRequest(getSequenceCheckJSON(), observer);

		} catch (Throwable tr) {
			tr.printStackTrace();
		}
	}

	private String getSequenceCheckJSON() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("f", "sequence");
			jsonObject.put("app_id", _appId);
			jsonObject.put("ad_id", Jalrotra.getAdid());
			jsonObject.put("package", _packageName);
			jsonObject.put("jalrotra_version", Jalrotra.getJalrotraVerison());
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
		return jsonObject.toString();
	}

	private void handleSequenceCheckHttpResult(byte[] res) {
		try {
			String jsonString = new String(res, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonString);
			// A missing "sequence" array throws here and the current sequence is kept. An empty
			// array leaves nothing to show.
			JSONArray sequenceArray = jsonObj.optJSONArray("sequence");
			String[] sequence = new String[sequenceArray.length()];
			for (int i = 0; i < sequenceArray.length(); ++i) {
				sequence[i] = sequenceArray.getString(i);
			}
			setSequence(sequence);
		} catch (Throwable tr) {
			// ignore
		}
	}

	public void onDestroy() {
	}
}
