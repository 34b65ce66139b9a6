/*
 * RecyclerView adapter for the presenter's "up" user list. getItemCount and onBindViewHolder read
 * the count and each user from the presenter at bind time. Each row shows the user's name through
 * getEncodePhoneNumber, an avatar loaded with Glide, and three action icons. The viewer's role
 * decides which icons are visible. Clicks are forwarded to the IUserContract listener.
 */
package com.baijiayun.groupclassui.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.ppt.util.AliCloudImageUtil;
import com.baijiayun.livecore.utils.CommonUtils;

public class ActiveUserRecyclerViewAdapter extends RecyclerView.Adapter<ActiveUserRecyclerViewAdapter.ViewHolder> {

    /**
     * Source of rows and of the current viewer's identity.
     */
    public OnlineUserPresenter presenter;
    /**
     * Receives row actions and supplies the Context for Glide.
     */
    public IUserContract listener;

    public ActiveUserRecyclerViewAdapter(OnlineUserPresenter presenter, IUserContract listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ActiveUserRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bjysc_item_online_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActiveUserRecyclerViewAdapter.ViewHolder holder, int position) {
        // The presenter must return an LPUserModel here, or the cast throws.
        LPUserModel userModel = (LPUserModel) presenter.getUpUser(position);
        holder.userNameTv.setText(CommonUtils.getEncodePhoneNumber(userModel.getName()));
        // The selected state mirrors the forbid flag; the layout can draw the icon differently for
        // it.
        holder.noChatIv.setSelected(userModel.isForbidChat);
        holder.upOrDownVideoContainerIv.setSelected(presenter.isOnVideoSeat(userModel));

        // With no avatar the default one is shown, so a recycled row drops its previous image.
        if (!TextUtils.isEmpty(userModel.getAvatar())) {
            // Loads with the listener's Context, so image requests follow that context's
            // lifecycle.
            Glide.with(listener.getContext())
                    .asDrawable()
                    .load(AliCloudImageUtil.getCropRoundedAvatarUrl(userModel.getAvatar(), 100, 100, 50))
                    .into(holder.userAvatarIv);
        } else {
            Glide.with(listener.getContext()).clear(holder.userAvatarIv);
            holder.userAvatarIv.setImageResource(R.drawable.bjysc_user_avatar_default);
        }

        // Both default to GONE, so viewers who are neither teacher nor assistant see no action
        // icons.
        int seatVisibility = View.GONE;
        int chatAndKickVisibility = View.GONE;

        // A teacher sees seat, chat and kick controls on every non-teacher row and none on teacher
        // rows.
        if (presenter.getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
            if (userModel.getType() != LPConstants.LPUserType.Teacher) {
                seatVisibility = View.VISIBLE;
                chatAndKickVisibility = View.VISIBLE;
            } else {
                seatVisibility = View.GONE;
                chatAndKickVisibility = View.GONE;
            }
        }

        // Example: an assistant viewing another assistant sees all three icons. On its own row
        // only the seat icon shows. On a teacher row none show.
        if (presenter.getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            if (userModel.getType() != LPConstants.LPUserType.Teacher) {
                seatVisibility = View.VISIBLE;
            } else {
                seatVisibility = View.GONE;
            }

            // getUserId of the row must not be null, or this equals call throws.
            if (userModel.getType() == LPConstants.LPUserType.Teacher || userModel.getUserId().equals(presenter.getCurrentUser().getUserId())) {
                chatAndKickVisibility = View.GONE;
            } else {
                chatAndKickVisibility = View.VISIBLE;
            }

        }

        holder.upOrDownVideoContainerIv.setVisibility(seatVisibility);

        holder.kickOutIv.setVisibility(chatAndKickVisibility);
        holder.noChatIv.setVisibility(chatAndKickVisibility);

        // Listeners are set again on every bind, so a recycled row acts on its current user. The
        // requested seat state is the inverse of the state read when the click happens.
        holder.upOrDownVideoContainerIv.setOnClickListener(v ->
                listener.upOrDownSeatContainer(userModel, !presenter.isOnVideoSeat(userModel))
        );
        holder.noChatIv.setOnClickListener(v -> {
            // The flag is read when the click happens, so the row calls whichever action is
            // opposite to the user's current state.
            if (userModel.isForbidChat) {
                listener.unForbidChat(userModel);
            } else {
                listener.forbidChat(userModel);
            }
        });

        holder.kickOutIv.setOnClickListener(v -> listener.kickUserOut(userModel));
    }

    @Override
    public int getItemCount() {
        return presenter.getUpUserCount();
    }

    /**
     * Looks up the five row views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView userAvatarIv;
        public TextView userNameTv;
        public ImageView upOrDownVideoContainerIv;

        public ImageView noChatIv;
        public ImageView kickOutIv;

        public ViewHolder(View view) {
            super(view);
            this.userAvatarIv = view.findViewById(R.id.user_avatar_iv);
            this.userNameTv = view.findViewById(R.id.tv_user_name);
            this.upOrDownVideoContainerIv = view.findViewById(R.id.iv_user_speak_status);
            this.noChatIv = view.findViewById(R.id.iv_user_chat);
            this.kickOutIv = view.findViewById(R.id.iv_user_kickout);
        }
    }
}
