/*
 * Binds each user's answer record to a list row: an optional group badge, the user's name passed
 * through CommonUtils.getEncodePhoneNumber, the time used, and the chosen options.
 */
package com.baijiayun.groupclassui.window.toolbox.answerer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.cropperv2.uikit.CircleColorView;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.CommonAdapter;
import com.baijiayun.groupclassui.base.ViewHolder;
import com.baijiayun.livecore.models.LPUserAnswerDetail;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.utils.CommonUtils;

import java.util.List;

public class AnswererDetailAdapter extends CommonAdapter<LPUserAnswerDetail> {


    public AnswererDetailAdapter(Context context, List<LPUserAnswerDetail> mDatas) {
        super(context, R.layout.bjy_group_item_answerer_record, mDatas);
    }

    @Override
    public void convert(ViewHolder helper, LPUserAnswerDetail item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvSelected = helper.getView(R.id.tv_selected);
        View view = helper.getView(R.id.rl_layout_group);
        TextView tvGroupName = helper.getView(R.id.tv_group_name);
        CircleColorView circleColorView = helper.getView(R.id.view_group_color);
        LPUserModel user = item.user;
        // The badge shows only when the user has a group item and a nonzero groupId.
        // Color.parseColor throws on a color string it cannot parse.
        if (user.groupItem != null && user.groupId != 0){
            view.setVisibility(View.VISIBLE);
            tvGroupName.setText(item.user.groupItem.name);
            circleColorView.setColor(Color.parseColor(item.user.groupItem.color));
        } else {
            view.setVisibility(View.GONE);
        }
        tvTitle.setText(CommonUtils.getEncodePhoneNumber(item.user.name));
        tvTime.setText(getTimeString(item.timeUsed));
        tvSelected.setText(getChoices(item.choices));
    }

    /**
     * Formats seconds as zero-padded mm:ss with a prefix unless the time is zero. Examples: 125
     * gives "用时：02:05", 0 gives "00:00". Minutes are not capped, so 6000 gives "用时：100:00".
     */
    private String getTimeString(long time) {
        StringBuilder timeBuilder = new StringBuilder();
        long minute = time / 60;
        long second = time % 60;
        if (time != 0) {
            timeBuilder.append("用时：");
        }
        timeBuilder.append(minute > 9 ? "" : "0").append(minute);
        timeBuilder.append(":");
        timeBuilder.append(second > 9 ? "" : "0");
        timeBuilder.append(second);
        return timeBuilder.toString();
    }

    /**
     * Joins choices with a trailing space after each one. A null or empty array gives the "not
     * selected" text.
     */
    private String getChoices(String[] choices) {
        if (choices == null || choices.length == 0) {
            return "未选择";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (String c : choices) {
                stringBuilder.append(c).append(" ");
            }
            return stringBuilder.toString();
        }
    }

}
