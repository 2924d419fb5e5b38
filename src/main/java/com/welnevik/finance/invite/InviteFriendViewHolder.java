/*
 * Shows one Invitation as a list row. initView looks up four text views once, and bindData refills
 * them from the entity each time the row is bound.
 */
package com.welnevik.finance.invite;

import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Invitation;
import com.welnevik.finance.utils.DateFormatUtil;

public class InviteFriendViewHolder extends BaseViewHolder<Invitation> {

    TextView dateView;
    TextView telephoneView;
    TextView investView;
    TextView awardView;

    public InviteFriendViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View v) {
        dateView = v.findViewById(R.id.inviteDate);
        telephoneView = v.findViewById(R.id.inviteeTelephone);
        investView = v.findViewById(R.id.isInvest);
        awardView = v.findViewById(R.id.inviteAward);
    }

    @Override
    public void bindData(Invitation data) {
        // The invite date is formatted through DateFormatUtil as a four-digit year, month and day
        // joined by hyphens.
        dateView.setText(DateFormatUtil.format(data.getInviteDate(),"yyyy-MM-dd"));
        telephoneView.setText(data.getTelephone());
        // The award gets a plus sign in front, so an award of 50 shows as +50.
        awardView.setText("+" + data.getAward());
        // The invest flag picks between two fixed labels.
        if (data.getIsInvest()) {
            investView.setText("是");
        } else {
            investView.setText("否");
        }
    }
}
