/*
 * Shows the invite-friends screen as a pager with two tabs: a summary fragment and an
 * invite-record list. onCreate binds the views, builds the pager and tab indicator in
 * initBackView, then sends one request for all invite data. A response with errCode "0" is
 * converted into an InvateBean and pushed into both fragments. The invite list goes to the record
 * fragment, and the formatted total amount, invite count and link go to the summary fragment.
 */
package com.welnevik.finance.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.adapter.FragmentListPagerAdapter;
import com.welnevik.finance.entity.InvateBean;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.BaseFragmentActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.AppUtils;
import com.welnevik.finance.utils.MoneyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class InvateFriendActivity extends BaseFragmentActivity{

    private static final String[] TAB_TITLES = new String[] {"我的邀请", "邀请记录"};
    private InvateRecodeFragment recodeFragment;
    private MineInvateFragment inviteFragment;
    /**
     * A fixed-size list view of TAB_TITLES, in the same order as the fragments added in
     * initBackView.
     */
    private List<String> tabTitles = Arrays.asList(TAB_TITLES);
    private String listUrl = "https://203.0.113.1:8018/api/invite/listForCJ";

    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invate_friend_activity);
        // Binding must come before initBackView, which uses viewPager and magicIndicator.
        ButterKnife.bind(this);
        initBackView();
        loadInviteData();
    }

    @Override
    protected void initBackView() {
        super.initBackView();
        setTitleText("邀请好友");

        List<Fragment> fragmentList = new ArrayList<>();
        // The fragment references are kept so the response handler can push data into them
        // directly.
        fragmentList.add(inviteFragment = new MineInvateFragment());
        fragmentList.add(recodeFragment = new InvateRecodeFragment());
        // With only two pages, this keeps both fragments alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(),fragmentList));
        AppUtils.setupTabIndicator(this,tabTitles,viewPager,magicIndicator);
    }

    private void loadInviteData() {
        showLoading();
        ApiRequest request = new ApiRequest(listUrl, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleResponse((ResultData) object);
            }
            public void handleResponse(ResultData result) {
                hideLoading();
                // A response without data only hides the loading indicator, and no toast is shown
                // in that case.
                if (result.getData() == null) {
                    return;
                }
                if(result.getErrCode().equals("0")){
                    Map data = (Map) result.getData();
                    Gson gson = new Gson();
                    // The untyped data map is round-tripped through JSON so Gson can build a typed
                    // InvateBean.
                    InvateBean bean = gson.fromJson(gson.toJson(data), InvateBean.class);

                    if(recodeFragment != null){
                        // If the record fragment has not created its view yet, it keeps the list
                        // and applies it once its adapter is built.
                        recodeFragment.addRecords(bean.getInvites());
                    }
                    if(inviteFragment != null){
                        // A null invite list counts as 0, and the count is passed on as text.
                        int count = bean.getInvites() == null ? 0 : bean.getInvites().size();
                        inviteFragment.updateInviteInfo(MoneyUtils.formatAmount(bean.getTotalAmt()),""+count,bean.getEncodeLink());
                    }

                }else{
                    showToast(result.getErrMsg());
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
            }
        });

        request.addParam("userId", app.getCurrentUserId().toString());
        // Asks for a single page of 10000 entries, so one request returns the whole record list
        // and this screen does no paging.
        request.addParam("pageSize", "10000");
        request.addParam("currentPage", "1");
        addRequest(request);
    }
}
