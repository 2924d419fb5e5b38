/*
 * Shows the expired coupons in a list with no tap handling. The host activity pushes its list
 * through setCoupons, which may happen before or after the view exists. The list is kept in a
 * field and handed to the adapter when initRecyclerView builds one, or passed straight on when an
 * adapter already exists. The inflated root is kept in rootView and reused whenever the view is
 * recreated.
 */
package com.welnevik.finance.welfare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.entity.Coupons;
import com.welnevik.library.customview.DividerItemDecoration;

import java.util.List;

public class WelfareLoseFragment extends BaseFragment {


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
        // must be detached before the framework adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        ButterKnife.bind(this, rootView);
        initRecyclerView();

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
        // coupons may still be null at this point, which gives an empty list until the activity
        // calls setCoupons.
        adapter.setCoupons(coupons);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
	
	
    private List<Coupons> coupons;

    /**
     * Stores the list for a later initRecyclerView and, when an adapter already exists, refreshes
     * it right away.
     */
    public void setCoupons(List<Coupons> expiredCoupons){
        coupons = expiredCoupons;
        if (adapter != null) adapter.setCoupons(expiredCoupons);
        
    }
}
