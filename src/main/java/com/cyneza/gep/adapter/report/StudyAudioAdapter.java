/*
 * Shows a study report's audio entries as a vertical list in a RecyclerView. The Builder setters
 * take the context, entries, item layout and view. build makes a CommonRecyAdapter whose convert
 * shows the course-state block on the first row only, gives every row the same fixed title and
 * draws the entry's score as stars. It then installs the adapter with a LinearLayoutManager. The
 * outer class only copies a Builder's values into its public fields.
 */
package com.cyneza.gep.adapter.report;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyneza.gep.R;
import com.cyneza.gep.adapter.CommonRecyAdapter;
import com.cyneza.gep.adapter.ViewRecyHolder;
import com.cyneza.gep.entity.StudyReportDetailEntity;
import com.cyneza.gep.view.StarBar;

import java.util.List;

public class StudyAudioAdapter {
    /**
     * These are filled only by the Builder constructor; the no-argument constructor leaves them
     * null and layout at 0.
     */
    public Context context;
    public List<StudyReportDetailEntity> list;
    public int layout;
    public RecyclerView recyclerView;


    public StudyAudioAdapter(){

    }


    public StudyAudioAdapter(Builder builder){
        context = builder.context;
        list = builder.list;
        layout = builder.layout;
        recyclerView = builder.recyclerView;
    }


    public static class Builder{
        public Context context;

        public List<StudyReportDetailEntity> list;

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
         * Reads context, list, layout and recyclerView, so each must be set before this call. Each
         * call replaces commonRecyAdapter with a new adapter.
         */
        public void build (){
            commonRecyAdapter = new CommonRecyAdapter<StudyReportDetailEntity>(context,list,layout) {
                @Override
                public void convert(ViewRecyHolder holder, StudyReportDetailEntity dailyReportEntity, int position) {
                    // Both branches set visibility, so a row recycled from position 0 does not
                    // keep the block showing. Only the first row shows it.
                    if (position!=0){
                        holder.getView(R.id.lin_course_state).setVisibility(View.GONE);
                    }else {
                        holder.getView(R.id.lin_course_state).setVisibility(View.VISIBLE);
                    }
                    holder.setText(R.id.tv_course_name,"小鹿电台");
                    StarBar starBar = (StarBar) holder.getView(R.id.starBar);
                    // The score must be non-null. When it is not empty it must be an integer
                    // string: "4" gives setStarMark(4), while "4.5" would throw
                    // NumberFormatException. An empty score resets the bar to 0 before hiding it.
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
