/*
 * Shows a promotion as a transparent, title-less dialog with a close button and a start button.
 * Both buttons set firstLogin to false in the host activity's intent. Close only dismisses the
 * dialog, while start also opens MainTabActivity on the 理财 tab.
 */
package com.welnevik.finance.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.MainTabActivity;

public class PromotionDialogFragment extends DialogFragment {

    private static final String VIRTUAL_LIST_URL = "https://m.shop.example/virtual/list";

    private ImageView closeButton;
    private ImageView startButton;

    private View rootView;

    /**
     * num is kept in the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static PromotionDialogFragment newInstance(int num) {
        PromotionDialogFragment dialogFragment = new PromotionDialogFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    int screenWidth;
    int screenHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.promotion_dialog_fragment, container, false);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // This runs in onCreateView, before the view becomes the dialog's content, which
        // requestWindowFeature requires. The transparent background removes the default dialog
        // frame so the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        closeButton = rootView.findViewById(R.id.id_close);
        startButton = rootView.findViewById(R.id.id_start_jicai);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is written into the host activity's intent rather than a field here, so
                // that activity can still read it after the dialog is gone.
                getActivity().getIntent().putExtra("firstLogin", false);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainTabActivity.class);
                intent.putExtra("mainTab", "理财");
                startActivity(intent);
                // Start launches the tab and clears firstLogin before dismissing, the reverse of
                // the order the close button uses.
                getActivity().getIntent().putExtra("firstLogin", false);
                dismiss();
            }
        });
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
