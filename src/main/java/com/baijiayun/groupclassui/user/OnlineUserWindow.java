package com.baijiayun.groupclassui.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.models.LPUserModel;

/**
 * The room's user list: users on a video seat above, the others below (a page more is fetched when the list is
 * scrolled to its end). A teacher or assistant brings users up or down the seat, bans their chat or kicks them out.
 */
public class OnlineUserWindow extends BaseWindow implements IUserContract {

    public OnlineUserPresenter presenter;
    public RecyclerView upRecyclerView;
    public RecyclerView downRecyclerView;

    public OnlineUserWindow(Context context) {
        super(context);
        presenter = new OnlineUserPresenter(this);
        upRecyclerView = $.id(R.id.window_online_user_up_rv).view();
        downRecyclerView = $.id(R.id.window_online_user_down_rv).view();
        upRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        downRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        upRecyclerView.setAdapter(new ActiveUserRecyclerViewAdapter(presenter, this));
        downRecyclerView.setAdapter(new UnActiveUserRecyclerViewAdapter(presenter, this));
        downRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    presenter.loadMore();
                }
            }
        });
        setAllowTouch(true);
        setBasePresenter(presenter);
    }

    @Override
    public View onCreateView(Context context) {
        setNeedShowShadow(true);
        // inflated into a ConstraintLayout so its size stays when the shadow wraps it
        return LayoutInflater.from(context).inflate(R.layout.bjysc_window_online_user, new ConstraintLayout(context), false);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void upOrDownSeatContainer(LPUserModel userModel, boolean up) {
        presenter.upOrDownSeat(userModel, up);
    }

    @Override
    public void forbidChat(LPUserModel userModel) {
        presenter.forbidChat(userModel, true);
    }

    @Override
    public void unForbidChat(LPUserModel userModel) {
        presenter.forbidChat(userModel, false);
    }

    @Override
    public void kickUserOut(LPUserModel userModel) {
        presenter.kickOut(userModel);
    }

    @Override
    public void notifyUserListChanged() {
        $.id(R.id.window_online_user_up_tv).text(getContext().getString(R.string.bjysc_user_on_seat, presenter.getUpUserCount()));
        $.id(R.id.window_online_user_down_tv).text(getContext().getString(R.string.bjysc_user_off_seat,
                presenter.onlineUserVM.getUserCount() - presenter.getUpUserCount())); // the room's number, not only those fetched
        upRecyclerView.getAdapter().notifyDataSetChanged();
        downRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
