package com.jalrotra.ad.fullscreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalrotra.Jalrotra;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.net.SimpleFileDownloadObserver;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.utils.BitmapUtil;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.PackageUtil;
import com.jalrotra.internal.utils.URLHelper;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 전면 광고
 */
public class JalrotraFullscreenAd {
    private static final String TAG = "JalrotraAd";

    String _appId;

    /**
     * The ad counts as loaded only when both the image and the redirect URL are set. Closing the
     * view clears both, so the next loadAd() fetches a new ad.
     */
    private Bitmap _adImage;
    private String _url;

    private Activity _activity;
    private JalrotraFullscreenAdView _adView;
    private JalrotraFullscreenAdListener _listener;

    public JalrotraFullscreenAd() {
        _adImage = null;
        _url = null;

        _adView = null;
    }

    /**
     * Call this before show(). It builds the dialog view once for this activity.
     */
    public void init(Activity activity, String appId) {
        _activity = activity;
        _appId = appId;

        _adView = new JalrotraFullscreenAdView();
        _adView.init(_activity, new JalrotraFullscreenAdViewListener() {
            @Override
            public void onViewClosed() {
                // Clearing both makes isLoaded() false, so the next loadAd() requests a new ad.
                _adImage = null;
                _url = null;

                if (_listener != null) {
                    _listener.onAdClosed();
                }
            }

            @Override
            public void onViewClicked() {
                URLHelper.openURL(_url);
            }
        });
    }

    /**
     * 광고를 미리 로드
     */
    public void loadAd() {
        // No request is sent while a complete ad is held. A half-filled pair, such as a URL whose
        // image is still downloading, sends another request.
        if (_adImage == null || _url == null) {
            postLoadAdRequest();
        }
    }

    /**
     * 광고가 로드되었는지
     */
    public boolean isLoaded() {
        return (_adImage != null && _url != null);
    }

    /**
     * 리스너 등록
     */
    public void setAdListener(JalrotraFullscreenAdListener listener) {
        _listener = listener;
    }

    /**
     * 광고 표시
     */
    public void show() {
        // Precondition: isLoaded() is true, because the view reads the bitmap's width and height.
        _adView.show(_adImage);
    }

    /**
     * 광고 로딩 요청
     */
    private void postLoadAdRequest() {
        try {
            SimpleHttpObserver observer = new SimpleHttpObserver() {
                @Override
                public void onAsyncHttpComplete(boolean success, byte[] res) {
                    // A failed request is dropped without retry. The ad stays unloaded until
                    // loadAd() is called again.
                    if (success == false) {
                        return;
                    }

                    handleLoadAdHttpResult(res);
                }
            };

            LogUtil.d(TAG, "request: " + getLoadAdJSON());
            JalrotraRequestController.getInstance().postRequest(getLoadAdJSON(), observer);

        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    private String getLoadAdJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The installed package names are sent with the request as the "apps" array.
            List<String> apps = PackageUtil.getInstalledPackageNames(_activity);

            // If any put throws, the partly filled object is still sent.
            jsonObject.put("f", "load_ad");
            jsonObject.put("app_id", _appId);
            jsonObject.put("ad_id", Jalrotra.getAdid());
            jsonObject.put("apps", new JSONArray(apps));
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void handleLoadAdHttpResult(byte[] res) {
        try {
            String jsonString = new String(res, "UTF-8");

            LogUtil.i(TAG, "response: " + jsonString);
            JSONObject jsonObj = new JSONObject(jsonString);

            // A missing error_code reads as -1, so only an explicit 0 counts as success.
            int errorCode = jsonObj.optInt("error_code", -1);
            if (errorCode != 0) {
                return;
            }
            JSONObject adsObj = jsonObj.optJSONObject("ads");

            if (adsObj.has("src_url") == false ||
                    adsObj.has("redirect_url") == false) {
                return;
            }

            // The URL is stored before the image is resolved. isLoaded() stays false until the
            // bitmap is set.
            _url = adsObj.getString("redirect_url");
            String src_url = adsObj.getString("src_url");

            // Example: for ".../img/banner.png", fileName is "banner.png" and name is "banner". A
            // URL without '.' makes substring throw, which ends up in the catch below.
            int last_idx = src_url.lastIndexOf("/");
            int ext_idx = src_url.lastIndexOf(".");

            String fileName = src_url.substring(last_idx+1, src_url.length());
            String name = src_url.substring(last_idx+1, ext_idx);

            // 캐시에 이미지가 없으면 서버에서 다운로드
            String relativePath = "jalrotra/" + fileName;
            // The image is looked up under <cacheDir>/jalrotra/<fileName>. A null result leads to
            // a download.
            _adImage = BitmapUtil.getBitmapFromFile(new File(_activity.getCacheDir(), relativePath));

            if (_adImage == null) {
                SimpleFileDownloadObserver observer = new SimpleFileDownloadObserver() {
                    @Override
                    public void onAsyncFileDownloadComplete(boolean success, byte[] data) {
                        if (success == false) {
                            LogUtil.e(TAG, "ad load failed");
                            return;
                        }
                        saveFeaturedImgData(data);
                    }
                };

                JalrotraRequestController.getInstance().download(src_url, name, observer);
            }
        } catch (Throwable tr) {
            LogUtil.w(TAG, "parse ad info from server failed", tr);
        }
    }

    private void saveFeaturedImgData(byte[] data) {
        // If decoding fails, the result is null and the ad stays unloaded.
        _adImage = BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
