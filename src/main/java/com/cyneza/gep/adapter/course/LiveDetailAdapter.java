/*
 * Lists live sessions in a vertical RecyclerView, where each row shows a name, a time, a label and
 * a set of markers chosen by the session's live status. The caller sets context, data, layout,
 * view and a click listener on the Builder, then calls build(). build() makes the adapter,
 * attaches the listener and installs a LinearLayoutManager. In convert, statuses -1, 0 and 1 each
 * turn on a different mix of play, lock and badge views. The tap behaviour comes only from the
 * supplied listener.
 */
package com.cyneza.gep.adapter.course;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyneza.gep.R;
import com.cyneza.gep.adapter.CommonRecyAdapter;
import com.cyneza.gep.adapter.OnItemClickListener;
import com.cyneza.gep.adapter.ViewRecyHolder;
import com.cyneza.gep.entity.LiveDetailEntity;
import com.cyneza.gep.view.GepVideo;

import java.util.List;

/**
 *
 * 直播回放adapter
 */
public class LiveDetailAdapter {
    public Context context;
    public List<LiveDetailEntity> list;

    /**
     * adapter 布局
     */
    public int layout;
    public RecyclerView recyclerView;
    public GepVideo videoPlayer;

    public LiveDetailAdapter(Builder builder) {
        this.context = builder.context;
        this.list = builder.list;
        this.layout = builder.layout;
        this.recyclerView = builder.recyclerView;
        this.videoPlayer = builder.videoPlayer;
    }

    public LiveDetailAdapter() {
    }

    public static class Builder {

        public Context context;
        public List<LiveDetailEntity> list;
        public int layout;
        public RecyclerView recyclerView;
        public GepVideo videoPlayer;
        public CommonRecyAdapter<LiveDetailEntity> commonRecyAdapter;
        /**
         * This is a raw type, so the listener's item type is not checked against LiveDetailEntity.
         */
        public OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setData(List<LiveDetailEntity> list) {
            this.list = list;
            return this;
        }

        public Builder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder setView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setVideo(GepVideo gepVideo) {
            this.videoPlayer = gepVideo;
            return this;
        }

        public Builder setItemClick(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Each call builds a fresh adapter and replaces the one the RecyclerView had. The view
         * must already be set, because build() calls methods on it.
         */
        public void build() {
            (commonRecyAdapter = new CommonRecyAdapter<LiveDetailEntity>(context, list, layout) {
                @Override
                public void convert(ViewRecyHolder holder, LiveDetailEntity entity, int position) {
                    holder.setText(R.id.tv_course_name, entity.getName());
                    // Only status -1 gets the replay label; 0, 1 and any other value get the live
                    // label.
                    holder.setText(R.id.tv_live_state, (entity.getLiveStatus() == -1) ? "回放" : "直播");
                    // The time text is shown exactly as getTime returns it, with no formatting.
                    holder.setText(R.id.tv_course_time, entity.getTime());

                    // Both live badges are hidden first, so a recycled holder does not keep the
                    // previous row's badge. Values other than -1, 0 and 1 leave play and lock as
                    // they were. For example, status 1 hides play and lock and shows
                    // rv_live_not_play, yet the label above still reads "直播".
                    holder.setVisible(R.id.rv_live_play, false);
                    holder.setVisible(R.id.rv_live_not_play, false);
                    switch (entity.getLiveStatus()) {
                        case -1:
                            //回放
                            holder.setVisible(R.id.lin_play, true);
                            holder.setVisible(R.id.lin_lock, false);
                            break;
                        case 0:
                            //正在直播
                            holder.setVisible(R.id.lin_play, false);
                            holder.setVisible(R.id.lin_lock, true);
                            holder.setVisible(R.id.rv_live_play, true);
                            break;
                        case 1:
                            //未直播
                            holder.setVisible(R.id.lin_play, false);
                            // Both play and lock are hidden, so only the not-started badge marks
                            // this row.
                            holder.setVisible(R.id.lin_lock, false);
                            holder.setVisible(R.id.rv_live_not_play, true);
                            break;
                    }
                }
            }).setOnItemClickListener(onItemClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(commonRecyAdapter);
        }
    }
}
