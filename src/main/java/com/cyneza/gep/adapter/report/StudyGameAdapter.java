/*
 * Lists a study report's game entries vertically in a RecyclerView. Chained Builder setters supply
 * the context, entries, item layout and view. build then creates a CommonRecyAdapter and attaches
 * it with a LinearLayoutManager. Its convert does four things per row. It shows the course-state
 * block on the first row only, writes the entry's name, loads the cover with Glide into a rounded
 * image view and draws the score as stars. The outer class only copies a Builder's values into its
 * fields.
 */
package com.cyneza.gep.adapter.report;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.adapter.CommonRecyAdapter;
import com.cyneza.gep.adapter.ViewRecyHolder;
import com.cyneza.gep.entity.StudyReportDetailEntity;
import com.cyneza.gep.view.StarBar;
import com.cyneza.gep.view.XCRoundRectImageView;

import java.util.List;

public class StudyGameAdapter {
    /**
     * Filled only by the Builder constructor; the no-argument constructor leaves them null and
     * layout at 0.
     */
    public Context context;
    public List<StudyReportDetailEntity> list;
    public int layout;
    public RecyclerView recyclerView;


    public StudyGameAdapter(){

    }


    public StudyGameAdapter(Builder builder){
        context = builder.context;
        list = builder.list;
        layout = builder.layout;
        recyclerView = builder.recyclerView;
    }


    public static class Builder{
        public Context context;

        public List<StudyReportDetailEntity> list;

        /**
         * Set by build; a later build replaces it with a new adapter.
         */
        public CommonRecyAdapter<StudyReportDetailEntity> commonRecyAdapter;

        public int layout;

        public RecyclerView recyclerView;


        public Builder setContext(Context context){
            this.context = context;
            return this;
        }



        public Builder setData(List<StudyReportDetailEntity> list){
            this.list = list;
            return this;
        }

        public Builder setLayout(int layout){
            this.layout = layout;
            return this;
        }
        public Builder setView(RecyclerView recyclerView){
            this.recyclerView = recyclerView;
            return this;
        }

        /**
         * Reads context, list, layout and recyclerView, so each must be set before this call.
         */
        public void build (){
            commonRecyAdapter = new CommonRecyAdapter<StudyReportDetailEntity>(context,list,layout) {
                @Override
                public void convert(ViewRecyHolder holder, StudyReportDetailEntity dailyReportEntity, int position) {
                    // Both branches set visibility because rows are reused. Without the VISIBLE
                    // branch, a row first bound at another position would hide the block at
                    // position 0.
                    if (position!=0){
                        holder.getView(R.id.lin_course_state).setVisibility(View.GONE);
                    }else {
                        holder.getView(R.id.lin_course_state).setVisibility(View.VISIBLE);
                    }

                    holder.setText(R.id.tv_course_name,dailyReportEntity.getNAME());
                    // A null cover URL skips the Glide load and clears the image view, so a reused
                    // row keeps no earlier cover.
                    if (dailyReportEntity.getCoverUrl() != null) {
                        Glide.with(Builder.this.context).load(dailyReportEntity.getCoverUrl()).into((XCRoundRectImageView) holder.getView(R.id.imageview));
                    }else {
                        Glide.with(Builder.this.context).clear(holder.getView(R.id.imageview));
                    }
                    StarBar starBar = (StarBar) holder.getView(R.id.starBar);
                    // The score must be non-null, and a non-empty score must parse as an integer.
                    // "5" gives setStarMark(5), while "5.0" would throw NumberFormatException. An
                    // empty score resets the bar to 0 and hides it.
                    if (!dailyReportEntity.getScore().equals("")){
                        starBar.setVisibility(View.VISIBLE);
                        starBar.setStarMark(Integer.parseInt(dailyReportEntity.getScore()));
                    }else {
                        starBar.setStarMark(0f);
                        starBar.setVisibility(View.GONE);
                    }
                }
            };

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(commonRecyAdapter);

        }
    }
}
