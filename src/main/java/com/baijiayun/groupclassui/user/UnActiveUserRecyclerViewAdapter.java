/*
 * RecyclerView adapter for the presenter's "down" user list, which can hold loading rows.
 * getItemViewType marks a position whose presenter entry is null as a loading row with an
 * indeterminate progress bar. Every other position is a user row. User rows follow the same role
 * rules as the active-user adapter: name, Glide avatar, and seat, chat and kick icons whose
 * visibility depends on the viewer's role. Clicks go to the IUserContract listener.
 */
package com.baijiayun.groupclassui.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.ppt.util.AliCloudImageUtil;
import com.baijiayun.livecore.utils.CommonUtils;

public class UnActiveUserRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_USER = 0;
    public static final int VIEW_TYPE_LOADING = 1;
    public OnlineUserPresenter presenter;
    public IUserContract listener;

    public UnActiveUserRecyclerViewAdapter(OnlineUserPresenter presenter, IUserContract listener) {
        this.presenter = presenter;
        this.listener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type besides these two returns null. getItemViewType only ever produces the two
        // constants.
        if (viewType == VIEW_TYPE_USER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bjysc_item_online_user, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gc_online_user_loadmore, parent, false);
            return new LoadingViewHolder(view);
        } else {
            return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class, chosen earlier by view type, decides which branch binds the row.
        if (holder instanceof UserViewHolder) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            // Only reached for non-null entries, since null ones get a loading holder. A non-null
            // entry must be an LPUserModel, or the cast throws.
            LPUserModel userModel = (LPUserModel) presenter.getDownUser(position);
            userHolder.userNameTv.setText(CommonUtils.getEncodePhoneNumber(userModel.getName()));
            userHolder.noChatIv.setSelected(userModel.isForbidChat);
            userHolder.upOrDownVideoContainerIv.setSelected(presenter.isOnVideoSeat(userModel));

            // With no avatar the default one is shown, so a recycled row drops its previous image.
            if (!TextUtils.isEmpty(userModel.getAvatar())) {
                // Loads with the listener's Context, so image requests follow that context's
                // lifecycle.
                Glide.with(listener.getContext())
                        .asDrawable()
                        .load(AliCloudImageUtil.getCropRoundedAvatarUrl(userModel.getAvatar(), 100, 100, 50))
                        .into(userHolder.userAvatarIv);
            } else {
                Glide.with(listener.getContext()).clear(userHolder.userAvatarIv);
                userHolder.userAvatarIv.setImageResource(R.drawable.bjysc_user_avatar_default);
            }

            // Both start GONE, so viewers who are neither teacher nor assistant see no action
            // icons.
            int seatVisibility = View.GONE;
            int chatAndKickVisibility = View.GONE;

            // A teacher gets seat, chat and kick controls on every non-teacher row and none on
            // teacher rows.
            if (presenter.getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
                if (userModel.getType() != LPConstants.LPUserType.Teacher) {
                    seatVisibility = View.VISIBLE;
                    chatAndKickVisibility = View.VISIBLE;
                } else {
                    seatVisibility = View.GONE;
                    chatAndKickVisibility = View.GONE;
                }
            }

            // Example: an assistant viewing a student sees all three icons. On its own row only
            // the seat icon shows. On a teacher row none show.
            if (presenter.getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
                if (userModel.getType() != LPConstants.LPUserType.Teacher) {
                    seatVisibility = View.VISIBLE;
                } else {
                    seatVisibility = View.GONE;
                }

                // The row's getUserId must not be null, or this equals call throws.
                if (userModel.getType() == LPConstants.LPUserType.Teacher || userModel.getUserId().equals(presenter.getCurrentUser().getUserId())) {
                    chatAndKickVisibility = View.GONE;
                } else {
                    chatAndKickVisibility = View.VISIBLE;
                }

            }

            userHolder.upOrDownVideoContainerIv.setVisibility(seatVisibility);

            userHolder.kickOutIv.setVisibility(chatAndKickVisibility);
            userHolder.noChatIv.setVisibility(chatAndKickVisibility);

            // Set again on each bind so a recycled row targets its current user. The requested
            // seat state is the inverse of the state read at click time.
            userHolder.upOrDownVideoContainerIv.setOnClickListener(v ->
                    listener.upOrDownSeatContainer(userModel, !presenter.isOnVideoSeat(userModel))
            );
            userHolder.noChatIv.setOnClickListener(v -> {
                // The forbid flag is read at click time, so the row toggles from the user's
                // current state.
                if (userModel.isForbidChat) {
                    listener.unForbidChat(userModel);
                } else {
                    listener.forbidChat(userModel);
                }
            });

            userHolder.kickOutIv.setOnClickListener(v -> listener.kickUserOut(userModel));

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            // Set on every bind of a loading row, so the bar always spins indefinitely.
            loadingHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // The count includes null entries, each of which is shown as a loading row.
        return presenter.getDownUserCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Looks up the entry again for the type. Example: if position 20 holds null, it gets
        // VIEW_TYPE_LOADING and inflates the load-more layout.
        return presenter.getDownUser(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_USER;
    }

    /**
     * Holds the progress bar of a loading row.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            this.progressBar = itemView.findViewById(R.id.item_gc_online_user_progress);
        }
    }

    /**
     * Looks up the five user-row views once, when the holder is created.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView userAvatarIv;
        public TextView userNameTv;
        public ImageView upOrDownVideoContainerIv;

        public ImageView noChatIv;
        public ImageView kickOutIv;

        public UserViewHolder(View view) {
            super(view);
            this.userAvatarIv = view.findViewById(R.id.user_avatar_iv);
            this.userNameTv = view.findViewById(R.id.tv_user_name);
            this.upOrDownVideoContainerIv = view.findViewById(R.id.iv_user_speak_status);
            this.noChatIv = view.findViewById(R.id.iv_user_chat);
            this.kickOutIv = view.findViewById(R.id.iv_user_kickout);
        }
    }
}
