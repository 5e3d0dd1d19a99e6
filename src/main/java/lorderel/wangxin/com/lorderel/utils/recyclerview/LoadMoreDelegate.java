/*
 * Starts paged loading for a RecyclerView: attach adds a scroll listener that calls the
 * LoadMoreSubject's onLoadMore once the visible items reach the end of the list, unless the list
 * is scrolling up or isLoading reports true. The check runs on every scroll event, so the subject
 * should report loading as soon as onLoadMore begins, or it is called again on each later event.
 */
package lorderel.wangxin.com.lorderel.utils.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LoadMoreDelegate {

    private final LoadMoreSubject loadMoreSubject;

    public LoadMoreDelegate(LoadMoreSubject loadMoreSubject) {
        this.loadMoreSubject = loadMoreSubject;
    }

    /**
     * The RecyclerView must already use a LinearLayoutManager, since attach casts its layout
     * manager to that type.
     */
    public void attach(RecyclerView mrv) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mrv.getLayoutManager();
        mrv.addOnScrollListener(new EndlessScrollListener(layoutManager, loadMoreSubject));
    }

    private static class EndlessScrollListener extends RecyclerView.OnScrollListener {
        private static final int VISIBLE_THRESHOLD = 6;
        private final LinearLayoutManager layoutManager;
        private final LoadMoreSubject loadMoreSubject;
        int visibleItemCount, totalItemCount, pastVisiblesItems;

        private EndlessScrollListener(LinearLayoutManager layoutManager, LoadMoreSubject loadMoreSubject) {
            this.layoutManager = layoutManager;
            this.loadMoreSubject = loadMoreSubject;
        }

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy < 0 || loadMoreSubject.isLoading()) {
                return;
            }
            // visibleItemCount is only refreshed on downward scrolls; when dy is 0 the previous
            // count, initially 0, is reused.
            if (dy > 0) {
                visibleItemCount = recyclerView.getLayoutManager()
                        .getChildCount();
            }
            totalItemCount = recyclerView.getLayoutManager()
                    .getItemCount();
            pastVisiblesItems = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            // Example: 5 visible children starting at position 15 of 20 items gives 5 + 15 >= 20,
            // so loading starts once the last item shows.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                loadMoreSubject.onLoadMore();
            }
        }
    }

    public interface LoadMoreSubject {

        boolean isLoading();

        void onLoadMore();
    }
}
