/*
 * Base fragment that connects each page to the shared Volley queue, page statistics and leak
 * watching, and offers title, toast and loading-dialog helpers. addRequest tags each request with
 * the fragment's canonical class name, and onPause cancels everything with that tag, so requests
 * still in flight when the page leaves the foreground are dropped. The host application must be a
 * CustomApplication whose onCreate has already built the static queue.
 */
package com.welnevik.finance.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.baidu.mobstat.StatService;
import com.welnevik.finance.R;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.utils.ApiRequest;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    private CustomProgressDialog loadingDialog;
    private RequestQueue requestQueue;
    protected CustomApplication application;
    /**
     * Never assigned here. Subclasses must set it before calling setTitle or hideBackButtons, and
     * its layout must contain the ids those methods look up.
     */
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.application = (CustomApplication) getActivity().getApplication();
        // Read from the static field filled by CustomApplication.onCreate, so every fragment
        // shares one queue.
        requestQueue =CustomApplication.requestQueue;
    }

    protected void setTitle(String txt){
        TextView title=rootView.findViewById(R.id.titleText);
        title.setText(txt);
    }

    protected void hideBackButtons(){
        rootView.findViewById(R.id.backIcon).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.backText).setVisibility(View.INVISIBLE);
    }

    protected String getPageName() {
        return BaseFragment.this.getClass().getCanonicalName();
    }
    protected void addRequest(ApiRequest request) {
        request.setTag(getPageName());
        requestQueue.add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Statistics use the simple class name, while request tags use the canonical name.
        MobclickAgent.onPageStart(BaseFragment.this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPageEnd(BaseFragment.this.getClass().getSimpleName());
        requestQueue.cancelAll(getPageName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher watcher = CustomApplication.getLeakWatcher(this.getActivity());
        // getLeakWatcher can return null, and watching is skipped in that case.
        if( watcher != null ){
            watcher.watch(this);
        }
    }

    protected void showToast(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading() {

        // Created on the first call and reused after that, so later calls only show the same
        // dialog again.
        if (loadingDialog == null) {
            loadingDialog = CustomProgressDialog.showProgress(getActivity());
        } else {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
