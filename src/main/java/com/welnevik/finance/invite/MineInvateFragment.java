/*
 * Shows the user's invite bonus, the number of invited friends and a code image, and lets the user
 * share an invite or open the rules popup. Invite data can arrive before or after the view exists.
 * updateInviteInfo caches it and writes to the views only while they are bound, and onCreateView
 * replays the cached values after binding. Views are bound on every creation and unbound in
 * onDestroyView.
 */
package com.welnevik.finance.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.ui.TopPopupWindow;
import com.welnevik.finance.utils.ShareHelper;

public class MineInvateFragment extends BaseFragment {
    @Bind(R.id.tv_bonus)
    TextView tvBonus;
    @Bind(R.id.tv_invate_amount)
    TextView tvInvateAmount;
    @Bind(R.id.iv_code)
    ImageView ivCode;

    private ShareHelper shareHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only the first time; later calls reuse the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mine_invate_fragment, null);
        }
        // Detach the cached view from its previous parent before reusing it
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }

        // Binding must come before the replay below, because updateInviteInfo returns early while
        // tvBonus is null.
        ButterKnife.bind(this, rootView);
        initShareHelper();
        if (inviteInfo != null) {
            updateInviteInfo(inviteInfo[0], inviteInfo[1], inviteInfo[2]);
        }
        return rootView;
    }

    private void initShareHelper() {
        shareHelper = new ShareHelper(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.btn_invate, R.id.tv_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_invate:
                shareHelper.share(null);
                break;
            case R.id.tv_rule:
                TopPopupWindow.create(getActivity(), R.layout.invitation_rule_layout);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the last values passed to updateInviteInfo, in the order bonus text, invited count and
     * image link. It stays null until the first call.
     */
    private String[] inviteInfo;

    public void updateInviteInfo(String inviteInfo, String people, String link) {
        this.inviteInfo = new String[]{inviteInfo, people, link};
        // tvBonus is null before binding and after unbind, so at those times only the cache is
        // updated.
        if (tvBonus == null) {
            return;
        }
        tvBonus.setText(inviteInfo);
        tvInvateAmount.setText("您已经邀请了 " + people + " 位好友");
        // Glide loads the link into ivCode, tied to this fragment's lifecycle.
        Glide.with(this).load(link).into(ivCode);
    }
}
