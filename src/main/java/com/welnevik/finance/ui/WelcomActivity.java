/*
 * First-run welcome screen: a ViewPager with three pages, all inflated from the welcome2 layout,
 * each showing one startover image. Each image is decoded at a reduced size to save memory and
 * stretched with FIT_XY. The click listener goes only on the third page's image, so tapping the
 * last page opens MainTabActivity with firstLogin set and closes this screen. onDestroy releases
 * what the fields still hold.
 */
package com.welnevik.finance.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.welnevik.finance.R;
import com.welnevik.finance.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private List<View> pages;
    private String label;
    private ImageView startOverImage;
    private Bitmap currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除标题栏
        setContentView(R.layout.welcome); //加载启动页
        viewPager = findViewById(R.id.vpage);  //布局容器
        //获取界面对象。
        LayoutInflater inflater = LayoutInflater.from(this);

        pages = new ArrayList<View>();  //轮播图容器
        //第一张
        View pageView1 = inflater.inflate(R.layout.welcome2, null);
        startOverImage = pageView1.findViewById(R.id.startover);
        // Measuring with UNSPECIFIED specs gives the image view's natural size before any layout.
        int widthspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        startOverImage.measure(widthspec, heightspec);
        int height = startOverImage.getMeasuredHeight();
        int width = startOverImage.getMeasuredWidth();
        startOverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Asks BitmapUtils to decode at a reduced sample size aimed at 500 by 900.
        currentBitmap = BitmapUtils.decodeSampledResource(getResources(), R.mipmap.startover1, 500, 900);
        startOverImage.setImageBitmap(currentBitmap);
        pages.add(pageView1);
        //第二张
        View pageView2 = inflater.inflate(R.layout.welcome2, null);
        startOverImage = pageView2.findViewById(R.id.startover);
        startOverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        currentBitmap = BitmapUtils.decodeSampledResource(getResources(), R.mipmap.startover2, 500, 900);
        startOverImage.setImageBitmap(currentBitmap);
        pages.add(pageView2);
        //第三张
        View pageView3 = inflater.inflate(R.layout.welcome2, null);
        startOverImage = pageView3.findViewById(R.id.startover);
        startOverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        currentBitmap = BitmapUtils.decodeSampledResource(getResources(), R.mipmap.startover3, 500, 900);
        startOverImage.setImageBitmap(currentBitmap);
        pages.add(pageView3);

        // startOverImage now points to the third page's image, so only the last page reacts to a
        // tap.
        startOverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstLogin=true tells MainTabActivity that it is being opened from the welcome
                // flow.
                startActivity(new Intent(WelcomActivity.this,MainTabActivity.class).putExtra("firstLogin", true));
                finish();
            }
        });

        //为数据容器设置适配器
        viewPager.setAdapter(new WelcomePagerAdapter(pages));
        viewPager.setOnPageChangeListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }
    @Override
    protected void onDestroy() {
        // currentBitmap holds the third page's bitmap by this point, so that is the one recycled
        // here.
        if (currentBitmap != null) {   //判断是否为空
            currentBitmap.recycle();  //回收图片所占的内存
            currentBitmap = null;
        }
        if (startOverImage != null) {
            startOverImage = null;
        }
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        // Only a request to the runtime; collection is not guaranteed to happen right away.
        System.gc();  //通知系统回收
        super.onDestroy();    //执行基类的onDestroy()方法
    }
}
