// Stand-in for the AdMob banner: the ad service is not rebuilt. loadAd fetches nothing and only
// shows a placeholder word where the banner would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This class extends TextView, whereas the AdMob AdView is a ViewGroup that holds the loaded ad's
 * views, so the text set by loadAd can be read.
 */
public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("AdMob banner (stand-in)");
	}
}
