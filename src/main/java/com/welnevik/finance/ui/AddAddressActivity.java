/*
 * Address editing screen. Tapping the region row opens CityChooseActivity, whose choice comes back
 * as an EventBus event handled on the main thread; the save button then sends the chosen region
 * together with the typed street address. Registering in onCreate and unregistering in onDestroy
 * bound the time events are received. The region field is the state shared between the event
 * handler and saveAddress.
 */
package com.welnevik.finance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.utils.ApiRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的地址：所在地区（CityChooseActivity 选择）和详细地址，保存到 /api/card/addr（ChangeBankActivity 读取的同一地址）
 */
public class AddAddressActivity extends HeadMenuActivity {

    private String addrUrl = "https://203.0.113.10:8018/api/card/addr";

    private TextView tvRegion;
    private EditText etAddr;
    private List<String> region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_activity);
        initBackButton();
        setTitleText("我的地址");
        EventBus.getDefault().register(this);
        tvRegion = findViewById(R.id.tv_region);
        etAddr = findViewById(R.id.et_addr);
        findViewById(R.id.ll_choose_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddAddressActivity.this, CityChooseActivity.class));
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    /** 地区选择结果：地区名…，最后一项为地区编码 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValueItem item) {
        // Only the event keyed "006" is handled; other keys arriving on the same event type are
        // ignored.
        if (item.getKey().equals("006")) {
            // The value must be a List of strings whose last item is the region code and whose
            // earlier items are names. It is stored unchanged for saveAddress.
            region = (List<String>) item.getValue();
            // Shows every item except the last, joined by spaces: [A, B, C, code] is shown as "A B
            // C".
            tvRegion.setText(TextUtils.join(" ", region.subList(0, region.size() - 1)));
        }
    }

    private void saveAddress() {
        String addr = etAddr.getText().toString().trim();
        // Saving waits until a region event has arrived and the trimmed address is non-empty.
        if (region == null || TextUtils.isEmpty(addr)) {
            showToast("请填入完整信息");
            return;
        }
        // n is both the index of the code and the number of names. With three names, n is 3: city
        // is item 1 and region is item 2. With two names, n is 2: city is item 1 and region is
        // empty. With one name, n is 1: city repeats the province and region is empty.
        int n = region.size() - 1;
        ApiRequest request = new ApiRequest(addrUrl, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                if (response.isSucc()) {
                    showToast("保存成功");
                    // Before closing, posts an event keyed "001" with value 1 for any listener on
                    // the bus.
                    EventBus.getDefault().post(new KeyValueItem("001", 1));
                    finish();
                } else {
                    showToast(response.getErrMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
            }
        });
        // getCurrentUserId must be non-null here, because toString is called on it.
        request.addParam("userId", app.getCurrentUserId().toString());
        request.addParam("province", region.get(0));
        request.addParam("city", n > 1 ? region.get(1) : region.get(0));
        request.addParam("region", n > 2 ? region.get(2) : "");
        request.addParam("addr", addr);
        request.addParam("regionCode", region.get(n));
        sendRequest(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends event delivery, so the handler does not run against a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
