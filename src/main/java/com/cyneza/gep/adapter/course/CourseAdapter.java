/*
 * Shows course entries as a vertical RecyclerView list and opens a detail screen for the tapped
 * course. Each row gets the course name, a state text and an image that Glide loads, or clears
 * when there is no URL. The caller fills a Builder through chained setters and then calls build().
 * build() creates the adapter, attaches the tap handler and installs a LinearLayoutManager and the
 * adapter on the view. Context, list, layout and view are all read inside build(), so each must be
 * set first.
 */
package com.cyneza.gep.adapter.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.activity.LiveDetailActivity;
import com.cyneza.gep.adapter.CommonRecyAdapter;
import com.cyneza.gep.adapter.OnItemClickListener;
import com.cyneza.gep.adapter.ViewRecyHolder;
import com.cyneza.gep.entity.CourseDetailEntity;

import java.util.List;

public class CourseAdapter {
    public Context context;
    public List<CourseDetailEntity> list;
    /**
     * adapter 布局
     */
    public int layout;
    public RecyclerView recyclerView;

    /**
     * Copies the builder's values as they are, with no defaults, so any setter left uncalled comes
     * through as null or 0.
     */
    public CourseAdapter(Builder builder) {
        this.context = builder.context;
        this.list = builder.list;
        this.layout = builder.layout;
        this.recyclerView = builder.recyclerView;
    }

    public CourseAdapter() {
    }

    public static class Builder {

        public Context context;
        public List<CourseDetailEntity> list;
        public int layout;
        public RecyclerView recyclerView;

        /**
         * Holds the adapter made by the latest build(). Each call replaces it with a new one.
         */
        public CommonRecyAdapter<CourseDetailEntity> commonRecyAdapter;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setData(List<CourseDetailEntity> list) {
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

        /**
         * Returns nothing; its effect is the RecyclerView's new adapter and layout manager. The
         * assignment inside the parentheses keeps a reference in commonRecyAdapter while the
         * listener is chained onto that same object.
         */
        public void build() {
            (commonRecyAdapter = new CommonRecyAdapter<CourseDetailEntity>(context, list, layout) {
                @Override
                public void convert(ViewRecyHolder holder, CourseDetailEntity course, int position) {
                    holder.setText(R.id.tv_course_name, course.getCourseName());
                    holder.setText(R.id.tv_course_state, course.getGoodTppeName());
                    // The image is loaded only when the URL is non-null; otherwise the view is
                    // cleared, so a reused row keeps no earlier image.
                    if (course.getImageUrl() != null) {
                        Glide.with(Builder.this.context).load(course.getImageUrl()).into((ImageView) holder.getView(R.id.iv_course));
                    } else {
                        Glide.with(Builder.this.context).clear(holder.getView(R.id.iv_course));
                    }
                }
            }).setOnItemClickListener(new OnItemClickListener<CourseDetailEntity>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, CourseDetailEntity courseDetailEntity, int position) {
                    // The builder's context starts the activity. The receiving screen must read
                    // the extra under the same "course" key, and putSerializable needs the entity
                    // to be Serializable.
                    Intent intent = new Intent(context, LiveDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The tapped item is read from the builder's list by position. It must match
                    // what the adapter shows.
                    bundle.putSerializable("course", list.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, CourseDetailEntity courseDetailEntity, int position) {
                    // Long presses get no handling here; this always reports false.
                    return false;
                }
            });
            // Rows stack one per course, top to bottom.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(commonRecyAdapter);
        }
    }
}
