package app.banner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the IM banner SDK's banner view (InMobi's banner SDK; no ad service here): an
 * empty view. loadBanner never fills it; the listener set at that moment hears each failure
 * callback with IMBannerError.NO_FILL on the main thread.
 * Test hooks: getAppId() and getRequestCount() (how many times loadBanner was called).
 */
public class IMBannerView extends FrameLayout {

    private String appId;
    private IMBannerListener listener;
    private int requestCount;

    public IMBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setIMBannerListener(IMBannerListener listener) {
        this.listener = listener;
    }

    public void loadBanner() {
        requestCount++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerFailed(IMBannerView.this, IMBannerError.NO_FILL);
                    listener.onBannerError(IMBannerView.this, IMBannerError.NO_FILL);
                    listener.onAdFailed(IMBannerView.this, IMBannerError.NO_FILL);
                }
            }
        });
    }

    public int getRequestCount() {
        return requestCount;
    }
}
