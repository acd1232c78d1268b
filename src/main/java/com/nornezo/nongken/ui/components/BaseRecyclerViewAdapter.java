/*
 * Maps each adapter position to a header, a data index or a footer: headers come first, then the
 * data list, then footers. For example, with 2 headers, 5 items and 1 footer, getItemCount is 8;
 * positions 0 and 1 are headers, positions 2 to 6 are data indexes 0 to 4, and position 7 is
 * footer 0. Data rows use non-negative view types that index mLayoutIds. Headers and footers get
 * negative types from typeOf, which onCreateViewHolder uses to return the stored view instead of
 * inflating one.
 */
package com.nornezo.nongken.ui.components;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the app's lists. It holds the caller's data list by reference, inflates one
 * layout or one of several (picked by getMultiDataViewType as an index into the layout list),
 * shows optional header and footer views, and sends clicks on the child ids returned by
 * bindDataToView to the OnItemClick listener. Positions given to subclasses and listeners are
 * indexes into the data list.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.VH> {
    private final List<T> mData;
    private final OnItemClick<T> mListener;
    /**
     * Every value returned by getMultiDataViewType must be a valid index into this list, or
     * inflation fails with an index error.
     */
    private final ArrayList<Integer> mLayoutIds;
    private final ArrayList<View> mHeaders = new ArrayList<View>();
    private final ArrayList<View> mFooters = new ArrayList<View>();

    public BaseRecyclerViewAdapter(List<T> data, OnItemClick<T> listener, int layoutId) {
        // Delegates with an empty list first, then adds the single layout, which becomes view type
        // 0.
        this(data, listener, new ArrayList<Integer>());
        mLayoutIds.add(layoutId);
    }

    public BaseRecyclerViewAdapter(List<T> data, OnItemClick<T> listener, ArrayList<Integer> layoutIds) {
        mData = data;
        mListener = listener;
        mLayoutIds = layoutIds;
    }

    public BaseRecyclerViewAdapter(List<T> data, ArrayList<Integer> layoutIds) {
        // With no listener, onBindViewHolder never wires clicks.
        this(data, null, layoutIds);
    }

    /**
     * Fills one row. Returns the ids of the child views whose clicks go to the listener, or null.
     */
    public abstract ArrayList<Integer> bindDataToView(VH holder, int position, T model);

    /** Index into the layout list for the data item at dataListPosition; 0 by default. */
    public int getMultiDataViewType(int dataListPosition, T model) {
        return 0;
    }

    public void addHeader(View view) {
        mHeaders.add(view);
    }

    public void removeHeader(View view) {
        mHeaders.remove(view);
    }

    public void addFooter(View view) {
        mFooters.add(view);
    }

    public void removeFooter(View view) {
        mFooters.remove(view);
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mData.size() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int dataPos = position - mHeaders.size();
        if (dataPos < 0) {
            return typeOf(mHeaders.get(position));
        }
        if (dataPos >= mData.size()) {
            return typeOf(mFooters.get(dataPos - mData.size()));
        }
        return getMultiDataViewType(dataPos, mData.get(dataPos));
    }

    /** Header and footer rows get a negative type of their own, so a removed view is never reused. */
    private static int typeOf(View view) {
        // Masking with MAX_VALUE makes the hash non-negative, so the result runs from -1 down to
        // Integer.MIN_VALUE and never meets a layout index.
        return -1 - (System.identityHashCode(view) & Integer.MAX_VALUE);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            for (View v : mHeaders) {
                if (typeOf(v) == viewType) return new VH(v);
            }
            for (View v : mFooters) {
                if (typeOf(v) == viewType) return new VH(v);
            }
        }
        return new VH(LayoutInflater.from(parent.getContext()).inflate(mLayoutIds.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        int dataPos = position - mHeaders.size();
        // Header and footer views are shown as they are, with nothing bound.
        if (dataPos < 0 || dataPos >= mData.size()) {
            return;
        }
        ArrayList<Integer> ids = bindDataToView(holder, dataPos, mData.get(dataPos));
        if (ids == null || mListener == null) {
            return;
        }
        // One listener per bind is shared by all the returned ids; the clicked view tells them
        // apart.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a row that moved since binding still
                // reports its current data index. A holder no longer in the adapter gives -1 and
                // is dropped by the range check.
                int p = holder.getAdapterPosition() - mHeaders.size();
                if (p >= 0 && p < mData.size()) {
                    mListener.onItemClick(v, p, mData.get(p));
                }
            }
        };
        for (Integer id : ids) {
            View v = holder.get(id);
            // Ids that are absent from this row's layout are skipped.
            if (v != null) {
                v.setOnClickListener(click);
            }
        }
    }

    /** Row holder; looks child views up once and keeps them. */
    public static class VH extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<View>();

        public VH(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V get(int viewId) {
            View v = mViews.get(viewId);
            if (v == null) {
                v = itemView.findViewById(viewId);
                // A missed lookup stores null, so the next call for that id searches again.
                mViews.put(viewId, v);
            }
            // The cast is unchecked: asking for the wrong view class fails at the caller with
            // ClassCastException.
            return (V) v;
        }
    }

    /** Click on a child view of a row: the view, the data index and the item. */
    public interface OnItemClick<T> {
        void onItemClick(View view, int position, T model);
    }
}
