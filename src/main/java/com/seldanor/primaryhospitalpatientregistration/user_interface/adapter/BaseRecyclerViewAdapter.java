/*
 * Keeps a list of items of type T for a RecyclerView and leaves the layout, holder creation and
 * binding to subclasses through getView, getViewHolder and setData. onCreateViewHolder inflates
 * the layout id from getView and passes the view to getViewHolder, and onBindViewHolder looks up
 * the item and calls setData. Each mutation method changes mArrayList first and then sends the
 * matching notify call, so the RecyclerView sees counts that already match the list.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldanor.primaryhospitalpatientregistration.utils.AppConstants;
import com.seldanor.primaryhospitalpatientregistration.utils.UiHelper;

import java.util.ArrayList;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter implements AppConstants {

    public Context mContext;
    private int margin;
    public ArrayList<T> mArrayList;

    public abstract int getView();

    public abstract RecyclerView.ViewHolder getViewHolder(View view);

    public abstract void setData(RecyclerView.ViewHolder holder, T item, int position);

    public BaseRecyclerViewAdapter(Context context) {
        this.mArrayList = new ArrayList<>();
        this.mContext = context;
        this.margin = UiHelper.getDpToPx(10);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getView(), parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // With an empty list there is nothing to bind, so setData is skipped.
        if (mArrayList == null || mArrayList.size() == 0) return;
        // The item is read at holder.getAdapterPosition(), while setData receives the position
        // argument, so a subclass that reads the list itself by position gets the item at that
        // index.
        T data = mArrayList.get(holder.getAdapterPosition());
        if (data != null) {
            setData(holder, data, position);
        }
    }

    @Override
    public int getItemCount() {
        if (mArrayList == null)
            return 0;
        return mArrayList.size();
    }

    /**
     * The inserted range starts at the old size: with 3 rows, adding 2 notifies an insert of 2 at
     * index 3.
     */
    public void addAll(ArrayList<T> mResultList) {
        int start = this.mArrayList.size();
        this.mArrayList.addAll(mResultList);
        notifyItemRangeInserted(start, mResultList.size());
    }

    public void updateAll(ArrayList<T> mResultList) {
        // Replaces the list with a new ArrayList, so a reference returned earlier by getmArrayList
        // no longer follows the adapter.
        this.mArrayList = new ArrayList<>();
        this.mArrayList.addAll(mResultList);
        notifyDataSetChanged();
    }

    public void clear() {
        mArrayList.clear();
        notifyDataSetChanged();
    }

    public void update(int position, T data) {
        this.mArrayList.set(position, data);
        notifyItemChanged(position);
    }

    public void add(T data) {
        int position = this.mArrayList.size();
        this.mArrayList.add(data);
        notifyItemInserted(position);
    }

    public void addItemAtTop(T data) {
        int position = 0;
        this.mArrayList.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * After the removal, rows from position onward are marked changed so their holders rebind and
     * pick up the shifted indices. Removing index 1 of five leaves four rows and rebinds from
     * index 1.
     */
    public void removeItem(int position) {
        mArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mArrayList.size());
    }

    public ArrayList<T> getmArrayList() {
        return mArrayList;
    }
}
