/*
 * Shows a course's periods as a vertical RecyclerView list, where each row has the period name and
 * either a play marker or a lock marker. The caller sets context, data, layout, view and a click
 * listener through chained Builder setters, then calls build(). build() creates the adapter, hands
 * it the listener and installs it with a LinearLayoutManager. Taps go only to the supplied
 * listener.
 */
package com.cyneza.gep.adapter.course;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyneza.gep.R;
import com.cyneza.gep.adapter.CommonRecyAdapter;
import com.cyneza.gep.adapter.OnItemClickListener;
import com.cyneza.gep.adapter.ViewRecyHolder;
import com.cyneza.gep.entity.VideoStudyListDetailEntity;
import com.cyneza.gep.view.GepVideo;

import java.util.List;

/**
 *
 * 课程回放
 */
public class CourseDetailAdapter {
    public Context context;
    public List<VideoStudyListDetailEntity> list;

    /**
     * adapter 布局
     */
    public int layout;
    public RecyclerView recyclerView;
    public GepVideo videoPlayer;

    public CourseDetailAdapter(Builder builder) {
        this.context = builder.context;
        this.list = builder.list;
        this.layout = builder.layout;
        this.recyclerView = builder.recyclerView;
        this.videoPlayer = builder.videoPlayer;
    }

    public CourseDetailAdapter() {
    }

    public static class Builder {

        public Context context;
        public List<VideoStudyListDetailEntity> list;
        public int layout;
        public RecyclerView recyclerView;
        public GepVideo videoPlayer;
        public CommonRecyAdapter<VideoStudyListDetailEntity> commonRecyAdapter;
        /**
         * This is a raw type, so the compiler does not check that the listener expects
         * VideoStudyListDetailEntity items.
         */
        public OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setData(List<VideoStudyListDetailEntity> list) {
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
         * recyclerView must be set before this call, because build() calls methods on it at the
         * end.
         */
        public void build() {
            (commonRecyAdapter = new CommonRecyAdapter<VideoStudyListDetailEntity>(context, list, layout) {
                @Override
                public void convert(ViewRecyHolder holder, VideoStudyListDetailEntity entity, int position) {
                    holder.setText(R.id.tv_course_name, entity.getPeriodName());
                    // Status 0 shows play and hides lock; any other value, such as 1 or -1, shows
                    // lock instead. Both views are set on every bind, so a recycled row never
                    // keeps the previous row's marker. INVISIBLE keeps the hidden marker's space,
                    // so the rows do not shift.
                    if (entity.getPeriodInStudentStatus() == 0) {

                        holder.getView(R.id.lin_play).setVisibility(View.VISIBLE);
                        holder.getView(R.id.lin_lock).setVisibility(View.INVISIBLE);
                    } else {

                        holder.getView(R.id.lin_lock).setVisibility(View.VISIBLE);
                        holder.getView(R.id.lin_play).setVisibility(View.INVISIBLE);
                    }
                }
            }).setOnItemClickListener(onItemClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(commonRecyAdapter);
        }
    }
}
