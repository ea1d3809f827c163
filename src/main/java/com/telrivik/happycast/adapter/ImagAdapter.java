/*
 * Shows image search results as a grid: Glide loads each DataBean's middleURL into a cell, and a
 * tap passes the position to OnItemClick. The list is held by reference, so changes the caller
 * makes to it appear after a notify.
 */
package com.telrivik.happycast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrivik.happycast.R;
import com.telrivik.happycast.bean.ImageListBean;

import java.util.List;

/**
 * 图片搜索结果的宫格列表
 */
public class ImagAdapter extends RecyclerView.Adapter<ImagAdapter.ViewHolder> {

    private Context mContext;
    private List<ImageListBean.DataBean> mList;
    private OnItemClick onItemClick;

    public ImagAdapter(Context context, List<ImageListBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Glide replaces any pending load on the recycled ImageView, so a fast scroll does not
        // leave an older image in the cell.
        Glide.with(mContext).load(mList.get(position).getMiddleURL()).into(holder.ivImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position at click time; it can be -1 while the row is being removed, and it is
                // passed on unchanged.
                int pos = holder.getAdapterPosition();
                // With no callback set, the tap is ignored.
                if (onItemClick != null) {
                    onItemClick.onClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.item_img_iv);
        }
    }

    public interface OnItemClick {
        void onClick(int position);
    }
}
