/*
 * Holds the three text views of one credit row and fills them from an Integral: the source, the
 * award cut to a whole number, and the date formatted as yyyy-MM-dd.
 */
package com.welnevik.finance.integrate;

import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Integral;
import com.welnevik.finance.utils.DateFormatUtil;

public class IntegralViewHolder extends BaseViewHolder<Integral> {

    private TextView sourceText;
    private TextView awardText;
    private TextView dateText;

    public IntegralViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        sourceText = view.findViewById(R.id.laiyuan);
        awardText = view.findViewById(R.id.jifenshu);
        dateText = view.findViewById(R.id.date);
    }

    @Override
    public void bindData(Integral integral) {
        // Concatenating with an empty string turns a null source into the text "null" instead of
        // passing null to setText.
        sourceText.setText(integral.getSource()+"");
        // intValue drops the fraction, so an award of 12.8 is shown as 12.
        awardText.setText(String.valueOf(integral.getAward().intValue()));
        dateText.setText(DateFormatUtil.format(integral.getDate(), "yyyy-MM-dd")+"");
    }
}
