/*
 * Takes all share callback handling from WBShareCallBackActivity and adds nothing of its own.
 */
package com.welnevik.finance.wbapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
