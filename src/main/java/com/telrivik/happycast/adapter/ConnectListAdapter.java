/*
 * Shows found receivers by name and colors the last tapped row. A tap stores the position, rebinds
 * every row so only that one is colored, then passes the position to the OnItemClick callback.
 * setList swaps the backing list without notifying, so the caller must refresh the view.
 */
package com.telrivik.happycast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.telrivik.happycast.R;

import java.util.List;

/**
 * 搜索到的接收端列表，点中的一行文字变色
 */
public class ConnectListAdapter extends RecyclerView.Adapter<ConnectListAdapter.ViewHolder> {

    private Context mContext;
    private List<LelinkServiceInfo> mList;
    // 选中的位置，-1 表示未选
    private int mSelectPos = -1;
    private OnItemClick onItemClick;

    public ConnectListAdapter(Context context, List<LelinkServiceInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Does not notify the RecyclerView and keeps the selected index, so the highlight stays on the
     * same position in the new list.
     */
    public void setList(List<LelinkServiceInfo> list) {
        this.mList = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_connect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        LelinkServiceInfo info = mList.get(position);
        holder.tvName.setText(info.getName());
        // Recolored on every bind because rows are recycled; a reused row would otherwise keep the
        // old highlight.
        holder.tvName.setTextColor(ContextCompat.getColor(mContext,
                position == mSelectPos ? R.color.color6200EE : R.color.black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured from position, because positions shift
                // after binding. It is -1 (NO_POSITION) while the row is being removed, which
                // clears the selection.
                int pos = holder.getAdapterPosition();
                mSelectPos = pos;
                // Rebinds all rows so the previously highlighted one turns back to black.
                notifyDataSetChanged();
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
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_connect_tv_name);
        }
    }

    public interface OnItemClick {
        void onClick(int pos);
    }
}
