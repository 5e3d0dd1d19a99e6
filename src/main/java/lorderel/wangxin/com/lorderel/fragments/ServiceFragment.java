/*
 * Shows a grid of service shortcuts and opens the matching screen when a cell is tapped. Names and
 * icons live in two parallel arrays that the adapter reads by position. initView first rewrites
 * the fourth slot from the saved login state, then attaches the adapter and the click handler. The
 * host MainActivity is cached in act, which both initView and the adapter depend on, so it must be
 * set before either runs.
 */
package lorderel.wangxin.com.lorderel.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.ui.InformationListActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.company.NewsNoticeActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.ScreenUtils;

@ContentView(R.layout.fragment_sercive)
public class ServiceFragment extends BaseFragment {
    private MainActivity act;
    @ViewInject(R.id.gridView)
    private GridView gridView;

    /**
     * Parallel to serviceName: index i of both arrays describes the same cell, and index 3 is
     * overwritten by initView.
     */
    private int[] serviceImg = new int[]{R.drawable.ic_s1, R.drawable.ic_s2, R.drawable.ic_s5, R.drawable.ic_s7};
    private String[] serviceName = new String[]{"政策法规", "新闻信息", "就业创业培训", "通知公告"};
    private String userType;
    private String userId;

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Always reports four cells, because the arrays are never null or resized here. A
            // blanked slot still counts, so the grid keeps that cell and only hides its inner
            // content.
            return (serviceName == null ? 0 : serviceName.length);
        }

        @Override
        public Object getItem(int position) {
            return serviceName[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled cell brings its holder back through its tag. Only new cells are inflated,
            // and they use the cached activity as context.
            if (convertView == null) {
                convertView = View.inflate(act, R.layout.item_service_info_list, null);
                holder = new ViewHolder(convertView, act);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // An empty name marks the notice slot that initView blanked, so its inner row is
            // hidden.
            if (TextUtils.isEmpty(serviceName[position])) {
                holder.ll_news.setVisibility(View.GONE);
            }
            holder.tv_text.setText(serviceName[position]);
            holder.iv_icon.setImageResource(serviceImg[position]);
            return convertView;
        }
    };

    public static class ViewHolder {
        public View rootView;
        public TextView tv_text;
        public ImageView iv_icon;
        public LinearLayout ll_news;

        public ViewHolder(View rootView, Context context) {

            this.rootView = rootView;
            this.iv_icon = rootView.findViewById(R.id.iv_serivce);
            this.tv_text = rootView.findViewById(R.id.tv_service);
            this.ll_news = rootView.findViewById(R.id.ll_news);
            // Cell height is a third of the screen width minus 6 px. On a 1080 px wide screen that
            // is 360 - 6 = 354 px.
            rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth(context) / 3) - 6));
        }

    }

    private void initView() {
        userType = act.sp.getString(getString(R.string.sp_save_usertype), "");
        userId = act.sp.getString(getString(R.string.sp_save_userId), "");
        // The notice entry is blanked when there is no saved user id, or when the saved type
        // equals AppStatusManager.loginUserType. Any other logged-in type gets its icon and title
        // written back, so the entry never keeps an earlier blanking for that case.
        if (TextUtils.isEmpty(userId)) {
            serviceImg[3] = 0;
            serviceName[3] = "";
        } else if (AppStatusManager.loginUserType.equals(userType)) {
            serviceImg[3] = 0;
            serviceName[3] = "";
        } else {
            serviceImg[3] = R.drawable.ic_s7;
            serviceName[3] = "通知公告";
        }

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // Position 3 opens the notice screen. Positions 0, 1 and 2 pass their own index as
            // noteId to the shared list screen.
            if (position == 3) {
                intent.setClass(getActivity(), NewsNoticeActivity.class);
            } else {
                intent.putExtra("noteId", position);
                intent.setClass(getActivity(), InformationListActivity.class);
            }
            startActivity(intent);
        });
    }

    @Override
    public void currentShowing() {
        // Fills act only if it is still unset and never replaces an existing value.
        if (act == null) {
            act = (MainActivity) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // act must be assigned before initView, because initView reads act.sp and its adapter
        // inflates cells with act.
        act = (MainActivity) getActivity();
        initView();
    }
}
