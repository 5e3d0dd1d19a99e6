/*
 * Adapter for a RecyclerView whose rows each hold a RollPagerView banner fed from the
 * TrainBannerBean list. Once setHeaderView is called, position 0 becomes a header row and the item
 * count grows by one; before that, every row uses item_head_add. Every bind, header included,
 * builds a fresh TestLoopAdapter over the whole list and attaches it to the row's pager.
 */
package lorderel.wangxin.com.lorderel.adapter.train;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;

import java.util.List;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.TestLoopAdapter;
import lorderel.wangxin.com.lorderel.bean.train.TrainBannerBean;
import lorderel.wangxin.com.lorderel.ui.train.TrainMainActivity;

public class MyHeadBinder extends RecyclerView.Adapter<MyHeadBinder.mViewHolder> {
    //普通布局
    public static final int TYPE_NORMAL = 1;
    //头布局
    public static final int TYPE_HEADER = 0;
    private List<TrainBannerBean> list;
    private TrainMainActivity context;
    //头布局对象
    private View mHeaderView;
    private TestLoopAdapter mLoopAdapter;

    public MyHeadBinder(List<TrainBannerBean> list, TrainMainActivity context) {
        this.list = list;
        this.context = context;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }
    @Override
    public int getItemCount() {
        // The header takes one extra slot: 3 banners plus a header give 4 rows, with the header at
        // 0.
        return mHeaderView == null ? list.size() : list.size() + 1;
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        // Both the header view and item_head_add must contain R.id.rollPagerView, because this
        // pager is used for every row. mLoopAdapter keeps only the most recently created adapter.
        mLoopAdapter = new TestLoopAdapter(holder.mLoopViewPager, context, list);

        // Auto-play delay in milliseconds, here 3 seconds per page.
        holder.mLoopViewPager.setPlayDelay(3000);
        holder.mLoopViewPager.setAdapter(mLoopAdapter);
        holder.mLoopViewPager.setHintView(new IconHintView(context, R.drawable.shape_oval_blue, R.drawable.shape_oval_white));
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new mViewHolder(mHeaderView);
        }
        View layout = View.inflate(context, R.layout.item_head_add, null);
        return new mViewHolder(layout);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports a new row at position 0 so the list shows the header without a full refresh.
        notifyItemInserted(0);
    }
    class mViewHolder extends RecyclerView.ViewHolder {
        RollPagerView mLoopViewPager;

        public mViewHolder(View view) {
            super(view);
            mLoopViewPager = view.findViewById(R.id.rollPagerView);
        }
    }
}
