/*
 * Lists received files by the last path segment of their url. Each row has two tap targets: the
 * row itself goes to OnItemClick and the delete text goes to OnDeleteClick, each with the row's
 * current position. The callbacks get only positions, so the caller looks up the DataBean, removes
 * it, and notifies after setList.
 */
package com.telrivik.happycast.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivik.happycast.R;
import com.telrivik.happycast.bean.ReceviedListBean;

import java.util.List;

/**
 * 已接收的文件列表：点一行打开，点“删除”删除
 */
public class ReceviedTranstAdapter extends RecyclerView.Adapter<ReceviedTranstAdapter.ViewHolder> {

    private Context mContext;
    private List<ReceviedListBean.DataBean> mList;
    private OnItemClick onItemClick;
    private OnDeleteClick onDeleteClick;

    public ReceviedTranstAdapter(Context context, List<ReceviedListBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Replaces the list without notifying the RecyclerView.
     */
    public void setList(List<ReceviedListBean.DataBean> list) {
        this.mList = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnDeleteClick(OnDeleteClick onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recevied, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Shows only the name part; a url ending in /files/clip.mp4 shows clip.mp4.
        holder.tvName.setText(getFileName(mList.get(position).getVideo_url()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current adapter position; -1 while the row is being removed.
                int pos = holder.getAdapterPosition();
                if (onItemClick != null) {
                    onItemClick.onClick(pos);
                }
            }
        });
        // Has its own listener on the delete text, so a tap there does not also fire the row
        // click.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onDeleteClick != null) {
                    onDeleteClick.onClick(pos);
                }
            }
        });
    }

    /**
     * 文件名：地址的最后一段
     */
    private String getFileName(String url) {
        // Uri.parse needs a non-null url; a url with no path gives null, and setText shows that as
        // empty text.
        return Uri.parse(url).getLastPathSegment();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_recevied_tv_name);
            tvDelete = itemView.findViewById(R.id.item_recevied_tv_delete);
        }
    }

    public interface OnItemClick {
        void onClick(int position);
    }

    public interface OnDeleteClick {
        void onClick(int position);
    }
}
