/*
 * Shows goods as a three-column RecyclerView grid of names and rounded images, then opens the
 * tapped item through UniUtils.pushActivity. The tap handling matches GameAdapter's, except the
 * JSON carries a fixed game_code of -1 plus the item's goodsId. With a non-empty token, the tap
 * sends the token and student id as well. With an empty token, it opens LoginActivity. The caller
 * sets context, data, layout, view, token and student callbacks on the Builder, then calls build()
 * to install the adapter. TokenCallBack is declared here, and GameAdapter uses it as well.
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

public class PictureAdapter {
    public Context context;
    public List<IndexDetailEntity> list;
    /**
     * adapter 布局
     */
    public int layout;
    public RecyclerView recyclerView;
    public TokenCallBack token;


    /**
     * Copies the builder's values as they are, so any setter left uncalled comes through as null
     * or 0.
     */
    public PictureAdapter(Builder builder) {
        this.context = builder.context;
        this.list = builder.list;
        this.layout = builder.layout;
        this.recyclerView = builder.recyclerView;
        this.token = builder.token;
    }

    public PictureAdapter() {
    }

    /**
     * Gives the current access token. Both grid adapters treat an empty string as not logged in,
     * and neither handles null.
     */
    public interface TokenCallBack {
        String getAssToken();
    }

    public static class Builder {

        public Context context;
        public List<IndexDetailEntity> list;
        public int layout;
        public RecyclerView recyclerView;
        public TokenCallBack token;
        public CommonRecyAdapter<IndexDetailEntity> commonRecyAdapter;
        /**
         * Must be set whenever a tap may happen with a non-empty token, because the tap handler
         * then calls it.
         */
        public GameAdapter.StudenCallBack studenCallBack;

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

        public Builder setToken(TokenCallBack token) {
            this.token = token;
            return this;
        }

        public Builder setStuId(GameAdapter.StudenCallBack studenCallBack) {
            this.studenCallBack = studenCallBack;
            return this;
        }

        /**
         * Replaces any adapter the view already had. The view, context and list must be set first.
         */
        public void build() {
            (commonRecyAdapter = new CommonRecyAdapter<IndexDetailEntity>(context, list, layout) {
                @Override
                public void convert(ViewRecyHolder holder, IndexDetailEntity course, int position) {
                    holder.setText(R.id.tv_course_name, course.getGoodsName());
                    // A missing URL clears the image view instead of loading, so a reused cell
                    // shows no stale picture.
                    if (course.getGoodsImageUrl() != null) {
                        Glide.with(Builder.this.context).load(course.getGoodsImageUrl()).into((XCRoundRectImageView) holder.getView(R.id.iv_url));
                    } else {
                        Glide.with(Builder.this.context).clear(holder.getView(R.id.iv_url));
                    }
                }
            }).setOnItemClickListener(new OnItemClickListener<IndexDetailEntity>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, IndexDetailEntity indexDetailEntity, int position) {
                    // The token decides the branch: for example, "" opens LoginActivity, and any
                    // other string goes on to build and send the JSON.
                    if (!token.getAssToken().equals("")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // game_code is fixed at -1 here, whereas GameAdapter sends the item's
                            // game type; this handler adds goodsId to identify the tapped item.
                            jsonObject.put("game_code", -1);
                            // Reads the item from the builder's list by position, which must match
                            // the list the adapter shows.
                            jsonObject.put("goodsId", list.get(position).getGoodsId());
                            jsonObject.put("token", token.getAssToken());
                            jsonObject.put("student_id", studenCallBack.getStudentId());
                        } catch (JSONException e) {
                            // The JSON object is still pushed after this, possibly with fewer
                            // fields.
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
            // Lays out three cells per row; for example, 4 goods fill one row of 3 and one cell
            // below.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(commonRecyAdapter);
        }
    }

}
