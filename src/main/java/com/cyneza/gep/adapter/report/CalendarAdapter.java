/*
 * Turns a list of TimeEntity days into a seven-column calendar grid in a RecyclerView. A caller
 * chains the Builder setters for context, data, item layout, view and click listener, then calls
 * build. build makes a CommonRecyAdapter whose convert fills each cell with the weekday, the day
 * number and an icon styled by the day's learned state. It then installs that adapter with a
 * GridLayoutManager. The static getTime helper produces the day number shown in each cell. The
 * outer class only copies a Builder's values into its own public fields.
 */
package com.cyneza.gep.adapter.report;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cyneza.gep.R;
import com.cyneza.gep.adapter.CommonRecyAdapter;
import com.cyneza.gep.adapter.OnItemClickListener;
import com.cyneza.gep.adapter.ViewRecyHolder;
import com.cyneza.gep.entity.TimeEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 日历
 */

public class CalendarAdapter {
    /**
     * These are filled only by the Builder constructor; the no-argument constructor leaves them
     * null and layout at 0.
     */
    public Context context;
    public List<TimeEntity> list;
    public int layout;
    public RecyclerView recyclerView;


    public CalendarAdapter(){

    }


    public CalendarAdapter(Builder builder){
        context = builder.context;
        list = builder.list;
        layout = builder.layout;
        recyclerView = builder.recyclerView;
    }


    /**
     * 返回日期中的日，去掉个位数前面的0
     */
    public static String getTime(Date date){
        // Formats the day of month as two digits, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String data = sdf.format(date);
        int num = Integer.parseInt(data);
        // The check is there to keep the zero of 10, 20 and 30. For example, "20" parses to 20 and
        // is returned unchanged, while "07" parses to 7 and the replace turns it into "7". Below
        // 10 the only zero is the leading one, so removing every "0" is enough.
        if (num>=10){
            return data;
        }else {
            return data.replace("0","");
        }
    }


    /**
     * Settings are collected through chained setters that each return this. build reads context,
     * list, layout and recyclerView, so all four must be set before it is called. The click
     * listener is handed to the adapter as it stands, even if it was never set.
     */
    public static class Builder{
        public Context context;

        public List<TimeEntity> list;

        /**
         * Filled by build. Calling build again makes a new adapter and replaces it both here and
         * in the RecyclerView.
         */
        public CommonRecyAdapter<TimeEntity> commonRecyAdapter;

        public int layout;

        public RecyclerView recyclerView;



        public OnItemClickListener onItemClickListener;


        public Builder setContext(Context context){
            this.context = context;
            return this;
        }

        public Builder setData(List<TimeEntity> list){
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

        public Builder setItemClick(OnItemClickListener onItemClickListener ){
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public void build (){
            commonRecyAdapter = new CommonRecyAdapter<TimeEntity>(context,list,layout) {
                @Override
                public void convert(ViewRecyHolder holder, TimeEntity timeEntity, int position) {
                    holder.setText(R.id.tv_week,timeEntity.getWeek());
                    // The entity's time is wrapped in a Date and reduced by getTime to the bare
                    // day number, so the fifth of a month shows as "5".
                    holder.setText(R.id.tv_day,getTime(new Date(timeEntity.getTime())));
                    ImageView imageView = (ImageView) holder.getView(R.id.iv_calendar);
                    // Learned state: 0 tints the icon with the renewal color, 1 tints it gray, and
                    // -1 hides the icon and draws the day bold and black. The icon and the day's
                    // text are first put back as the layout has them, so a reused row keeps none
                    // of an earlier day's state; any other value leaves them so.
                    imageView.setVisibility(View.VISIBLE);
                    holder.setTextColor(R.id.tv_day, ContextCompat.getColor(Builder.this.context, R.color.title_head));
                    holder.setTypeface(Typeface.DEFAULT, R.id.tv_day);
                    switch (timeEntity.getLearned()){
                        case 0:

                            imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(Builder.this.context,R.color.personal_renewal)));


                            break;
                        case 1:
                            imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(Builder.this.context,R.color.study_calendar_tint_gray)));

                            break;
                        case -1:
                            imageView.setVisibility(View.INVISIBLE);
                            holder.setTextColor(R.id.tv_day, Color.BLACK);

                            holder.setTypeface(Typeface.DEFAULT_BOLD,R.id.tv_day);

                            break;
                    }

                }
            };
            commonRecyAdapter.setOnItemClickListener(onItemClickListener);

            // Seven columns put seven cells in each row, so a day's column comes only from its
            // index in the list. Nothing here derives the column from the date itself.
            recyclerView.setLayoutManager(new GridLayoutManager(context,7));
            recyclerView.setAdapter(commonRecyAdapter);



        }
    }
}
