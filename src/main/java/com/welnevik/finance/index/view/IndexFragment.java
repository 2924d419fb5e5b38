/*
 * Drives the home screen, which holds a banner carousel, a rotating notice line and one featured
 * product card. onCreateView binds the views and starts three independent requests (notices,
 * banners, product); each response handler fills its own section, and the same three loads run
 * again on pull-to-refresh or a tap on the error layout. The notice line is advanced by
 * scrollRunnable, which onResume posts and onPause removes. Notice clicks depend on
 * currentNoticeIndex, which that runnable sets. Product requests carry headers from
 * permissionResults, which stays null until onRequestPermissionsResult has run.
 */
package com.welnevik.finance.index.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.IndexFragBinding;
import com.welnevik.finance.database.dao.ProductDao;
import com.welnevik.finance.entity.ProductDetailBean;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.index.model.BannerImage;
import com.welnevik.finance.index.model.Notice;
import com.welnevik.finance.index.model.Product;
import com.welnevik.finance.product.ProductDetailNewActivity;
import com.welnevik.finance.network.HttpUtil;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.utils.WrapContentHeightViewPager;
import com.welnevik.finance.utils.DateJsonAdapter;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.MoneyUtils;
import com.welnevik.library.customview.CircleStatisticView;
import com.welnevik.library.customview.SmartImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class IndexFragment extends BaseFragment
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, com.bigkoo.convenientbanner.listener.OnItemClickListener {
    private static final String PLAN_URL = "https://203.0.113.10:8020/plan";

    private static final String ACTIVITY_URL = "https://203.0.113.10:8020/activity";

    private static final String NEW_PEOPLE_URL = "https://203.0.113.10:8020/2018/new-people?clickSource=android";

    private static final String NEW_INVITATION_URL = "https://203.0.113.10:8020/2018/new-invitation?clickSource=android";

    private static final String TAG = "IndexFragment";
    private static final int MSG_SCROLL = 1;
    private static final float BANNER_RATIO = 2.5f;
    private static final String INDEX_PRODUCT_URL = "https://203.0.113.10:8018/api/product/indexProduct";
    private static final String HOME_BANNER_URL = "https://203.0.113.10:8018/api/banner/homebanner";
    private static final String NOTICE_URL = "https://203.0.113.10:8018/api/notice/getnotice";
    private static final String ABOUT_US_URL = "https://203.0.113.10:8020/aboutforus";
    private static final String SAFETY_URL = "https://203.0.113.10:8020/safety";
    /**
     * The views and values below are declared here; parts of them are read or written by the
     * methods that follow.
     */
    private boolean hasLoaded;
    private Product product;
    private ImageLoader imageLoader;
    private ImageView aboutImage;
    private LinearLayout knowMoreLayout;
    private ImageView insuranceImage;
    private ImageView rapessedImage;
    private ImageView activityImage;
    private LinearLayout noviceWelfareLayout;
    private TextView presentText;
    private Button nextButton;
    private TextView interestRateText;
    private TextView extraInterestRateText;
    private TextView daysText;
    private TextView startMoneyText;
    private View lineView;
    private TextView firstExpText;
    private View unusedView;
    private SmartImageView blankBanner;
    private LinearLayout noticeLayout;
    private LinearLayout noDataLayout;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout noDataIdLayout;
    private IndexFragBinding binding;
    private WrapContentHeightViewPager bannerPager;
    private LinearLayout dotGroup;
    private Handler scrollHandler;
    private TextSwitcher textSwitcher;
    /**
     * Kept index-aligned with noticeLinks, since both are filled in one loop in loadNotices.
     */
    private ArrayList<String> noticeTitles;
    private ArrayList<String> noticeLinks;
    /**
     * The notice index last shown by scrollRunnable; the notice click listener uses it to choose a
     * link.
     */
    private int currentNoticeIndex;
    /**
     * A separate counter used only by showNextNotice, so manual stepping does not move
     * scrollPosition.
     */
    private int noticeIndex;
    private ImageView unusedImage;
    /**
     * Kept index-aligned with bannerLinks, so a carousel position selects both the image and its
     * link.
     */
    private List<String> bannerImageNames;
    private List<String> bannerLinks;
    /**
     * Set to false by loadNotices when exactly one notice exists, so the switcher does not fade
     * the same text in and out.
     */
    private boolean switcherAnimated = true;
    Activity activity;
    int[] unusedArray;
    int unusedCount;
    /**
     * Stays null until onRequestPermissionsResult stores the device info map; loadProducts passes
     * it as request headers.
     */
    Map<String, String> permissionResults;
    CircleStatisticView circleView;
    ConvenientBanner banner;
    List<Notice> notices;
    private Handler handler;
    /**
     * Shared by all three load methods and overwritten on each call; each method queues its
     * request right after building it, before another load replaces it.
     */
    private ApiRequest request;
    private ProductDetailBean.ProductBean productDetail;
    private Boolean unusedFlag = false;
    private String VIRTUAL_RULE_URL = "https://203.0.113.10:8020/virtual/rule";

    Handler loadHandler = new Handler();
    SmartImageView unusedSmartImage = null;

    /**
     * Turns the untyped response maps into model classes, reading Date fields through
     * DateJsonAdapter.
     */
    protected Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateJsonAdapter()).setDateFormat(DateFormat.LONG).setPrettyPrinting()
            .create();
    private boolean destroyed = false;
    private int pageIndex = 0;
    /**
     * Milliseconds between automatic carousel page turns; used for startTurning in loadBanners and
     * onResume.
     */
    private long autoScrollInterval = 3000l;
    LinearLayout.LayoutParams bannerLayoutParams = null;
    /**
     * Counts notices shown so far; taken modulo the list size, so it only moves forward and wraps
     * for display.
     */
    private int scrollPosition = 0;
    private boolean autoScrollEnabled = true;
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Schedules the next run before doing anything else, so the cycle goes on every 3
            // seconds even while no notices have loaded, until onPause removes it.
            handler.postDelayed(this, 3000);
            if (noticeTitles != null && noticeTitles.size() > 0) {
                // For example, with three titles and scrollPosition 4, index is 1, so the second
                // title is shown.
                int index = scrollPosition % noticeTitles.size();
                currentNoticeIndex = index;
                // activity is filled in onResume, so the text is changed only after a resume has
                // happened.
                if (IndexFragment.this.activity == null) {
                    Toast.makeText(getContext(), "Context is null", Toast.LENGTH_SHORT).show();
                    Thread.currentThread().interrupt();
                } else {
                    if (switcherAnimated) {
                        textSwitcher.setInAnimation(IndexFragment.this.activity, R.anim.fade_in);
                        textSwitcher.setOutAnimation(IndexFragment.this.activity, R.anim.fade_out);
                    }
                    textSwitcher.setText(noticeTitles.get(index));
                    scrollPosition++;
                }
            }
        }
    };

    //Handler that takes in charge of text switching.


    public class TextSwitchHandler extends Handler {
        private WeakReference<IndexFragment> ownerRef;

        public TextSwitchHandler(IndexFragment owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL:
                    // noticeTitles must be non-empty here: an empty list makes the modulo divide
                    // by zero.
                    int index = scrollPosition % noticeTitles.size();
                    textSwitcher.setText(noticeTitles.get(index));
                    scrollPosition++;
                    scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, 500);
                    break;

            }
        }
    }

    ;

    /**
     * 查找视图并注册点击事件
     */
    private void bindViews(final View view) {
        this.noticeLayout = view.findViewById(R.id.notice);
        this.blankBanner = view.findViewById(R.id.blank_banner);
        this.dotGroup = view.findViewById(R.id.ll_dot_group);
        this.circleView = view.findViewById(R.id.circle_view);
        this.refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        this.noDataIdLayout = view.findViewById(R.id.id_ll_indexfrg_nodata);
        this.noDataLayout = view.findViewById(R.id.ll_nodata);
        this.interestRateText = view.findViewById(R.id.tv_interest_rate);
        this.extraInterestRateText = view.findViewById(R.id.tv_extraInterest_rate);
        this.daysText = view.findViewById(R.id.tv_days);
        this.startMoneyText = view.findViewById(R.id.tv_start_money);
        this.firstExpText = view.findViewById(R.id.tv_first_exp);
        this.lineView = view.findViewById(R.id.view_line);
        this.aboutImage = view.findViewById(R.id.about_jicai);
        this.insuranceImage = view.findViewById(R.id.insurance);
        this.rapessedImage = view.findViewById(R.id.rapessed);
        this.activityImage = view.findViewById(R.id.activity_img);
        this.knowMoreLayout = view.findViewById(R.id.ll_know_more);
        this.noviceWelfareLayout = view.findViewById(R.id.ll_novice_welfare);
        this.presentText = view.findViewById(R.id.present);
        this.nextButton = view.findViewById(R.id.btn_next);
        //添加事件监听
        this.aboutImage.setOnClickListener(this);
        this.insuranceImage.setOnClickListener(this);
        this.rapessedImage.setOnClickListener(this);
        this.activityImage.setOnClickListener(this);
        this.presentText.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.noDataIdLayout.setOnClickListener(this);
        this.knowMoreLayout.setOnClickListener(this);
        this.noviceWelfareLayout.setOnClickListener(this);
        //定义图片轮播
        banner = view.findViewById(R.id.convenientBanner);
        //调用动态调用初始化
        initImageLoader();
        adjustBannerHeight();
    }

    /**
     * Sizes the carousel to the screen width; for example, 1080 px wide gives 1080 / 1.66 = 650.6,
     * stored as 650 px.
     */
    private void adjustBannerHeight() {

        float width = getResources().getDisplayMetrics().widthPixels;
        //计算高度
        float height = width / 1.66f;
        // The cast requires that the banner's parent is a LinearLayout.
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) banner.getLayoutParams();
        params.height = (int)height;
        banner.setLayoutParams(params);
    }

    protected ArrayList<ImageView> createImageViews() {
        return new ArrayList<>();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = (IndexFragBinding) DataBindingUtil.inflate(inflater, R.layout.index_frag, container, false);
        this.rootView = binding.getRoot();
        bindViews(rootView);
        //初始化TextSwitcher
        this.textSwitcher = rootView.findViewById(R.id.auto_text);
        this.handler = new Handler();
        // Posted rather than called directly, so the spinner starts only after this method has
        // returned the view.
        this.handler.post(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        //加载notice
        this.imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(getContext());
        this.imageLoader.init(imageLoaderConfiguration);
        // All three requests start on creation and finish in any order; each handler updates only
        // its own section.
        this.loadNotices();
        this.loadBanners();
        loadProducts(INDEX_PRODUCT_URL);
        //初始化ViewSwitcher
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView localText = new TextView(getContext());
                localText.setGravity(Gravity.LEFT);
                localText.setTextSize(12);
                localText.setTextColor(getResources().getColor(R.color.black3));
                return localText;
            }
        });
        return rootView;
    }


    /**
     * Steps through titles with noticeIndex, for example index 5 with three titles shows the
     * third; throws if the notices have not loaded or the list is empty.
     */
    public void showNextNotice(View view) {
        textSwitcher.setText(noticeTitles.get((noticeIndex++) % noticeTitles.size()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Records that the fragment has been destroyed.
        this.destroyed = true;
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "点击的id是:" + view.getId());
        switch (view.getId()) {
            case R.id.about_jicai:
                openAboutUs();
                break;
            case R.id.insurance:
                openSafety();
                break;
            case R.id.present:
                // The visit is recorded only when a product has loaded; openProductDetail ignores
                // the tap in the same case.
                if (product != null) {
                    ProductDao.getInstance(getContext().getApplicationContext()).onDetailClick(product);
                }
                openProductDetail();
                break;
            case R.id.btn_next:
                if (product != null) {
                    ProductDao.getInstance(getContext().getApplicationContext()).onBuyClick(product);
                }
                openProductDetail();
                break;
            // Retry from the network error layout: shows the spinner if it is not already showing,
            // then reloads all three sections.
            case R.id.id_ll_indexfrg_nodata:
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
                onRefresh();
                break;
            case R.id.ll_know_more:
                openAboutUs();
                break;
            case R.id.ll_novice_welfare:
                openActivity();
                break;
            case R.id.activity_img:
                openNewInvitation();
                break;
            case R.id.rapessed:
                openNewPeople();
                break;
        }
    }

    /**
     * Each open method below starts WebViewActivity with a fixed page address passed in the url
     * extra.
     */
    public void openAboutUs() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", ABOUT_US_URL);
        startActivity(intent);
    }

    public void openSafety() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", SAFETY_URL);
        startActivity(intent);
    }

    public void openPlan() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", PLAN_URL);
        startActivity(intent);
    }

    public void openActivity() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", ACTIVITY_URL);
        startActivity(intent);
    }

    public void openNewPeople(){
        Intent intent = new Intent(getActivity(),WebViewActivity.class);
        intent.putExtra("url",NEW_PEOPLE_URL);
        startActivity(intent);
    }
    public void openNewInvitation(){
        Intent intent = new Intent(getActivity(),WebViewActivity.class);
        intent.putExtra("url",NEW_INVITATION_URL);
        startActivity(intent);
    }

    /**
     * Does nothing until a product has loaded. Products whose name contains the fixed marker text
     * also receive the rule page as knowMoreUrl.
     */
    public void openProductDetail() {
        if (this.product != null) {
            Intent intent = new Intent(getActivity(), ProductDetailNewActivity.class);
            intent.putExtra("id", this.product.getId());
            if (this.product.getName().indexOf("万元体验金") != -1) {
                intent.putExtra("knowMoreUrl", VIRTUAL_RULE_URL);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads from the first page; the spinner is stopped by the product handlers and by the
        // notice handlers, never by the banner ones.
        this.pageIndex = 0;
        this.loadBanners();
        this.loadNotices();
        loadProducts(INDEX_PRODUCT_URL);
    }

    /**
     * 加载产品信息总和
     *
     * @param url
     */
    private void loadProducts(String url) {
        this.request = new ApiRequest(url, new Response.Listener() {
            public void handleResponse(ResultData data) {
                // A null product, from missing data or no product key, shows the empty layout
                // instead of the card.
                product = parseProduct(data);
                refreshLayout.setRefreshing(false);
                // Success in any form hides the network error layout; only the error listener
                // shows it.
                noDataIdLayout.setVisibility(View.GONE);
                if (product == null) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    circleView.setPercent(product.getPercent());
                    // The ring shows the total rate; for example, 8.5 plus an extra 1.0 displays
                    // 9.5.
                    circleView.setInterestRate(product.getInterestRate() + product.getExtraInterestRate());
                    binding.setProduct(product);
                    circleView.invalidate();
                    bindProduct(product);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((ResultData) response);
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
                noDataIdLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        });
        // userId is added only for a known user; a null id or -1 sends the request without it.
        if (application.getCurrentUserId() != null && application.getCurrentUserId().intValue() != -1) {
            this.request.addParam("userId", String.valueOf(application.getCurrentUserId()));
        }
        try {
            // Headers are null until permission results arrive; a failure here is only logged and
            // the request is still sent.
            this.request.setHeaders(permissionResults);
        } catch (Exception e) {
            Log.e(TAG, "Can not find packageName");
        }
        addRequest(request);
    }

    /**
     * Fills the card text; for example, rate 8.5, extra 1.0 and 30 days give "8.5%", "+1.0%" and a
     * 30-day label, and an extra rate of 0 leaves the extra text empty.
     */
    private void bindProduct(Product product) {
        interestRateText.setText(product.getInterestRate() + "%");
        if (product.getExtraInterestRate().floatValue() != 0.0f) {
            extraInterestRateText.setText("+" + (product.getExtraInterestRate()) + "%");
        } else {
            extraInterestRateText.setText("");
        }
        daysText.setText(product.getCollectDuration() + "天期限");
        startMoneyText.setText(MoneyUtils.formatAmount(product.getLimitAmt())
                + "元起投");
        // isNew must be non-null, since equals is called on it; only the exact flag text shows the
        // first-time line and label.
        String isNew = product.getIsNew();
        if (isNew.equals("是")) {
            lineView.setVisibility(View.VISIBLE);
            firstExpText.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            firstExpText.setVisibility(View.GONE);
        }
    }

    private Product parseProduct(ResultData data) {
        // data.getData() must be a Map, or the cast throws.
        Map map = (Map) data.getData();
        Product product = null;
        if (map == null) {
            product = null;
        } else {
            Object obj = map.get("product");
            // Converts the untyped map back to JSON and parses it as Product; a missing product
            // key becomes the JSON text null, which Gson parses back to null.
            product = gson.fromJson(gson.toJson(obj), new TypeToken<Product>() {
            }.getType());
        }
        return product;
    }

    /**
     * 加载banner
     */
    private void loadBanners() {
        this.request = new ApiRequest(HOME_BANNER_URL, new Response.Listener() {
            // Any success swaps the blank placeholder for the carousel; an empty or missing list
            // leaves the previous pages as they were.
            public void handleResponse(ResultData data) {
                // 隐藏blank banner
                banner.setVisibility(View.VISIBLE);
                blankBanner.setVisibility(View.GONE);
                Log.d(TAG, "request banner images success!" + data.toString());
                List<BannerImage> bannerImages = parseBanners(data);
                // Both lists are rebuilt from scratch so they stay aligned with the new pages.
                if (bannerImages != null && bannerImages.size() > 0) {
                    int length = bannerImages.size();
                    bannerImageNames = new ArrayList<>();
                    bannerLinks = new ArrayList<>();
                    //赋值
                    for (int i = 0; i < length; i++) {
                        String name = bannerImages.get(i).getImageName();
                        bannerImageNames.add(name);
                        String link = bannerImages.get(i).getLink();
                        bannerLinks.add(link);
                    }
                    //给banner设置数据
                    blankBanner.setVisibility(View.GONE);
                    banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                        @Override
                        public BannerViewHolder createHolder() {
                            return new BannerViewHolder();
                        }
                    },bannerImageNames).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            //传递链接给webview显示
                            String link = bannerLinks.get(position);
                            String name = bannerImageNames.get(position);
                            // Pages with an empty link do nothing when tapped.
                            if (!TextUtils.isEmpty(link)) {
                                Log.d(TAG, "Start webviewactivity");
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("url", link);
                                startActivity(intent);
                            }
                        }
                    });
                    // Page dots, automatic turning and looping are turned on only with two or more
                    // images; a single image stays still with no dots.
                    if (length > 1) {
                        banner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                        banner.setPointViewVisible(true);
                        banner.startTurning(autoScrollInterval);
                        banner.setCanLoop(true);
                    } else {
                        banner.stopTurning();
                        banner.setPointViewVisible(false);
                        banner.setCanLoop(false);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((ResultData) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                /* 显示空白banner */
                banner.setVisibility(View.GONE);
                blankBanner.setVisibility(View.VISIBLE);
            }
        });
        // Asks for the banners of the Android home position, up to BannerImage.PAGE_SIZE of them.
        this.request.addParam("pageSize", String.valueOf(BannerImage.PAGE_SIZE));
        this.request.addParam("platform", "Android");
        this.request.addParam("position", "首页");
        addRequest(request);
    }


    /**
     * Configures the shared image loader: memory and disk caching, a fallback picture for empty
     * addresses, below-normal thread priority, MD5 file names and newest-first loading.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.home_no)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Returns null when the response has no data map; otherwise parses the banners entry the same
     * way as parseProduct, so a missing key also gives null.
     */
    private List<BannerImage> parseBanners(ResultData data) {
        Map map = (Map) data.getData();
        if (map == null) {
            return null;
        }
        Object obj = map.get("banners");
        Log.d("BANNER-IMAGES", String.valueOf(obj));
        List<BannerImage> banners = gson.fromJson(gson.toJson(obj), new TypeToken<List<BannerImage>>() {
        }.getType());
        return banners;
    }

    private void loadNotices() {
        this.request = new ApiRequest(NOTICE_URL, new Response.Listener() {
            // Titles and links are rebuilt on every response, so notices from an older load never
            // stay on screen.
            public void handleResponse(ResultData data) {
                notices = parseNotices(data);
                noticeTitles = new ArrayList<>();
                noticeLinks = new ArrayList<>();
                if (notices != null && notices.size() > 0) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    if (notices.size() == 1) {
                        switcherAnimated = false;
                    } else {
                        switcherAnimated = true;
                    }


                    for (int i = 0; i < notices.size(); i++) {
                        noticeTitles.add(notices.get(i).getTitle());
                        if (!TextUtils.isEmpty(notices.get(i).getLink())) {
                            noticeLinks.add(notices.get(i).getLink());
                        } else {
                            // "0" marks a notice with no link, keeping noticeLinks the same length
                            // as noticeTitles; the click listener skips it.
                            noticeLinks.add("0");
                        }
                    }
                    textSwitcher.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // currentNoticeIndex is set by scrollRunnable, so the tap opens the
                            // link of the title last shown.
                            String noticeLink = noticeLinks.get(currentNoticeIndex);
                            if (!noticeLink.equals("0")) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", noticeLinks.get(currentNoticeIndex));
                                startActivity(intent);
                            }
                        }
                    });
                    // The spinner stops here only when notices exist; with none it is left to the
                    // product handlers.
                    refreshLayout.setRefreshing(false);
                } else {
                    noticeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((ResultData) response);
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                noticeLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
        // Requests the first page of at most three notices for Android position 2.
        request
                .addParam("platform", "Android")
                .addParam("position", "2")
                .addParam("pageSize", "3")
                .addParam("currentPage", "1");
        this.addRequest(request);
    }

    /**
     * Same round trip as parseProduct, giving null when there is no data map or no notices key.
     */
    private List<Notice> parseNotices(ResultData data) {
        Map map = (Map) data.getData();
        List<Notice> notices = null;
        if (map == null) {
            notices = null;
        } else {
            Object obj = map.get("notices");
            notices = gson.fromJson(gson.toJson(obj), new TypeToken<List<Notice>>() {
            }.getType());
        }
        return notices;
    }

    /**
     * Height follows the screen width; for example, 1080 px at ratio 0.4 gives 432 px. The new
     * plain LayoutParams replace any parent-specific ones.
     */
    private void setViewRatioHeight(View v, float ratio) {
        //获取屏幕的宽度数据
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) ((width) * ratio);
        Log.d(TAG, "图片的宽度为" + width + " 图片的高度为:" + height);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    private void setPagerRatio(ViewPager view, float ratio) {
        //获取屏幕的宽度数据
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
    }

    private int dp2px(Context context, int dp) {
        final float scale = context
                .getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Banner taps are handled by the listener set in loadBanners; this interface method has no
     * body.
     */
    @Override
    public void onItemClick(int i) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Both cycles stop while the fragment is paused; removing scrollRunnable also prevents a
        // second copy being queued on the next resume, which would double the notice speed.
        this.banner.stopTurning();
        this.handler.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startTurning(autoScrollInterval);

        if (activity == null) {
            // Stored here because scrollRunnable needs it non-null to change the notice text.
            this.activity = getActivity();
        }
        // The first notice change comes one second after resume; the runnable then repeats every 3
        // seconds.
        handler.postDelayed(scrollRunnable, 1000);
    }

    /**
     * 处理权限传递过来的数据
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stores the device info built from the grant results; later product requests send it as
        // headers.
        permissionResults = HttpUtil.collectDeviceInfoResult(getActivity(), requestCode, grantResults);

    }
}
