/*
 * Shows games as a three-column RecyclerView grid, each cell with a name and a rounded image
 * loaded by Glide. A tap checks the access token. If the token is non-empty, the tap builds a JSON
 * object with the game code, token and student id and passes it to UniUtils.pushActivity. If the
 * token is empty, it opens LoginActivity. The token and student id come from callbacks set on the
 * Builder, and both are read at tap time rather than at build(). StudenCallBack is declared here,
 * and PictureAdapter's builder uses it too.
 */
package com.cyneza.gep.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.activity.LoginActivity;
import com.cyneza.gep.adapter.CommonRecyAdapter;
import com.cyneza.gep.adapter.OnItemClickListener;
import com.cyneza.gep.adapter.ViewRecyHolder;
import com.cyneza.gep.entity.IndexDetailEntity;
import com.cyneza.gep.utils.UniUtils;
import com.cyneza.gep.view.XCRoundRectImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAdapter {
    public Context context;
    public List<IndexDetailEntity> list;
    /**
     * adapter 布局
     */
    public int layout;
    public RecyclerView recyclerView;
    public PictureAdapter.TokenCallBack token;

    public GameAdapter(Builder builder) {
        this.context = builder.context;
        this.list = builder.list;
        this.layout = builder.layout;
        this.recyclerView = builder.recyclerView;
        // Only the token is copied here; the builder's studenCallBack has no matching field in
        // this class.
        this.token = builder.token;
    }

    public GameAdapter() {
    }

    /**
     * Supplies the student id on each tap. PictureAdapter's builder takes this same type.
     */
    public interface StudenCallBack {
        String getStudentId();
    }

    public static class Builder {

        public Context context;
        public List<IndexDetailEntity> list;
        public int layout;
        public RecyclerView recyclerView;
        public CommonRecyAdapter<IndexDetailEntity> commonRecyAdapter;
        /**
         * Queried on every tap, so a login that happens after build() takes effect on the next
         * tap.
         */
        public PictureAdapter.TokenCallBack token;
        public StudenCallBack studenCallBack;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setData(List<IndexDetailEntity> list) {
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

        public Builder setToken(PictureAdapter.TokenCallBack token) {
            this.token = token;
            return this;
        }

        public Builder setStuId(StudenCallBack studenCallBack) {
            this.studenCallBack = studenCallBack;
            return this;
        }

        public void build() {
            (commonRecyAdapter = new CommonRecyAdapter<IndexDetailEntity>(context, list, layout) {
                @Override
                public void convert(ViewRecyHolder holder, IndexDetailEntity course, int position) {
                    holder.setText(R.id.tv_course_name, course.getGoodsName());
                    if (course.getGoodsImageUrl() != null) {
                        Glide.with(Builder.this.context).load(course.getGoodsImageUrl()).into((XCRoundRectImageView) holder.getView(R.id.iv_url));
                    } else {
                        Glide.with(Builder.this.context).clear(holder.getView(R.id.iv_url));
                    }
                }
            }).setOnItemClickListener(new OnItemClickListener<IndexDetailEntity>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, IndexDetailEntity indexDetailEntity, int position) {
                    // An empty token sends the user to LoginActivity. getAssToken must not return
                    // null, because equals is called on its result. For example, "" opens the
                    // login screen, and any other string builds the JSON and calls pushActivity.
                    if (!token.getAssToken().equals("")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The game type comes from the builder's list by position, so the list
                            // must match what the grid shows.
                            jsonObject.put("game_code", list.get(position).getGameType());
                            // The token is read a second time here, so the value sent is whatever
                            // the callback returns at this moment.
                            jsonObject.put("token", token.getAssToken());
                            // studenCallBack must be set, because this line calls it whenever the
                            // token is non-empty.
                            jsonObject.put("student_id", studenCallBack.getStudentId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UniUtils.getInstance().pushActivity(context, jsonObject);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, IndexDetailEntity indexDetailEntity, int position) {
                    return false;
                }
            });
            // Three columns per row; for example, 7 games fill rows of 3, 3 and 1.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(commonRecyAdapter);
        }
    }
}
