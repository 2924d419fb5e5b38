// Stand-in for bigkoo ConvenientBanner com.bigkoo.convenientbanner.listener.OnItemClickListener: a tapped banner page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
