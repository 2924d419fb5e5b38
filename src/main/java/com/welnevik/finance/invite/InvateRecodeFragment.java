/*
 * Shows invite records in a vertical list with dividers. Records may arrive before or after the
 * view exists. addRecords always stores the list and forwards it only when an adapter has been
 * built, and setupList hands the stored list to each newly created adapter. View references are
 * bound on each onCreateView and released in onDestroyView.
 */
package com.welnevik.finance.invite;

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
import com.welnevik.finance.entity.InvateBean;
import com.welnevik.library.customview.DividerDecoration;

import java.util.List;

public class InvateRecodeFragment extends BaseFragment {

    @Bind(R.id.recycle_view)
    RecyclerView recyclerView;
    private InvateRecordAdapter recordAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // The root view is inflated once and reused. Removing it from any previous parent lets
            // it be returned again without it already having a parent.
            rootView = inflater.inflate(R.layout.invate_recode_fragment, null);
        }
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        setupList();
        return rootView;
    }

    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.addItemDecoration(new DividerDecoration(getContext(),
                1, 2, getResources().getColor(R.color.new_bg_or_division)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recordAdapter = new InvateRecordAdapter(getActivity()));
        // records may still be null at this point, and the adapter then shows zero rows.
        recordAdapter.setRecords(records);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private List<InvateBean.InvitesBean> records;

    public void addRecords(List<InvateBean.InvitesBean> bean) {
        records = bean;
        // Replaces the stored list rather than merging into it.
        if (recordAdapter != null) recordAdapter.setRecords(bean);

    }
}
