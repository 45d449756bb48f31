// Stand-in for EasyRecyclerView (not served): a RecyclerView inside a SwipeRefreshLayout; the
// refresh spinner stops when the adapter's data changes.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            swipe.setRefreshing(false);
        }
    };

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setEnabled(false);
        recycler = new RecyclerView(context);
        swipe.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(listener);
    }

    public RecyclerView.Adapter getAdapter() {
        return recycler.getAdapter();
    }

    /**
     * Only the list is ever shown here, whereas the library switches to its empty or progress view
     * as the adapter's count changes.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (recycler.getAdapter() != null) {
            recycler.getAdapter().unregisterAdapterDataObserver(observer);
        }
        adapter.registerAdapterDataObserver(observer);
        recycler.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }
}
