/*
 * Shows video search results as a list with one thumbnail per item; Glide loads each row's medium
 * thumbnail url, and a tap passes the position to OnItemClick.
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
import com.telrivik.happycast.bean.TubeListBean;

import java.util.List;

/**
 * 视频搜索结果列表，每行一张缩略图
 */
public class TubeListAdapter extends RecyclerView.Adapter<TubeListAdapter.ViewHolder> {

    private Context mContext;
    private List<TubeListBean.ItemsBean> mList;
    private OnItemClick onItemClick;

    public TubeListAdapter(Context context, List<TubeListBean.ItemsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tube, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Walks snippet, thumbnails and medium; every level must be present in the item, because a
        // missing one makes its getter return null.
        String url = mList.get(position).getSnippet().getThumbnails().getMedium().getUrl();
        // Glide cancels the previous load on a recycled ImageView before starting this one.
        Glide.with(mContext).load(url).into(holder.ivThumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so it matches the current list; -1 while the row is being
                // removed.
                int pos = holder.getAdapterPosition();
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
        ImageView ivThumb;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.item_tube_iv_thumb);
        }
    }

    public interface OnItemClick {
        void onClick(int position);
    }
}
