/*
 * Owns the Items and MultiTypeAdapter of a RecyclerView and keeps them in step with paging. The
 * presenter calls first with page one, more with each later page and error on a failure. attach
 * wires scrolling so that reaching the end calls next, which adds the Footer row and lets the
 * request go. isEnd, taken from isLastPage, stops next from asking again until a later non-empty
 * first or a more call resets it.
 */
package lorderel.wangxin.com.lorderel.utils.recyclerview;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/**
 * The paged list of the list screens that a presenter fills page by page: the rows, a footer row
 * while the next page loads, the empty view for an empty first page and the no-more-data toast
 * once the last page has come.
 */
public class PagedList {
    /**
     * Public so the caller can register binders for its own row types on adapter; only Footer is
     * registered here.
     */
    public final Items items = new Items();
    public final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    /**
     * One Footer instance is reused, so remove(footer) finds exactly the row that next added.
     */
    private final Footer footer;
    private final RecyclerView list;
    private final SwipeRefreshLayout refresh;
    private final View empty;
    private boolean isEnd = false;

    public PagedList(RecyclerView list, SwipeRefreshLayout refresh, View empty) {
        this.list = list;
        this.refresh = refresh;
        this.empty = empty;
        footer = new Footer(list.getContext().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
    }

    /**
     * Asks the pages for the next one when the list is scrolled to its end: pages tells whether
     * one is loading, and its onLoadMore sends the request once the footer shows.
     */
    public void attach(LoadMoreDelegate.LoadMoreSubject pages) {
        // LoadMoreDelegate decides when the end is reached. This wrapper puts next in front of the
        // caller's onLoadMore, so a request only goes out after the footer has been added.
        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return pages.isLoading();
            }

            @Override
            public void onLoadMore() {
                if (next(pages.isLoading())) {
                    pages.onLoadMore();
                }
            }
        }).attach(list);
    }

    /**
     * Whether the next page is to be asked for: none is loading and the last has not come. If so,
     * the footer row shows until that page arrives.
     */
    public boolean next(boolean loading) {
        if (loading || isEnd) {
            return false;
        }
        // The footer goes last and the list scrolls to it, so the loading row is visible.
        items.add(footer);
        adapter.notifyItemInserted(items.size() - 1);
        list.getLayoutManager().scrollToPosition(items.size() - 1);
        return true;
    }

    /**
     * A first page replaces the rows; an empty one shows the empty view instead of the list.
     */
    public void first(Items page, boolean isLastPage) {
        // Stops the spinner that pull-to-refresh started.
        refresh.setRefreshing(false);
        items.clear();
        // An empty page hides the refresh layout, and the list inside it, in favour of the empty
        // view. isEnd keeps its old value.
        if (page == null || page.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            items.addAll(page);
            isEnd = isLastPage;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A further page goes below the rows in place of the footer.
     */
    public void more(Items page, boolean isLastPage) {
        // The page is appended after the footer and then the footer is removed, which leaves the
        // new rows right after the old ones. notifyDataSetChanged covers both changes.
        items.addAll(page);
        items.remove(footer);
        adapter.notifyDataSetChanged();
        isEnd = isLastPage;
        // The toast shows once, on the call that delivers the last page.
        if (isEnd) {
            ToastUtils.getInstans(list.getContext()).show(list.getContext().getString(R.string.toast_no_more_data));
        }
    }

    /**
     * A failed load stops the spinner and tells why.
     */
    public void error(String message) {
        refresh.setRefreshing(false);
        // remove returns false when no footer is in the list, for example after a failed first
        // load; then no redraw is needed.
        if (items.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(list.getContext()).show(message);
    }
}
