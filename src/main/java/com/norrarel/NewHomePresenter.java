/*
 * Drives a HomeContractView by fetching the home page, further pages, location-based storage data
 * and update information over HTTP, and reporting each outcome to the view. A reply counts as
 * valid only when its return code is 0 and SignatureVerifier accepts its head. A categoryId of -1,
 * which is forced when the view is a MallFragment, hands raw bodies to showBody. Any other id
 * turns the body into a JSON list of TangramData sections through publishBodyAsJson, bodyToJson
 * and deliverResult. The isRefresh and loading fields are shared with HomeLoadMoreCallback, which
 * clears loading when a load-more request ends.
 */
package com.norrarel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.CheckUpdate;
import com.smart.haier.zhenwei.model.Commodity;
import com.smart.haier.zhenwei.model.NewHomeModel;
import com.smart.haier.zhenwei.model.NewHomeModel.BodyBean;
import com.smart.haier.zhenwei.model.StorageMode;
import com.smart.haier.zhenwei.model.TangramData;
import com.smart.haier.zhenwei.model.TangramItem;
import com.smart.haier.zhenwei.ui.cell.BannerStyle;
import com.smart.haier.zhenwei.ui.cell.Style;
import com.smart.haier.zhenwei.ui.cell.TangramHeader;
import com.smart.haier.zhenwei.utils.CollectionUtils;
import com.smart.haier.zhenwei.utils.DateUtils;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.norrarel.utils.LocationRequest;
import com.smart.haier.norrarel.utils.AddressStore;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.zhenwei.utils.MapHelper;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.CommonUtils;
import com.tmall.wireless.tangram.util.Preconditions;
import com.norrarel.NewHomeContract.HomeContractPresenter;
import com.norrarel.NewHomeContract.HomeContractView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unchecked")
public class NewHomePresenter implements HomeContractPresenter {

    /**
     * A value of -1 selects the showBody path in this class. A value of 0 adds a countdown to the
     * first titled group header. A value above zero marks sections as loadable commodity lists.
     */
    private final int categoryId;

    /**
     * Package-visible so HomeLoadMoreCallback can reach the view directly.
     */
    final HomeContractView view;

    /**
     * 是否是第一个page
     */
    boolean isRefresh = true;

    /**
     * 是否正在加载更多
     */
    private boolean loading = false;

    /**
     * Optional preloaded body that execute uses instead of a request. buildProductSections mutates
     * it, so reuse sees the changed lists.
     */
    private final BodyBean body;

    public NewHomePresenter(int categoryId, @Nullable BodyBean bodyBean, @NonNull HomeContractView homeContractView) {
        body = bodyBean;
        view = Preconditions.checkNotNull(homeContractView, "NewHomeView cannot be null!");
        // A MallFragment view always gets -1, whatever id is passed in. refresh later sends cid 0
        // in its place, while loadMore sends -1 as it is.
        if (homeContractView instanceof MallFragment) {
            this.categoryId = -1;
        } else {
            this.categoryId = categoryId;
        }
        // Registers this presenter with the view through its ValueCallback. This runs after all
        // fields are assigned, so the view receives a fully set-up presenter.
        view.onResult(this);
    }

    //触发这个execute可以拿到数据
    @Override
    public void execute() {
        // With no preloaded body, data is fetched from the server. Otherwise the given body goes to
        // showBody in mode -1, as a server answer does, and is rendered with a null tag elsewhere.
        if (body == null) {
            refresh();
        } else if (categoryId == -1) {
            view.showBody(body);
        } else {
            publishBodyAsJson(body, null);
        }
    }

    /**
     * 初始化首页的网络请求
     */
    private void requestHomePage(final int cid, final int pn, final String tag) {
        // Without a stored wid no request is sent and the view gets no callback at all. In this
        // class, saveStorageAddress is where wid gets set after locating.
        if (AppManager.storage.getWid() == 0) {
            return;
        }
        // Requests page pn of category cid for the current user, with rn fixed at 10.
        HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json",
                RequestParamsBuilder.getInstance()
                        .withMethodId(ApiCodes.HOME_PAGE)
                        .withWid(AppManager.storage.getWid())
                        .withCid(cid)
                        .withUid(AppManager.getUserId())
                        .withPn(pn)
                        .withRn(10).build(),
                new OkHttpResultCallback<NewHomeModel>() {
                    @Override
                    public void onResponse(NewHomeModel response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        //显示数据为空的View
                        if (view.isReady()) {
                            // A failure is reported through the same channel success would use. In
                            // mode -1 that is showBody(null); otherwise it is an empty result with
                            // an empty tag rather than the request's tag.
                            if (categoryId == -1) {
                                view.showBody(null);
                            } else {
                                view.showLoadResult("", isRefresh, "");
                            }
                        }
                    }

                    public void handleResponse(NewHomeModel response, int id) {
                        if (!view.isReady()) {
                            return;
                        }
                        // Anything other than return code 0 with a verified head shows an empty
                        // result through showLoadResult. This holds even in mode -1, where success
                        // would call showBody.
                        if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
                            if (NewHomePresenter.this.categoryId == -1) {//流式布局
                                view.showBody(response.getBody());
                            } else {
                                publishBodyAsJson(response.getBody(), tag);
                            }
                        } else {
                            view.showLoadResult("", isRefresh, "");
                        }
                    }
                }, this);
    }


    /**
     * Uses the same wid guard as requestHomePage, but the reply goes to HomeLoadMoreCallback,
     * which is also what clears loading.
     */
    private void requestLoadMore(int cid, final int pn, final String tag) {
        if (AppManager.storage.getWid() == 0) {
            return;
        }
        HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json",
                RequestParamsBuilder.getInstance()
                        .withMethodId(ApiCodes.HOME_LOAD_MORE)
                        .withWid(AppManager.storage.getWid())
                        .withCid(cid)
                        .withUid(AppManager.getUserId())
                        .withPn(pn)
                        .withRn(10).build(),
                new HomeLoadMoreCallback(this, tag), this);
    }

    /**
     * 将首页的Body数据转换为一个Json数组字符串推送给View层
     *
     * @param body body
     * @param tag  刷新的tag
     */
    private void publishBodyAsJson(BodyBean body, final String tag) {
        // The body is wrapped, mapped to a JSON string by HomeBodyToJsonFunction, and handed with
        // the tag to HomeDataConsumer, which ends in deliverResult. The IoScheduler and
        // MainThreadScheduler calls choose where the mapping and the delivery run.
        ObservableSource.just(body).subscribeOn(IoScheduler.io()).map(HomeBodyToJsonFunction.create(this)).observeOn(MainThreadScheduler.mainThread()).subscribe(HomeDataConsumer.create(this, tag));
    }


    //将JavaBean对象转换成JSON
    final String bodyToJson(BodyBean body) {
        // Returns an empty string for a null body, when the banner, page and new-product lists are
        // all empty, or when Gson fails. Otherwise the JSON array holds the banner section, then
        // one section per product group, then the footer.
        if (body == null) {
            return "";
        }
        if (CollectionUtils.allEmpty(body.getBannerList(), body.getHomePageList(), body.getHomeNewProduct())) {
            return "";
        }

        List<TangramData> sections = new ArrayList<>();
        sections.add(buildBannerData(body));
        sections.addAll(buildProductSections(body));

        TangramData loadMore;
        // This check runs after buildProductSections, which may have inserted the flash-sale
        // group. A body whose only products are in the cheap list therefore gets an empty footer
        // text rather than the end-of-list text.
        if (CollectionUtils.isEmpty(body.getHomeNewProduct())) {
            loadMore = buildLoadMoreFooter("到底啦");
        } else {
            loadMore = buildLoadMoreFooter("");
        }
        sections.add(loadMore);
        try {
            return new Gson().toJson(sections);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将转换完成的Json字符串传递给View层
     * @param tag 标志
     * @param json json字符
     */
    void deliverResult(String tag, String json) {
        // Reached from HomeDataConsumer once the mapping is done. Within this class the tag here
        // is always null, because execute passes null and refresh passes null to requestHomePage.
        view.showLoadResult(json, isRefresh, tag);
    }

    /**
     * 主页上正在加载布局
     *
     * @return TangramData
     */
    private TangramData buildLoadMoreFooter(String info) {
        // Builds a one-item section with id homeloadmore, height 60 and a type 120 item carrying
        // info. A null info becomes an empty string.
        TangramData data = new TangramData();
        data.setId("homeloadmore");
        data.setType(1);

        Style style = new Style();
        style.height = 60;
        data.setStyle(style);

        TangramItem<String> item = new TangramItem<>();
        item.setType(120);
        item.setMsg(info == null ? "" : info);
        data.setItems(Arrays.<TangramItem>asList(item));

        return data;
    }

    @NonNull
    private List<TangramData> buildProductSections(BodyBean body) {
        List<TangramData> sections = new ArrayList<>();

        List<Commodity> cheapList = body.getCheapList();
        // The flash-sale list becomes a new group, titled 限时秒杀, at index 0 of the body's own
        // product list. cheapList is then set to null, so calling this again on the same body does
        // not insert the group twice.
        if (!CollectionUtils.isEmpty(cheapList)) {
            BodyBean.HomeNewProductBean cheapProduct = new BodyBean.HomeNewProductBean();
            cheapProduct.setTitle("限时秒杀");

            BodyBean.HomeNewProductBean.ProductListBean productListBean = new BodyBean.HomeNewProductBean.ProductListBean();
            productListBean.setList(cheapList);
            cheapProduct.setProductList(productListBean);

            body.getHomeNewProduct().add(0, cheapProduct);
            body.setCheapList(null);
        }

        List<BodyBean.HomeNewProductBean> productList = body.getHomeNewProduct();

        int size = productList.size();
        for (int i = 0; i < size; i++) {
            BodyBean.HomeNewProductBean nextProduct = productList.get(i);

            TangramData data = new TangramData();
            // Only a positive category id marks a section as loadable (load commodity, loadType 1,
            // hasMore true). The same condition gives the section a one-unit vertical gap and type
            // 110 items; other ids get type 130.
            if (categoryId > 0) {
                data.setLoad("commodity");
                data.setLoadType(1);
                data.setHasMore(true);
            }
            // Ids follow list position, so an inserted flash-sale group is always commodity0.
            data.setId("commodity" + i);
            data.setType(1);

            // A group without a title gets no header, and therefore no countdown either.
            if (!TextUtils.isEmpty(nextProduct.getTitle())) {
                TangramHeader header = new TangramHeader();
                header.setType(109);

                LinkedHashMap<String, Object> msg = new LinkedHashMap<>();
                msg.put("pic", nextProduct.getPic());
                msg.put("orderTitle", nextProduct.getTitle());
                msg.put("cid", categoryId);

                // On category 0 the first group is the flash-sale group whenever a cheap list was
                // present, so the countdown lands on it.
                if (categoryId == 0 && i == 0) {
                    msg.put("isCheap", true); //标志秒杀的倒计时
                    String endTime;
                    long nowTime = System.currentTimeMillis();
                    String tomorrow = DateUtils.formatDate(DateUtils.getDatePattern("-"), DateUtils.addDays(nowTime, 1));

                    // 秒杀倒计时结束时间：次日凌晨
                    endTime = tomorrow + " 00:00:00";
                    long deadline;
                    try {
                        // The deadline is the midnight that starts tomorrow. For example, at
                        // 22:30:00 it is 1.5 hours away, so countDownSecond is 5400. If parsing
                        // fails, the header keeps isCheap but has no countDownSecond.
                        deadline = DateUtils.parseTime(DateUtils.getDateTimePattern("-"), endTime);
                        msg.put("countDownSecond", (deadline - nowTime) / 1000);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                header.setMsg(msg);
                data.setHeader(header);
            }
            Style style = new Style();
            style.bgColor = "#e1e1e1";
            if (categoryId > 0) {
                style.vGap = "1";  //设置Item时会有缝隙
            }
            data.setStyle(style);

            // Each group is expected to carry a non-null product list object, and each entry in it
            // becomes one item.
            List<Commodity> ps = nextProduct.getProductList().getList();
            List<TangramItem> items = new ArrayList<>(ps.size());

            for (Commodity pp : ps) {
                TangramItem<Commodity> item = new TangramItem<>();
                item.setMsg(pp);
                if (categoryId > 0) {
                    item.setType(110);
                } else {
                    item.setType(130);
                }
                items.add(item);
            }

            data.setItems(items);
            sections.add(data);
        }
        return sections;
    }

    /**
     * 首页轮播图的构建方法
     *
     * @param body 首页数据的body
     * @return TangramData
     */
    @NonNull
    private TangramData buildBannerData(BodyBean body) {
        // Banner section of type 10 with a 5000 auto-scroll, an infinite pager and centred inside
        // indicators. Each banner entry becomes one item of type 1.
        TangramData data = new TangramData();
        data.setType(10);

        BannerStyle style = new BannerStyle();
        style.setIndicatorImg1("2130837594");
        style.setIndicatorImg2("2130837593");
        style.setIndicatorGravity("center");
        style.setIndicatorPosition("inside");
        style.setIndicatorMargin(10);
        style.setIndicatorGap(10);

        style.setPageRatio(1.0d);
        style.setAutoScroll(5000);
        style.setInfinite(true);
        data.setStyle(style);

        List<BodyBean.BannerListBean> lp = body.getBannerList();
        List<TangramItem> items = new ArrayList<>(lp.size());
        for (BodyBean.BannerListBean oneItem : lp) {
            TangramItem<BodyBean.BannerListBean> item = new TangramItem<>();
            item.setType(1);
            item.setMsg(oneItem);
            items.add(item);
        }
        data.setItems(items);
        return data;
    }

    @Override
    public void refresh() {
        // Skipped while a load-more is in flight, and refresh does not set loading itself. It
        // always asks for page 1 with a null tag.
        if (!loading) {
            isRefresh = true;
            requestHomePage(categoryId == -1 ? 0 : categoryId, 1, null);
        }
    }

    @Override
    public void loadMore(int pn, String tag) {
        // loading stays true until HomeLoadMoreCallback calls resetLoading, and further loadMore
        // and refresh calls are ignored until then. Setting isRefresh to false makes the delivered
        // result count as a later page.
        if (!loading) {
            isRefresh = false;
            loading = true;
            requestLoadMore(categoryId, pn, tag);
        }
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public void locate() {
        // Location start already shows the no-location state. Success stores the city, AOI name
        // and coordinates through AddressStore and then asks the server for the matching storage.
        // Failure only logs the error and calls showLocationFailed.
        MapHelper.getInstance().requestLocation(AppManager.getContext(), new MapHelper.LocationCallback() {
            @Override
            public void onLocationStart() {
                view.showNoLocation();
            }

            @Override
            public void onLocationSuccess(AMapLocation loc) {
                double lat = loc.getLatitude();
                double lng = loc.getLongitude();
                String aoi = loc.getAoiName();
                String city = loc.getCity();
                AddressStore.saveLocation(city, aoi, lng, lat);
                saveStorageAddress(lat, lng, aoi);
            }

            @Override
            public void onLocationFailed(String error) {
                LogUtils.logDebug("高德地图定位失败: " + error);
                view.showLocationFailed();
            }
        });
    }


    private void saveStorageAddress(final double lat, final double lng, final String aoi) {
        LocationRequest.request(lat, lng, new OkHttpResultCallback<StorageMode>() {
            @Override
            public void onResponse(StorageMode response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                view.showLocationFailed();
            }

            public void handleResponse(StorageMode response, int id) {
                // A valid reply copies every storage field into AppManager.storage, including the
                // wid that gates the home requests. It then posts AppManager.locationInfo on the
                // default EventBus and shows the AOI name. An invalid reply changes nothing and
                // tells the view nothing.
                if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
                    StorageMode.BodyBean body = response.getBody();
                    AppManager.storage.setWid(body.getWid());
                    AppManager.storage.setAddress(body.getAddress());
                    AppManager.storage.setAreaName(body.getAreaName());
                    AppManager.storage.setCityName(body.getCityName());
                    AppManager.storage.setCommunityId(body.getCommunityId());
                    AppManager.storage.setCommunityName(body.getCommunityName());
                    AppManager.storage.setDistance(body.getDistance());
                    AppManager.storage.setLevel(body.getLevel());
                    AppManager.storage.setProvinceName(body.getProvinceName());
                    AppManager.storage.setSelfGet(body.getSelfGet());
                    EventBus.getDefault().post(AppManager.locationInfo);

                    view.showMessage(aoi);
                }
            }
        }, "");
    }

    /**
     * 重置正在加载的Flag
     */
    public void resetLoading() {
        // Called by HomeLoadMoreCallback from both its error and response paths. The presenter
        // never clears this flag itself.
        loading = false;
    }

    /**
     * 检查APP是否需要升级
     */
    @Override
    public void checkUpdate() {
        // Unlike the home requests, this one needs no stored wid.
        RequestParamsBuilder builder = RequestParamsBuilder.getInstance()
                .withMethodId(ApiCodes.CHECK_UPDATE)
                .withUid(AppManager.getUserId());
        HttpRequests.postRequest("http://203.0.113.10:8008/AppApi/v1/json",
                builder.build(),
                new OkHttpResultCallback<CheckUpdate>() {
                    @Override
                    public void onResponse(CheckUpdate response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(CheckUpdate res, int id) {
                        // An update is offered only when the view is ready, the reply is valid,
                        // the body exists, its source reads as 1, the url is non-empty and the
                        // server version is strictly higher. For example, server version 105
                        // against installed 104 shows the dialog, marked as forced when mustUp is
                        // 1.
                        if (view.isReady()
                                && res.getPubCode().getRetCode() == 0
                                && SignatureVerifier.verify(res.getHead())) {
                            CheckUpdate.BodyBean body = res.getBody();
                            if (body == null) {
                                return;
                            }
                            // Concatenating with an empty string lets the comparison work whatever
                            // type getSource returns. A null source becomes "null" and fails the
                            // check.
                            if (!"1".equals("" + body.getSource())) {
                                return;
                            }
                            int versionCode = CommonUtils.parseIntSafe(body.getVersion());
                            int prompt = body.getMustUp();//0-不强制 1-强制

                            int version = CommonUtils.getVersionCode(AppManager.getContext());
                            String url = body.getUrl();
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            if (versionCode > version) {
                                view.showUpdate(url, prompt == 1);
                            }
                        }
                    }
                }, "");
    }
}
