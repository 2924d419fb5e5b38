/*
 * Runs the invite-friends screen: a paged list of invited friends, a QR image, a rule popup and a
 * share action. Every onStart requests page 1 and replaces the list adapter with one built from
 * the response. Load-more requests the next page and appends the parsed items to that adapter.
 * Each adapter is given qrCallback, and the link it receives is kept in qrUrl and loaded into
 * qrImageView through a Volley ImageLoader backed by a bitmap LRU cache. Tapping the QR image
 * opens a popup that reuses qrUrl and the same loader.
 */
package com.welnevik.finance.invite;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.image.BitmapLruCache;
import com.welnevik.finance.image.OnInviteLoadListener;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.ImagePopupWindow;
import com.welnevik.finance.ui.TopPopupWindow;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.ShareHelper;
import com.welnevik.finance.xrecyclerview.XRecyclerView;

//邀请好友
public class InviteActivity extends HeadMenuActivity implements View.OnClickListener {

    private TextView inviteRuleView;
    private NetworkImageView qrImageView;
    private String listUrl = "https://203.0.113.1:8018/api/invite/list";
    private static final int PAGE_SIZE = 20;
    /**
     * Current page number. loadFirstPage resets it to 1, and loadNextPage raises it before each
     * request.
     */
    private int page;

    private ShareHelper shareHelper;
    private LinearLayout friendsLayout;
    private ImageLoader imageLoader;
    private BitmapLruCache imageCache;
    /**
     * Passed into every new InviteFriendsAdapter. A link received through onLinkReceived becomes
     * qrUrl and is shown in the main QR view.
     */
    private OnInviteLoadListener qrCallback;
    private InviteFriendsAdapter inviteAdapter;
    /**
     * Null until onLinkReceived has run. The QR popup reads it at the moment the popup loads.
     */
    private String qrUrl;
    private CustomProgressDialog loadingDialog;
    private Context context;
    Bitmap qrBitmap;
    protected XRecyclerView listView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate means that returning to this screen fetches page
        // 1 again and rebuilds the adapter.
        loadFirstPage();
    }
    private void initViews() {
        listView = findViewById(R.id.listView);
        friendsLayout = findViewById(R.id.friends_liner);
        // Kept in a field because the response listener passes it to each new adapter, and inside
        // that listener this would refer to the listener itself.
        context = this;
        setupRecyclerView();

        inviteRuleView = findViewById(R.id.inviteRule);
        qrImageView = findViewById(R.id.erweim);
        imageCache = new BitmapLruCache();
        // requestQueue is inherited from the base activity. The loader looks in imageCache before
        // fetching, so the main view and the popup can share one bitmap.
        imageLoader = new ImageLoader(requestQueue, imageCache);
        initBackButton();
        setTitleText("邀请好友");
        shareHelper = new ShareHelper(this);
        inviteRuleView.setOnClickListener(this);
        qrImageView.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        qrCallback = new OnInviteLoadListener() {
            @Override
            public void onLinkReceived(String link) {
                qrUrl = link;
                // The received link is loaded as an image URL through the shared loader.
                qrImageView.setImageUrl(link, imageLoader);
            }

            @Override
            public void onImageLoaded(NetworkImageView qrImageView) {

            }
        };
    }
    private void loadFirstPage() {
        page = 1;
        // The dialog is stored in a field so the response handler can dismiss it.
        loadingDialog = CustomProgressDialog.showProgress(this);
        apiRequest = new ApiRequest(listUrl, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleResponse((ResultData) object);
            }
            public void handleResponse(ResultData result) {
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
                // Only a response that carries data builds a new adapter. That adapter handles the
                // full result, and then the pull-to-refresh state is ended.
                if (result.getData() != null) {
                    inviteAdapter = new InviteFriendsAdapter(result, listView, context,qrCallback);
                    inviteAdapter.handleResult(result);
                    listView.refreshComplete();
                }
            }
        });
        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        apiRequest.addParam("pageSize", String.valueOf(PAGE_SIZE));
        apiRequest.addParam("currentPage", String.valueOf(page));
        sendRequest(apiRequest);
    }
    private void loadNextPage() {
        page++;
        // Reuses the same apiRequest field as loadFirstPage, so the field holds whichever request
        // was built most recently.
        apiRequest = new ApiRequest(listUrl, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleResponse((ResultData) object);
            }
            public void handleResponse(ResultData result) {
                if (result.getData() != null) {
                    // Appends to the adapter built by the last first-page response. For example,
                    // after a page 1 of 20 rows, page 2 adds rows 21 onward.
                    inviteAdapter.addItems(inviteAdapter.parseData(result));
                    inviteAdapter.notifyDataSetChanged();
                    listView.loadMoreComplete();
                }
            }
        });
        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        apiRequest.addParam("pageSize", String.valueOf(PAGE_SIZE));
        apiRequest.addParam("currentPage", String.valueOf(page));
        sendRequest(apiRequest);
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the view id for the three views given this listener in initViews.
        switch (v.getId()) {

            case R.id.inviteRule:
                TopPopupWindow.create(this, R.layout.invitation_rule_layout);
                break;
            case R.id.erweim:

                // The popup's own image view is handed back through onImageLoaded and filled from
                // the stored qrUrl with the same loader, so a bitmap already cached by the main QR
                // view can be reused.
                ImagePopupWindow.create(this, R.layout.dimensioin_code, new OnInviteLoadListener() {
                    @Override
                    public void onLinkReceived(String link) {

                    }

                    @Override
                    public void onImageLoaded(NetworkImageView qrImageView) {
                        qrImageView.setImageUrl(qrUrl, imageLoader);
                    }
                });
                break;
            case R.id.friends_liner:
                shareHelper.share(null);
                break;
            default:
        }
    }



    private void setupRecyclerView() {
        listView.setRefreshProgressStyle(25);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        // Load-more must be enabled for onLoadMore to fire. The listener below then routes refresh
        // to page 1 and load-more to the next page.
        listView.setLoadingMoreEnabled(true);
        listView.setLaodingMoreProgressStyle(13);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }



}
