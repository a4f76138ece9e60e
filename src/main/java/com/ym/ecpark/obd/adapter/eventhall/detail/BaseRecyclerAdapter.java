/*
 * Generic RecyclerView adapter that keeps a raw data list and leaves view-holder creation and
 * per-item binding to subclasses. onCreateViewHolder first asks the three-argument
 * createViewHolder (inflater, parent, viewType) and falls back to the two-argument one when that
 * returns null. Both default to null, so a subclass must override at least one of them.
 * onBindViewHolder installs item listeners, casts the list element at the position to D and passes
 * it to the abstract three-argument onBindViewHolder.
 */
package com.ym.ecpark.obd.adapter.eventhall.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T extends BaseRecyclerAdapter.BaseRecyclerViewHolder, D> extends RecyclerView.Adapter<T>{

    /**
     * The element type is unchecked: entries are cast to D only at bind time, so a wrong element
     * type surfaces there as a ClassCastException, and a null list makes getItemCount throw.
     */
    private List mDataList;

    public interface OnItemClickListener{}

    public interface OnItemLongClickListener{}

    public BaseRecyclerAdapter(List dataList){
        mDataList = dataList;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder viewHolder = createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        // The fallback runs only when the parent-aware factory gives null; if both give null, null
        // is returned as the holder.
        if(viewHolder == null){
            viewHolder = createViewHolder(LayoutInflater.from(parent.getContext()), viewType);
        }
        return (T) viewHolder;
    }


    @Override
    public void onBindViewHolder(T holder, int position) {
        // bind listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Returning false reports the long press as not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // bind data
        onBindViewHolder(holder, position, (D) mDataList.get(position));
    }
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public BaseRecyclerViewHolder createViewHolder(LayoutInflater layoutInflater, int resId){
        return null;
    }
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int resId){
        return null;
    }

    public abstract void onBindViewHolder(T holder, int position, D item);

    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder{
        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }
    }

}
