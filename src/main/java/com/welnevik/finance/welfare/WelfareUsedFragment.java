/*
 * Shows the usable coupons and lets the user claim those of type "2". A tap on a claimable row
 * reaches the listener from setAdapterListener, which opens a confirmation dialog; confirming
 * sends the coupon id and the current user id to the exchange endpoint. On success the host
 * activity reloads both lists and a KeyValueItem with key "010" is posted on the default EventBus;
 * on failure the server's message is shown. The list arrives from the host through setCoupons and
 * is kept until an adapter exists.
 */
package com.welnevik.finance.welfare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.entity.Coupons;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.library.customview.DividerItemDecoration;

import java.util.List;

public class WelfareUsedFragment extends BaseFragment {


    @Bind(R.id.recycle_view)
    RecyclerView recyclerView;

    private WelfareAdapter adapter;
	
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.invate_recode_fragment, null);
        }
        // A view can have only one parent, so a kept root still attached to an earlier container
        // is detached before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        ButterKnife.bind(this, rootView);
        initRecyclerView();

        // Must follow initRecyclerView, which creates the adapter this attaches to; each new view
        // gets a new adapter, so the listener is set again every time.
        setAdapterListener();

        return rootView;
    }

    /**
     * 初始化 recyclerview
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, 2,
                getResources().getColor(R.color.new_bg_or_division)));
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new WelfareAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setCoupons(coupons);
    }

    /**
     * 点击监听
     */
    private void setAdapterListener() {
        adapter.setOnCouponClickListener(new WelfareAdapter.CouponClickListener() {
            @Override
            public void onCouponClick(Coupons coupon) {
                // Only the coupon's id, as a string, is carried through the dialog to the claim
                // request.
                showConfirmDialog(String.valueOf(coupon.getId()));
            }
        });
    }


    private void showConfirmDialog(final String couponId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否立即领取该优惠券");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	exchangeCoupon(couponId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private String exchangeUrl = "https://203.0.113.1:8018/api/coupon/exchange";
    private void exchangeCoupon(String couponId) {
        showLoading();
        ApiRequest request = new ApiRequest(exchangeUrl, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData resultData) {
                handleExchangeResult(resultData);
            }

			public void handleExchangeResult(ResultData resultData) {
				// An errCode of "0" means success, and any other code shows the server's errMsg; a
				// null errCode would throw.
				if (resultData.getErrCode().equals("0")) {
                    showToast("领取成功");
                    ((WelfareNewActivity)getActivity()).loadCoupons();
                    // Any subscriber to KeyValueItem on the default bus receives this event, with
                    // key "010" and a null value.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new KeyValueItem("010", null));
                } else {
                    showToast(resultData.getErrMsg());
                }
                // Runs for both outcomes and ends the indicator that exchangeCoupon started.
                hideLoading();
			}});
        request.addParam("userId", String.valueOf(application.getCurrentUserId()));
        request.addParam("id", couponId);
        addRequest(request);
    }
	

	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
	
	
    private List<Coupons> coupons;

    /**
     * Stores the list for a later initRecyclerView and, when an adapter already exists, passes the
     * list on at once.
     */
    public void setCoupons(List<Coupons> usableCoupons){
        coupons = usableCoupons;
        if (adapter != null) adapter.setCoupons(usableCoupons);
        
    }
	
}
