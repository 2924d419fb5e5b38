package com.welnevik.finance;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the framework's own TabSpec code run (see RealTabHostShadow). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
