/*
 * Shows a paged list of company-style entries in a RecyclerView and lets the user add images or
 * videos to it. onCreate sets up the title bar, then initNet reads the stored id, binds the
 * MultiTypeAdapter to the shared itemBaens list, requests the first page and attaches a load-more
 * listener. The presenter answers through the View callbacks, which rewrite itemBaens and notify
 * the adapter. ListBean events posted on RxBus are passed by bus_uuid to presenter.loadDel, and
 * uploads and onLoadDel reload the first page. Picking media goes through a storage-permission
 * check, then UpdataImg choosers whose results return to onActivityResult by request code.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.CompangStyleBinder;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.bean.company.CompanyStyleBean;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CompanyStylePresenter;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.UpdataImg;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

/**
 * The xUtils ContentView annotation names the layout, and the ViewInject fields below are bound to
 * views from it before initNet uses them.
 */
@ContentView(R.layout.activity_company_style)
public class CompanyStyleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CompanyStylePresenter.View
{

    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;
    @ViewInject(R.id.listView)
    RecyclerView receivedListView;
    @ViewInject(R.id.srl_Layout)
    SwipeRefreshLayout swipeRefreshLayout;//刷新
    /**
     * This is the one list the adapter renders. Every callback changes it in place and then
     * notifies the adapter, so assigning a new list to this field would leave the adapter showing
     * the old one.
     */
    private Items itemBaens = new Items();
    private MultiTypeAdapter adapter;
    /**
     * The same Footer instance is appended as the loading row on every load-more, so later
     * remove(footer) calls can find it by identity.
     */
    private Footer footer;
    //适配器
    private CompangStyleBinder received;
    private LinearLayoutManager mLayoutManager;
    private LoadMoreDelegate loadMoreDelegate;
    /**
     * Set from every load result. Once it is true, onLoadMore does nothing until a later
     * onLoadResult reports more pages.
     */
    boolean isEnd = false;
    private CompanyStylePresenter presenter;
    private String eec001;
    /**
     * Kept so that onDestroy can unregister this exact stream from RxBus.
     */
    private Observable<CompanyStyleBean.ListBean> observable = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headBarShow();
        initNet();
    }

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.company_me_8));
        titleRighttv.setVisibility(View.GONE);
        titleRighttv.setText("编辑");
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initNet() {
        // Falls back to an empty string when nothing is stored. The value is passed to every load,
        // upload and load-more request.
        eec001 = sp.getString(getString(R.string.sp_save_baseinfoid), "");

        adapter = new MultiTypeAdapter();

        // Ends the refresh spinner 24dp below the top, converted to pixels for this screen's
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);

        footer = new Footer(getResources().getString(R.string.load_more));
        // Only Footer and ListBean have binders, so these are the only item types that itemBaens
        // can hold.
        adapter.register(Footer.class, new FooterViewBinder());

        received = new CompangStyleBinder();
        adapter.register(CompanyStyleBean.ListBean.class, received);


        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        receivedListView.setLayoutManager(mLayoutManager);
        receivedListView.setAdapter(adapter);

        receivedListView.addItemDecoration(
                new SimpleDividerDecoration(this));

        presenter = new CompanyStylePresenter(this);
        // Requests the first page before the load-more delegate is attached. The result arrives in
        // onLoadResult.
        presenter.load(eec001);

        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Skips the request while a page is still loading or after the last page, so
                // repeated scroll triggers cannot stack requests. setLoading(true) runs before the
                // footer is added, so a second trigger already sees the loading state.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        // Position size-1 is the footer just appended. Any exception from the
                        // notify call is only logged.
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Scrolls to the footer so the loading row is visible while the next page
                    // loads.
                    receivedListView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(eec001);

                }
            }
        });
        loadMoreDelegate.attach(receivedListView);
        delPost();

    }

    private void delPost() {
        // Events are handled on the main thread, and the subscription lives until onDestroy
        // unregisters it.
        observable = RxBus.singleton().register(CompanyStyleBean.ListBean.class);
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> presenter.loadDel(bean.bus_uuid));
    }

    @Override
    public void onRefresh() {
        // Hides the spinner at once. The refreshed data appears later, when onLoadResult replaces
        // the list.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(eec001);
    }

    @Override
    public void onLoadMoreResult(Items baens, boolean isEnd) {
        // The new items are appended after the footer, and then the footer is removed. For
        // example, [a, b, footer] + [c] becomes [a, b, footer, c] and then [a, b, c]. Positions
        // shift, so a full notify is used.
        itemBaens.addAll(baens);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;

        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items baens, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);

        // A null or empty first page hides the list and shows the empty view. In that case
        // itemBaens and isEnd keep their old values.
        if (baens == null || baens.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        }

        ll_notListId.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Clearing before adding replaces the whole list, which also drops a footer left over from
        // load-more.
        itemBaens.clear();
        itemBaens.addAll(baens);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
    }

    @Override
    public void onError(String str) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only if the footer was in the list, so the adapter is notified only
        // when the loading row was actually shown. Unlike onErrorResult, this method also shows
        // the message.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(str);
    }

    @Override
    public void onErrorResult(String error) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadResultImage(String str) {
        ToastUtils.getInstans(this).show("图片上传成功");
        // Reloads the first page so that the uploaded entry shows up.
        presenter.load(eec001);
    }

    @Override
    public void onLoadResultVideo(String str) {
        ToastUtils.getInstans(this).show("视频上传成功");
        presenter.load(eec001);
    }

    @Override
    public void onErrorImgAndVideo(String error) {
        ToastUtils.getInstans(this).show(error);
    }

    @Override
    protected void onDestroy() {
        if (observable != null) {
            // Unregisters before super.onDestroy so that no further bus events reach this
            // activity.
            RxBus.singleton().unregister(CompanyStyleBean.ListBean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadDel(String str) {
        ToastUtils.getInstans(this).show(str);
        presenter.load(eec001);
    }

    @Event(value = {R.id.tv_img, R.id.tv_video})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_img:
                // Records which chooser to open (true for image, false for video).
                // onRequestPermissionsResult reads it again after the permission prompt is
                // answered.
                isFlag = true;
                break;
            case R.id.tv_video:
                isFlag = false;
                break;
            default:
                return;
        }


        mayRequestContacts();
    }

    boolean isFlag;

    private void mayRequestContacts() {
        // If write-storage permission is already granted, the chosen picker opens directly.
        // Otherwise UpdataImg.AccessRights handles the request, and the answer comes back in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            if (isFlag) {
                UpdataImg.initPopupWindow(this);
            } else {
                UpdataImg.initPopupVideo(this);
            }
        } else {
            UpdataImg.AccessRights(this);
        }
    }

    @RequiresApi(api = 26)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = null;
        switch (requestCode) {
            // The Uri returned in data is sent straight to cropping. A missing intent ends the
            // call without doing anything.
            case 2:
                if (data == null) {
                    return;
                }
                uri = data.getData();
                UpdataImg.crop(uri, this);
                break;
            case 1:
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    Toast.makeText(this, "未找到存储卡，无法存储照片！",
                            Toast.LENGTH_SHORT).show();

                    return;
                }
                // Crops the Uri held in UpdataImg.captureUri, but only when external storage is
                // mounted.
                uri = UpdataImg.captureUri;
                UpdataImg.crop(uri, this);
                break;
            case 3:
                try {// 上传照片
                    // Reads the cropped result from UpdataImg.uritempFile. A stream that cannot be
                    // decoded gives null, and nothing is uploaded.
                    Bitmap bitmap = BitmapFactory
                            .decodeStream(getContentResolver()
                                    .openInputStream(UpdataImg.uritempFile));
                    if (bitmap == null) {
                        return;
                    }

                    File file = BitmapUtils.compressImage(bitmap);
                    presenter.loadImg(file, eec001);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    Toast.makeText(this, "未找到存储卡，无法存储视频！",
                            Toast.LENGTH_SHORT).show();

                    return;
                }
                // Crops UpdataImg.tempFile, again only when external storage is mounted.
                uri = Uri.fromFile(UpdataImg.tempFile);
                UpdataImg.crop(uri, this);
                break;
            case 5:
                try {


                    data.getData();
                    Uri uri1 = UpdataImg.geturi(this, data);

                    File file;

                    if (uri1.toString().indexOf("file") == 0) {
                        file = new File(new URI(uri1.toString()));

                    } else {
                        String str = UpdataImg.getPath(uri1, this);

                        file = new File(str);
                    }


                    if (!file.exists()) {
                        ToastUtils.getInstans(this).show("文件不存在");
                        return;
                    }

                    long fileS = file.length();

                    // The limit is 1024*1024*100 = 104,857,600 bytes. A larger file is rejected
                    // with a toast and is not uploaded.
                    if (fileS > (1024 * 1024 * 100)) {
                        ToastUtils.getInstans(this).show("文件大于100M");
                        return;
                    }

                    presenter.loadVideo(file, eec001);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays true only if no grant result is denied. The loop stops at the first denial.
        boolean ivIs = true;

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ivIs = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A false value after a denial means the system will not show the prompt
                    // again, so the dialog offers to open the app's settings page instead.
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[i]);
                    if (!showRequestPermission) {
                        new AlertDialog.Builder(this)
                                .setMessage("需要开启权限后才能使用")
                                .setPositiveButton("去授权", (dialog, which) -> {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Opens the system app-details screen for this package, built
                                    // from a package: Uri.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", CompanyStyleActivity.this.getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", CompanyStyleActivity.this.getPackageName());
                                    }
                                    startActivity(intent);

                                })
                                .setNegativeButton("取消", (dialog, which) -> {

                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                    }
                                })
                                .show();

                    }
                }

                break;
            }
        }

        // Opens the chooser picked by isFlag only when nothing was denied. An empty grantResults
        // array also leaves ivIs true.
        if (ivIs) {
            if (isFlag) {
                UpdataImg.initPopupWindow(this);
            } else {
                UpdataImg.initPopupVideo(this);
            }
        }
    }
}
