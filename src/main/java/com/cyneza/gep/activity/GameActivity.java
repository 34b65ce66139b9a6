/*
 * Launches mini-games from a grid of images. Each bound tap builds a JSONObject with a fixed
 * "game_code" string, the access token and the student id, both read through BaseActivity, and
 * passes it together with this activity to UniUtils.getInstance().pushActivity. The handlers
 * differ only in the game_code value. The back button finishes the activity.
 */
package com.cyneza.gep.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.utils.UniUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);

    }

    @OnClick(R.id.lin_back)
    public void back(){
        finish();
    }


    @OnClick(R.id.iv_color_compete)
    public void colorCompete(){
        // A fresh object per tap, so the token and student id are read at the moment of the click
        // rather than when the screen opened.
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws JSONException only for a null key or a non-finite number, so with
        // these string keys the catch is not reached; if it were, the partly filled object would
        // still be pushed.
        try {
            // The code is put as a string, not an int.
            jsonObject.put("game_code","140");
            jsonObject.put("token",getAccessToken());
            jsonObject.put("student_id",getStuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Everything the launched game receives is in this object; the activity itself stays open
        // underneath.
        UniUtils.getInstance().pushActivity(this,jsonObject);
    }

    @OnClick(R.id.iv_letter_abc)
    public void letterAbc(){
        // Same steps as colorCompete; only the game_code value differs, and the same holds for
        // every handler below.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_code","139");
            jsonObject.put("token",getAccessToken());
            jsonObject.put("student_id",getStuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UniUtils.getInstance().pushActivity(this,jsonObject);
    }

    @OnClick(R.id.iv_eye_test)
    public void eyeTest(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_code","142");
            jsonObject.put("token",getAccessToken());
            jsonObject.put("student_id",getStuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UniUtils.getInstance().pushActivity(this,jsonObject);
    }

    @OnClick(R.id.iv_listen_test)
    public void listenTest(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_code","138");
            jsonObject.put("token",getAccessToken());
            jsonObject.put("student_id",getStuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UniUtils.getInstance().pushActivity(this,jsonObject);
    }

    @OnClick(R.id.iv_map_abc)
    public void mapAbc(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_code","141");
            jsonObject.put("token",getAccessToken());
            jsonObject.put("student_id",getStuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UniUtils.getInstance().pushActivity(this,jsonObject);
    }

    @OnClick(R.id.iv_map_letter)
    public void mapLetter(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_code","137");
            jsonObject.put("token",getAccessToken());
            jsonObject.put("student_id",getStuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UniUtils.getInstance().pushActivity(this,jsonObject);
    }

    @OnClick(R.id.iv_letter_mstching)
    public void letterMstching(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_code","143");
            jsonObject.put("token",getAccessToken());
            jsonObject.put("student_id",getStuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UniUtils.getInstance().pushActivity(this,jsonObject);
    }

    @OnClick(R.id.iv_scene_teach)
    public void sceneTeach(){
    }

    @OnClick(R.id.iv_traffic_tool)
    public void trafficTool(){
        // Follows the same pattern, so adding another game means copying one handler with its own
        // code and view id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_code","144");
            jsonObject.put("token",getAccessToken());
            jsonObject.put("student_id",getStuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UniUtils.getInstance().pushActivity(this,jsonObject);
    }
}
