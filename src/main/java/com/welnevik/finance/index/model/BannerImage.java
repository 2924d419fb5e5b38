/*
 * Data-binding model for home page carousel images plus a static loader: searchBannerImages queues
 * one request, and transferBannerData turns the response's "banners" entry into BannerImage
 * objects passed to the caller's callback. All calls share one static queue, request slot and Gson
 * instance.
 */
package com.welnevik.finance.index.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.DateJsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播图
 */
public class BannerImage extends BaseObservable {

    /**
     * Sent as the pageSize parameter, so each search asks for at most 5 banners.
     */
    public static final int PAGE_SIZE = 5;

    private int id;

    private String name; //图片命名

    private int displayOrder; //图片排序

    private long createdAt; //图片上传时间

    private long updateAt; //图片更新时间

    private String isDel; //是否删除

    private String imageName; //图片url

    private String link; //连接跳转

    private String publishStaus;

    private String displayPlatform;

    private String displayPosition;

    /**
     * Receives parsed results; it is called only on success, since the error path just logs.
     */
    public static interface IBannerResponse<T> {
        public void onData(T t);
    }

    /**
     * Captured once when the class loads, so CustomApplication.requestQueue must already be set
     * before BannerImage is first used.
     */
    private static RequestQueue mQueue = CustomApplication.requestQueue;

    /**
     * Overwritten by every search, so it holds only the most recent request.
     */
    private static ApiRequest request;

    /**
     * The Date adapter does not touch the timestamp fields here, which are long and parse as plain
     * numbers.
     */
    protected static Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonAdapter()).setDateFormat(DateFormat.LONG).setPrettyPrinting().create();

    private static final String REQ_BANNER_URL = "https://203.0.113.1:8018/api/banner/homebanner";

    /**
     * Setters in this class only assign; none calls notifyPropertyChanged, so bound views see new
     * values only when the binding is re-evaluated.
     */
    @Bindable
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Bindable
    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Bindable
    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Bindable
    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    @Bindable
    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    @Bindable
    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Bindable
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Bindable
    public String getPublishStaus() {
        return publishStaus;
    }

    public void setPublishStaus(String publishStaus) {
        this.publishStaus = publishStaus;
    }

    @Bindable
    public String getDisplayPlatform() {
        return displayPlatform;
    }

    public void setDisplayPlatform(String displayPlatform) {
        this.displayPlatform = displayPlatform;
    }

    @Bindable
    public String getDisplayPosition() {
        return displayPosition;
    }

    public void setDisplayPosition(String displayPosition) {
        this.displayPosition = displayPosition;
    }

    /**
     * Builds the request with a success listener that converts and forwards the data and an error
     * listener that logs, adds pageSize, then queues it.
     */
    public static void searchBannerImages(String keyword, final IBannerResponse<List<BannerImage>> callback) {
        request = new ApiRequest(REQ_BANNER_URL, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                List<BannerImage> banners = transferBannerData(response);
                callback.onData(banners);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf keeps the log call working when the error has no message, logging
                // "null".
                Log.e("Error-Message", String.valueOf(error.getMessage()));
            }
        });
        request.addParam("pageSize", String.valueOf(PAGE_SIZE));
        mQueue.add(request);
    }

    //转换数据
    private static List<BannerImage> transferBannerData(ResultData result) {
        Object obj = ((Map<String, Object>) result.getData()).get("banners");
        return gson.fromJson(gson.toJson(obj), new TypeToken<List<BannerImage>>() {
        }.getType());
    }
}
