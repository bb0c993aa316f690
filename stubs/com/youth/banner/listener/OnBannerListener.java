// A small replacement for the youth Banner's OnBannerListener: reports a tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
