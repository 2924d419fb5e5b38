/*
 * Binds one Bank to a card row. initView looks up the icon, name and limit views once, and
 * bindData then fills them: it picks the icon by the lowercased bank code and formats the
 * per-transaction, daily and monthly limits into one line.
 */
package com.welnevik.finance.bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Bank;
import com.welnevik.finance.utils.ImageResolver;

public class BankCardItemHolder extends BaseViewHolder<Bank> {
	/**
	 * The three %s slots take the per-transaction, daily and monthly limits in that order. With
	 * limits 5.8, 0.5 and 0 the slots get 5, 0.5 as is, and 0, because intValue truncates rather
	 * than rounds.
	 */
	public static String limitFormat = "限额 %s万/笔 %s万/日 %s万/月";
	private ImageView bankIcon;
	private TextView bankName;
	private TextView limitAmt;

	public BankCardItemHolder(View view) {
		super(view);
	}

	@Override
	public void initView(View convertView) {
		bankIcon = convertView.findViewById(R.id.bankICO);
		bankName = convertView.findViewById(R.id.bankName);
		limitAmt = convertView.findViewById(R.id.bankLimitAmt);
	}

	@Override
	public void bindData(Bank entity) {
		// getBankCode must be non-null here, since it is lowercased before the icon lookup.
		bankIcon.setImageResource(ImageResolver.getResourceId(entity.getBankCode().toLowerCase()));
		bankName.setText(entity.getName());
		// Amounts below 1 (other than zero) keep their decimals, the rest are shown as whole numbers
		limitAmt.setText(String.format(limitFormat, 
				entity.getOneLimitAmt().doubleValue() >= 1 || entity.getOneLimitAmt().doubleValue() == 0
					? (Object) entity.getOneLimitAmt().intValue() : entity.getOneLimitAmt(),
				entity.getDayLimitAmt().doubleValue() >= 1 || entity.getDayLimitAmt().doubleValue() == 0
					? (Object) entity.getDayLimitAmt().intValue() : entity.getDayLimitAmt(),
				entity.getMothLimitAmt().doubleValue() >= 1 || entity.getMothLimitAmt().doubleValue() == 0
					? (Object) entity.getMothLimitAmt().intValue() : entity.getMothLimitAmt()));

	}

}
