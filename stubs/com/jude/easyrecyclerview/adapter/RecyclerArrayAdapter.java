// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (not served): a list adapter with item
// clicks and a load-more footer. The footer asks for more when it is shown, once per added page;
// a page that adds nothing ends the loading.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_MORE = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener moreListener;
    private int moreLayout;
    private boolean hasMore;
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder<T> OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        moreListener = listener;
        hasMore = true;
    }

    public void addAll(Collection<? extends T> items) {
        loading = false;
        if (items == null || items.isEmpty()) {
            hasMore = false;
        } else {
            objects.addAll(items);
            hasMore = moreListener != null;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        hasMore = moreListener != null;
        notifyDataSetChanged();
    }

    public int getCount() {
        return objects.size();
    }

    private boolean showsMore() {
        return hasMore && !objects.isEmpty();
    }

    @Override
    public int getItemCount() {
        return objects.size() + (showsMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == objects.size() ? TYPE_MORE : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(moreLayout, parent, false)) {
            };
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_MORE) {
            if (!loading) {
                loading = true;
                moreListener.onLoadMore();
            }
            return;
        }
        // The listener is looked up at click time here, whereas the library attaches the click
        // once, when the holder is created, and only if a listener is already set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.setData(objects.get(position));
    }
}
