/*
 * Lists local Music entries with title and artist and colors the last tapped row. A tap records
 * its position, rebinds all rows to clear the previous highlight, then passes the position to
 * OnItemClick. Title and artist always share one color.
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

import com.telrivik.happycast.R;
import com.telrivik.happycast.bean.Music;

import java.util.List;

/**
 * 本地音乐列表（歌名、歌手），点中的一行文字变色
 */
public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ViewHolder> {

    private Context mContext;
    private List<Music> mList;
    // 选中的位置，-1 表示未选
    private int mSelectPos = -1;
    private OnItemClick onItemClick;

    public MusicListAdapter(Context context, List<Music> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_music, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Music music = mList.get(position);
        holder.tvTitle.setText(music.getTitle());
        holder.tvArtist.setText(music.getArtist());
        // Chosen on every bind because recycled rows carry the previous color; with mSelectPos at
        // 2, only row 2 gets color6200EE.
        int color = ContextCompat.getColor(mContext,
                position == mSelectPos ? R.color.color6200EE : R.color.black);
        holder.tvTitle.setTextColor(color);
        holder.tvArtist.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at click time because the bound position can be stale; -1 (NO_POSITION)
                // clears the highlight and is still passed to the callback.
                int pos = holder.getAdapterPosition();
                mSelectPos = pos;
                // Needed so the old selected row is rebound in black.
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
        TextView tvTitle;
        TextView tvArtist;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_music_tv_title);
            tvArtist = itemView.findViewById(R.id.item_music_tv_artist);
        }
    }

    public interface OnItemClick {
        void onClick(int position);
    }
}
