/*
 * Builds the app's home screen: a banner carousel, a cycling notice line, a status icon and a
 * product list, filled by three independent network requests. onCreateView inflates or reuses a
 * cached root view, binds the fields and registers for EventBus events. It then runs initViews,
 * loadAllData and setUpProductListener in that order, because the loads and the listener depend on
 * the views and adapter that initViews sets up. Each response listener writes shared fields
 * (banner lists, notice lists, userState, firstProductId) that click handlers and the
 * noticeSwitcher runnable read later on the main thread. Pull-to-refresh and two event keys rerun
 * the same three loads.
 */
package com.welnevik.finance.index.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.IndexProduct;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.index.model.BannerImage;
import com.welnevik.finance.index.model.Notice;
import com.welnevik.finance.product.ProductDetailNewActivity;
import com.welnevik.finance.recharge.BindBankActivity;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.DateJsonAdapter;
import com.welnevik.library.customview.MySwipeRefreshLayout;
import com.welnevik.library.customview.SmartImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class IndexFragmentNew extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private final static String HOME_BANNER_URL = "https://203.0.113.10:8018/api/banner/homebanner";
    private final static String NOTICE_URL = "https://203.0.113.10:8018/api/notice/getnotice";
    private final static String INDEX_INFO_URL = "https://203.0.113.10:8018/api/index/info";
    private final static String ABOUT_US_URL = "https://203.0.113.10:8020/aboutforus";
    private final static String INVITATION_URL = "https://203.0.113.10:8020/2018/new-invitation?clickSource=android";
    private final static String NOTICE_DETAIL_URL = "https://203.0.113.10:8020/notice/detail/";
    private final static String SAFETY_URL = "https://203.0.113.10:8020/safety";
    private final static String RED_ACTIVITY_URL = "https://203.0.113.10:8020/2018/activity/red-1";
    /**
     * Kept across view re-creations so the layout is inflated only once; every later onCreateView
     * rebinds this same view tree.
     */
    private View cachedRootView;
    @Bind(R.id.ll_know_more)
    AutoLinearLayout llKnowMore;
    @Bind(R.id.ll_invate_friend)
    AutoLinearLayout llInviteFriend;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.recycle_view)
    RecyclerView recyclerView;
    @Bind(R.id.convenientBannerr)
    ConvenientBanner convenientBanner;//调用无限轮播的控件
    @Bind(R.id.blank_bannerr)
    SmartImageView blankBanner;
    @Bind(R.id.swipeRefreshh)
    MySwipeRefreshLayout refreshLayout;
    @Bind(R.id.auto_textt)
    TextSwitcher mAutoTextView;
    @Bind(R.id.noticee)
    LinearLayout notice;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.ll_not_data)
    LinearLayout llNotData;
    @Bind(R.id.ll_not_net)
    LinearLayout llNotNet;

    /**
     * Set in onResume only while null. It is the Intent context for product screens and the gate
     * in noticeSwitcher, so no title is shown before the first onResume.
     */
    Activity activity;
    private List<String> bannerImageNames;
    private List<String> bannerLinks;
    private MainTabActivity mainTabActivity;
    private IndexProductAdapter productAdapter;
    private ImageLoader imageLoader;
    /**
     * Grows by one for each shown title and is reduced modulo the title count when used;
     * currentNoticeIndex keeps the reduced value so a tap opens the title currently on screen.
     */
    private int noticeIndex = 0;//跑马灯计数器
    private int currentNoticeIndex = 0;
    private ArrayList<String> noticeTitles;
    private ArrayList<String> noticeIds;
    /**
     * False when exactly one notice arrived, so noticeSwitcher skips setting fade animations for
     * that case.
     */
    private boolean noticeAnimated = true;
    /**
     * Milliseconds between carousel pages, used both on resume and when a multi-banner list
     * arrives.
     */
    private long bannerInterval = 3000;
    /**
     * Registers DateJsonAdapter for Date fields. It is used by parseNotices and parseBanners,
     * while loadIndexInfo builds its own plain Gson.
     */
    protected Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonAdapter()).setDateFormat(DateFormat.LONG)
            .setPrettyPrinting().create();
    private boolean destroyed = false;
    private Handler handler;
    private int currentPage = 0;
    /**
     * Stays -1 until index info arrives. No case in onViewClicked matches -1, so tapping the
     * status icon before then does nothing.
     */
    private int userState = -1;
    /**
     * Taken from the products bean's id in bindIndexProduct; while it is -1, a tap in state 2 does
     * nothing.
     */
    private int firstProductId = -1; //新手专享id
    List<Notice> notices;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        if (cachedRootView == null) {
            cachedRootView = inflater.inflate(R.layout.new_index_fragment, null);
        }

        //缓存的rootView需要判断是否已经被加了parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) cachedRootView.getParent();
        if (parent != null) {
            parent.removeView(cachedRootView);
        }
        // Bound on every view creation because onDestroyView nulls the fields through the
        // generated unbind.
        ButterKnife.bind(this, cachedRootView);
        // EventBus throws when a subscriber registers twice, so unregistering first lets the
        // fragment register again without error.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        initViews();
        loadAllData();
        setUpProductListener();
        return cachedRootView;
    }

    /**
     * Must run before loadAllData and setUpProductListener. It creates productAdapter, which
     * bindIndexProduct and setUpProductListener use, and it sizes the banner before any pages are
     * set. Casting getActivity() requires the host to be a MainTabActivity.
     */
    private void initViews() {
        mainTabActivity = (MainTabActivity) getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        productAdapter = new IndexProductAdapter(getActivity());
        recyclerView.setAdapter(productAdapter);
        refreshLayout.setOnRefreshListener(this);
        initImageLoader();
        adjustBannerHeight();
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(getContext());
        imageLoader.init(configuration);
        mAutoTextView.removeAllViews(); // the cached root view's switcher already holds the factory's two views
        // The switcher alternates between the TextViews this factory makes, so the gravity, size
        // and colour apply to every title shown.
        mAutoTextView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(getContext());
                t.setGravity(Gravity.LEFT);
                t.setTextSize(12);
                t.setTextColor(getResources().getColor(R.color.black3));
                return t;
            }
        });


    }

    private void loadAllData() {
        // A new Handler is made on each view creation; onPause and onResume use whichever handler
        // was made last.
        handler = new Handler();
        // Posted rather than called directly, so the spinner turns on in a later main-thread
        // message. The null check covers the fields having been unbound by then. Only
        // loadIndexInfo's listeners turn the spinner off again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
        });
        // The three requests are independent, so their responses can arrive in any order.
        loadBanners();
        loadNotices();
        loadIndexInfo();
    }

    @Override
    public void onPause() {

        super.onPause();
        //停止轮播
        convenientBanner.stopTurning();
        // Pending switcher posts are removed, so the reposting in onResume does not start a second
        // cycling chain beside the first.
        handler.removeCallbacks(noticeSwitcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        convenientBanner.startTurning(bannerInterval);
        if (activity == null) {
            this.activity = getActivity();
        }
        // The first notice switch comes one second after resuming; the runnable then reposts
        // itself every three seconds.
        handler.postDelayed(noticeSwitcher, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Pairs with the register in onCreateView, so reload events stop reaching the fragment
        // once its views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        this.currentPage = 0;
        loadBanners();
        loadNotices();
        loadIndexInfo();
    }

    private void setUpProductListener() {
        // Product taps open the detail screen with the tapped bean's id under "id". The "more" tap
        // switches MainTabActivity to the tab named by the string.
        productAdapter.setOnItemClickListener(new IndexProductAdapter.OnIndexProductClickListener() {
            @Override
            public void onMoreClick() {
                mainTabActivity.switchTab("理财");
            }

            @Override
            public void onNewProductBuyClick(IndexProduct.ProductsBean product) {
                Intent intent = new Intent(activity, ProductDetailNewActivity.class);
                intent.putExtra("id", product.getId());
                startActivity(intent);
            }

            @Override
            public void onRecommendProductClick(IndexProduct.FirstProductsBean firstProduct) {
                Intent intent = new Intent(activity, ProductDetailNewActivity.class);
                intent.putExtra("id", firstProduct.getId());
                startActivity(intent);
            }
        });

    }

    @OnClick({R.id.ll_know_more, R.id.ll_invate, R.id.ll_know_welnevik, R.id.ll_invate_friend, R.id.ll_safe, R.id.ll_new_hand, R.id.iv_status})
    public void onViewClicked(View view) {
        // Every bound click view lands here and is told apart by its id; ids listed together share
        // one destination.
        switch (view.getId()) {
            case R.id.iv_status:
                // The action depends on userState from the last index info response. 0 switches
                // tab, 1 opens bank binding, 2 opens the product with firstProductId, and 3 and 4
                // switch to the same tab. Any other value, including the initial -1, does nothing.
                switch (userState) {
                    case 0:
                        mainTabActivity.switchTab("我的");
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), BindBankActivity.class));
                        break;
                    case 2:
                        if (firstProductId != -1) {
                            Intent intent = new Intent(activity, ProductDetailNewActivity.class);
                            intent.putExtra("id", firstProductId);
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        mainTabActivity.switchTab("理财");
                        break;
                    case 4:
                        mainTabActivity.switchTab("理财");
                        break;
                }
                break;
            case R.id.ll_invate_friend:
            case R.id.ll_invate:
                Intent inviteIntent = new Intent(getActivity(), WebViewActivity.class);
                inviteIntent.putExtra("url", INVITATION_URL);
                startActivity(inviteIntent);

                break;
            case R.id.ll_know_welnevik:
            case R.id.ll_know_more:
                Intent aboutUsIntent = new Intent(getActivity(), WebViewActivity.class);
                aboutUsIntent.putExtra("url", ABOUT_US_URL);
                startActivity(aboutUsIntent);
                break;
            case R.id.ll_safe:
                Intent safetyIntent = new Intent(getActivity(), WebViewActivity.class);
                safetyIntent.putExtra("url", SAFETY_URL);
                startActivity(safetyIntent);
                break;
            case R.id.ll_new_hand:
                Intent noticeIntent = new Intent(getActivity(), WebViewActivity.class);
                noticeIntent.putExtra("url", RED_ACTIVITY_URL);
                startActivity(noticeIntent);
                break;
        }
    }

    private void initImageLoader() {
        // Images with an empty URI show R.mipmap.home_no; loaded images are cached in memory and
        // on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.home_no).cacheInMemory(true).cacheOnDisk(true).build();

        // LIFO order loads the most recently requested image first. Disk cache files are named by
        // the MD5 of the URI, and only one decoded size per URI is kept in memory.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getContext()).defaultDisplayImageOptions(options).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();

        ImageLoader.getInstance().init(configuration);
    }

    private void adjustBannerHeight() {
        // The height is the screen width divided by 1.66. On a 1080 px wide screen, 1080 / 1.66 =
        // 650.6, which is cut to 650 px. The cast requires the banner's parent to be a
        // LinearLayout.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        float scale = 1.66f;
        LinearLayout.LayoutParams scrollLayoutParams = (LinearLayout.LayoutParams) convenientBanner.getLayoutParams();
        scrollLayoutParams.height = (int) (screenWidth / scale);
        convenientBanner.setLayoutParams(scrollLayoutParams);
    }

    private void loadBanners() {
        Glide.get(getActivity()).clearMemory();
        ApiRequest bannerRequest = new ApiRequest(HOME_BANNER_URL, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleBanners((ResultData) response);
            }

            public void handleBanners(ResultData response) {
                // The carousel is shown as soon as any response arrives, even one without banners;
                // in that case it keeps its previous pages.
                IndexFragmentNew.this.convenientBanner.setVisibility(View.VISIBLE);
                IndexFragmentNew.this.blankBanner.setVisibility(View.GONE);
                List<BannerImage> banners = parseBanners(response);
                if (banners != null && banners.size() > 0) {
                    // Both lists are rebuilt together, so index i refers to the same banner in
                    // each; the click listener relies on that.
                    bannerImageNames = new ArrayList<>();
                    bannerLinks = new ArrayList<>();
                    for (int i = 0; i < banners.size(); i++) {
                        String bannerUrl = banners.get(i).getImageName();
                        bannerImageNames.add(bannerUrl);
                        String bannerLink = banners.get(i).getLink();
                        bannerLinks.add(bannerLink);
                    }
                    blankBanner.setVisibility(View.GONE);
                    //设置数据
                    convenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                        @Override
                        public BannerViewHolder createHolder() {
                            return new BannerViewHolder();
                        }
                    }, bannerImageNames).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // position indexes the two lists filled above. An empty or null link
                            // makes the tap do nothing.
                            String bannerLink = bannerLinks.get(position);
                            String bannerName = bannerImageNames.get(position);
                            if (!TextUtils.isEmpty(bannerLink)) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("name", bannerName);
                                intent.putExtra("url", bannerLink);
                                startActivity(intent);
                            }
                        }
                    });

                    // With two or more banners, indicators, auto-turning and looping are on. A
                    // single banner stops turning and hides its indicator, so the one page stays
                    // still.
                    if (banners.size() > 1) {
                        //设置指示器
                        convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                        //开始轮播
                        convenientBanner.setPointViewVisible(true);
                        convenientBanner.startTurning(bannerInterval);
                        convenientBanner.setCanLoop(true);
                    } else {
                        //stop轮播
                        convenientBanner.stopTurning();
                        convenientBanner.setPointViewVisible(false);
                        convenientBanner.setCanLoop(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the placeholder image takes the carousel's place.
                IndexFragmentNew.this.convenientBanner.setVisibility(View.GONE);
                IndexFragmentNew.this.blankBanner.setVisibility(View.VISIBLE);

            }
        });
        //get banner
        bannerRequest.addParam("pageSize", String.valueOf(BannerImage.PAGE_SIZE));
        bannerRequest.addParam("platform", "Android");
        bannerRequest.addParam("position", "首页");
        addRequest(bannerRequest);
    }

    private void loadNotices() {
        ApiRequest request = new ApiRequest(NOTICE_URL, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleNotices((ResultData) response);
            }

            public void handleNotices(ResultData response) {
                // parseNotices can return null. The title and id lists are replaced before the
                // check, so a null or empty result leaves them empty and noticeSwitcher shows no
                // new title.
                notices = parseNotices(response);
                noticeTitles = new ArrayList<>();
                noticeIds = new ArrayList<>();
                if (notices != null && notices.size() > 0) {
                    notice.setVisibility(View.VISIBLE);
                    if (notices.size() == 1) {
                        noticeAnimated = false;
                    } else {
                        noticeAnimated = true;
                    }
                    for (int i = 0; i < notices.size(); i++) {
                        noticeTitles.add(notices.get(i).getTitle());
                        // A missing id is stored as "0", which the click listener treats as having
                        // no detail page.
                        if (notices.get(i).getId() != null) {
                            noticeIds.add(String.valueOf(notices.get(i).getId()));
                        } else {
                            noticeIds.add("0");
                        }
                        // The listener reads currentNoticeIndex at tap time, so it follows
                        // whatever noticeSwitcher showed last. For example, with three notices and
                        // noticeIndex at 4, index 1 is shown and a tap opens the second notice's
                        // id.
                        mAutoTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!(noticeIds.get(currentNoticeIndex)).equals("0")) {
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra("url", NOTICE_DETAIL_URL + noticeIds.get(currentNoticeIndex));
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                } else {
                    notice.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the row is hidden; the title and id lists from any earlier response stay as
                // they were.
                notice.setVisibility(View.GONE);
            }
        });
        // Asks for at most three notices, from page 1.
        request.addParam("platform", "Android").addParam("position", "2").addParam("pageSize", "3").addParam("currentPage", "1");
        addRequest(request);

    }

    private void loadIndexInfo() {
        ApiRequest indexRequest = new ApiRequest(INDEX_INFO_URL, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleIndexInfo((ResultData) response);
            }

            public void handleIndexInfo(ResultData response) {
                // A successful response hides the no-network row and stops the spinner, even when
                // "infos" is missing.
                llNotNet.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                Map dataMap = (Map) response.getData();
                if (dataMap != null && dataMap.get("infos") != null) {
                    Object productInfo = dataMap.get("infos");
                    Gson gson = new Gson();
                    // "infos" arrives as a generic map. Serializing it back to JSON and parsing it
                    // as IndexProduct gives typed access to its fields.
                    IndexProduct data = gson.fromJson(gson.toJson(productInfo), IndexProduct.class);
                    bindIndexProduct(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                llNotNet.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }
        });
        // userId is sent only when the current user id is not -1.
        if (application.getCurrentUserId().intValue() != -1) {
            indexRequest.addParam("userId", String.valueOf(application.getCurrentUserId()));
        }

        addRequest(indexRequest);
    }

    private void bindIndexProduct(IndexProduct indexProduct) {
        if (productAdapter != null) {
            // The empty-data row shows when firstProducts is null or empty, while both product
            // lists are still passed to the adapter.
            if (indexProduct.getFirstProducts() == null || indexProduct.getFirstProducts().size() == 0) {
                llNotData.setVisibility(View.VISIBLE);
            } else {
                llNotData.setVisibility(View.GONE);
            }
            productAdapter.setNewProduct(indexProduct.getProducts());
            productAdapter.setRecommendProducts(indexProduct.getFirstProducts());
            if (indexProduct.getProducts() != null) {
                firstProductId = indexProduct.getProducts().getId();
            }
        }
        // userState is set even when productAdapter is null. Values outside 0 to 4 match no case
        // and leave the previous icon.
        userState = indexProduct.getState();
        switch (indexProduct.getState()) {
            case 0:
                ivStatus.setImageResource(R.mipmap.index_unregister_icon);
                break;
            case 1:
                ivStatus.setImageResource(R.mipmap.index_login_unrigist_icon);
                break;
            case 2:
                ivStatus.setImageResource(R.mipmap.indext_first_invest_icon);
                break;
            case 3:
                ivStatus.setImageResource(R.mipmap.index_no_first_invest_icon);
                break;
            case 4:
                ivStatus.setImageResource(R.mipmap.index_other_icon);
                break;
        }
    }

    private List<Notice> parseNotices(ResultData response) {
        Map dataMap = (Map) response.getData();
        // With no data map the result is null. A missing "notices" key serializes to "null", which
        // Gson parses back to null, so callers see null in both cases.
        if (dataMap == null) {
            return null;
        }
        Object notices = dataMap.get("notices");
        Type type = new TypeToken<List<Notice>>() {
        }.getType();
        return (List<Notice>) gson.fromJson(gson.toJson(notices), type);
    }

    private List<BannerImage> parseBanners(ResultData response) {
        Map dataMap = (Map) response.getData();

        // Same handling as parseNotices: a missing data map or a missing "banners" key yields
        // null, which handleBanners treats as no banners.
        if (dataMap == null) {
            return null;
        }
        Object banner = dataMap.get("banners");
        Type type = new TypeToken<List<BannerImage>>() {
        }.getType();
        return (List<BannerImage>) gson.fromJson(gson.toJson(banner), type);
    }

    //cycles the notice titles shown in the switcher
    Runnable noticeSwitcher = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself first, so the chain keeps ticking every 3000 ms even
            // before any titles exist, until onPause removes it.
            handler.postDelayed(this, 3000);
            if (noticeTitles != null && noticeTitles.size() > 0) {
                // Example: with 3 titles and noticeIndex at 7, 7 % 3 = 1, so the second title is
                // shown and noticeIndex becomes 8.
                int index = noticeIndex % noticeTitles.size();
                currentNoticeIndex = index;
                if (activity != null) {
                    // Fade animations are set only when more than one notice arrived.
                    if (noticeAnimated) {
                        mAutoTextView.setInAnimation(activity, R.anim.fade_in);
                        mAutoTextView.setOutAnimation(activity, R.anim.fade_out);
                    }
                    mAutoTextView.setText(noticeTitles.get(index));
                    noticeIndex++;
                } else {
                    Toast.makeText(getContext(), "Context is null", Toast.LENGTH_SHORT).show();
                    Thread.currentThread().interrupt();
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValueItem keyValueItem) {
        String eventId = keyValueItem.getKey();
        if ((eventId).equals("005") || (eventId).equals("008")) {
            this.currentPage = 0;
            loadBanners();
            loadNotices();
            loadIndexInfo();
        }
    }

}
