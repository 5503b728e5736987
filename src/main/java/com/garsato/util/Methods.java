package com.garsato.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Adds a new AdView, built with the stored Context, as a child of a given layout.
 */
public class Methods {

    private Context context;

    public Methods(Context context) {
        this.context = context;
    }

    public void showBannerAd(LinearLayout linearLayout) {
        linearLayout.addView(new AdView(context));
    }
}
