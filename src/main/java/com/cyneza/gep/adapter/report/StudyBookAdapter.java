/*
 * Lists a study report's book entries vertically in a RecyclerView. The Builder setters gather the
 * context, entries, item layout and view. build makes a CommonRecyAdapter whose convert does four
 * things per row. It shows the course-state block on the first row only, writes the entry's name,
 * loads the cover through Glide into a rounded image view and draws the score as stars. build then
 * attaches the adapter with a LinearLayoutManager. The outer class merely copies a Builder's
 * values.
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

public class StudyBookAdapter {
    /**
     * These are set only by the Builder constructor; the no-argument constructor leaves them null
     * and layout at 0.
     */
    public Context context;
    public List<StudyReportDetailEntity> list;
    public int layout;
    public RecyclerView recyclerView;


    public StudyBookAdapter(){

    }


    public StudyBookAdapter(Builder builder){
        context = builder.context;
        list = builder.list;
        layout = builder.layout;
        recyclerView = builder.recyclerView;
    }


    public static class Builder{
        public Context context;

        public List<StudyReportDetailEntity> list;

        /**
         * Filled by build, and replaced with a fresh adapter on each call.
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
         * context, list, layout and recyclerView are all read here, so they must be set first.
         */
        public void build (){
            commonRecyAdapter = new CommonRecyAdapter<StudyReportDetailEntity>(context,list,layout) {
                @Override
                public void convert(ViewRecyHolder holder, StudyReportDetailEntity dailyReportEntity, int position) {
                    // Visibility is set in both branches so a recycled row takes this position's
                    // state. Only position 0 shows the block.
                    if (position!=0){
                        holder.getView(R.id.lin_course_state).setVisibility(View.GONE);
                    }else {
                        holder.getView(R.id.lin_course_state).setVisibility(View.VISIBLE);
                    }

                    holder.setText(R.id.tv_course_name,dailyReportEntity.getNAME());
                    // With a null cover URL no load is started and the image view is cleared, so a
                    // reused row keeps no earlier cover.
                    if (dailyReportEntity.getCoverUrl() != null) {
                        Glide.with(Builder.this.context).load(dailyReportEntity.getCoverUrl()).into((XCRoundRectImageView) holder.getView(R.id.imageview));
                    }else {
                        Glide.with(Builder.this.context).clear(holder.getView(R.id.imageview));
                    }
                    StarBar starBar = (StarBar) holder.getView(R.id.starBar);
                    // getScore must not return null. A non-empty score must be an integer string,
                    // for example "3" gives setStarMark(3), while "3.5" would throw
                    // NumberFormatException. An empty score zeroes the bar and then hides it.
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
