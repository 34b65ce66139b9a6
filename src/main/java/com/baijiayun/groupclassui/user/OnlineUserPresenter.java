package com.baijiayun.groupclassui.user;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.viewmodels.impl.LPOnlineUserViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The room's online users split into those on a video seat (up) and the others (down). While a page more is fetched
 * the down list ends with a null, which the list shows as a loading row.
 */
public class OnlineUserPresenter implements BasePresenter {

    public IUserContract view;
    public IRouter iRouter;
    public LPOnlineUserViewModel onlineUserVM;
    public List<LPUserModel> upUsers = new ArrayList<>();
    public List<LPUserModel> downUsers = new ArrayList<>();
    public boolean loading;
    public Disposable disposable;

    public OnlineUserPresenter(IUserContract view) {
        this.view = view;
    }

    @Override
    public void setRouter(IRouter iRouter) {
        this.iRouter = iRouter;
        onlineUserVM = iRouter.getLiveRoom().getOnlineUserVM();
    }

    @Override
    public void subscribe() {
        setUsers(onlineUserVM.getUserList());
        disposable = onlineUserVM.getObservableOfOnlineUser().observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    if (view != null) {
                        loading = onlineUserVM.fetching;
                        setUsers(users);
                    }
                });
    }

    public void setUsers(List<LPUserModel> users) {
        upUsers.clear();
        downUsers.clear();
        for (LPUserModel user : users) {
            (isOnVideoSeat(user) ? upUsers : downUsers).add(user);
        }
        view.notifyUserListChanged();
    }

    /** Fetches a page more of users when there is one; the loading row shows until it is there. */
    public void loadMore() {
        if (loading || onlineUserVM.getUserList().size() >= onlineUserVM.getUserCount()) {
            return;
        }
        loading = true;
        view.notifyUserListChanged();
        onlineUserVM.loadMoreUser();
    }

    public IUserModel getUpUser(int position) {
        return upUsers.get(position);
    }

    public int getUpUserCount() {
        return upUsers.size();
    }

    /** null at the end while more users are fetched. */
    public IUserModel getDownUser(int position) {
        return position < downUsers.size() ? downUsers.get(position) : null;
    }

    public int getDownUserCount() {
        return downUsers.size() + (loading ? 1 : 0);
    }

    public boolean isOnVideoSeat(IUserModel userModel) {
        return onlineUserVM.isOnSeat(userModel);
    }

    public IUserModel getCurrentUser() {
        return iRouter.getLiveRoom().getCurrentUser();
    }

    public void upOrDownSeat(LPUserModel userModel, boolean up) {
        onlineUserVM.requestUserUpOrDownSeat(userModel, up);
    }

    public void forbidChat(LPUserModel userModel, boolean forbid) {
        onlineUserVM.requestForbidChat(userModel, forbid);
    }

    public void kickOut(LPUserModel userModel) {
        onlineUserVM.requestKickOutUser(userModel);
    }

    @Override
    public void destroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        view = null;
        iRouter = null;
    }
}
