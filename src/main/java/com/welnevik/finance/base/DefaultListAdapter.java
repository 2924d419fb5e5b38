/*
 * ListView adapter base that shows no loading dialog. It lets BaseListAdapter create the dialog,
 * then dismisses and nulls it at once, so every later null check in BaseListAdapter skips
 * dismissal.
 */
package com.welnevik.finance.base;

import android.content.Context;
import android.widget.ListView;

public abstract class DefaultListAdapter<T> extends BaseListAdapter<T>
{
    public DefaultListAdapter(Context context, ViewHolderFactory<T> holderFactory, ListView listView)
    {
        super(context, holderFactory, listView);
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog=null;
    }

    /**
     * 可选择是否需要开启进度框
     *
     * @param context
     * @param holderFactory
     * @param listView
     * @param isNeedProgress 是否开启进度框，true=>开启
     */
    public DefaultListAdapter(Context context, ViewHolderFactory<T> holderFactory, ListView listView, Boolean isNeedProgress) {
        super(context, holderFactory, listView, isNeedProgress);
        if (loadingDialog != null) loadingDialog.dismiss();
        // With isNeedProgress true, the dialog still appears briefly before this dismissal.
        loadingDialog=null;
    }

}
