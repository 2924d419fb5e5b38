package com.welnevik.finance;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost code run instead of Robolectric's old tab host shadow, which keeps the indicators out of the tab bar. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
