/*
 * Shows book entries for the host activity's id in a recycler view, loaded once through a book
 * presenter. onAttach reads the id from the host, and onCreateView binds the view and creates the
 * presenter. While the fragment is visible and no list has arrived, a request goes out with that
 * id and a fixed category. The presenter answers through getTypeSuccess, which keeps the first
 * list and builds the picture adapter, or through getTypeFail, which shows a toast. The fragment
 * also gives the adapter the access token and student id.
 */
package com.cyneza.gep.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneza.gep.R;
import com.cyneza.gep.activity.BookActivity;
import com.cyneza.gep.adapter.main.GameAdapter;
import com.cyneza.gep.adapter.main.PictureAdapter;
import com.cyneza.gep.base.BaseFragment;
import com.cyneza.gep.contract.BookContract;
import com.cyneza.gep.entity.IndexDetailEntity;
import com.cyneza.gep.presenter.BookPresenterImpl;
import com.cyneza.gep.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildrenFragment extends BaseFragment implements BookContract.View, PictureAdapter.TokenCallBack, GameAdapter.StudenCallBack {
    @BindView(R.id.mRecyclerView_book)
    public RecyclerView mRecyclerView_book;
    public BookPresenterImpl indexPresenter;
    public List<IndexDetailEntity> list;
    public Integer id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_children, container, false);
        ButterKnife.bind(this, view);
        // A new presenter is made on each view creation, so the visibility checks below send
        // nothing before this point.
        initPresenter();
        // A view rebuilt for this same fragment shows the list it already holds.
        if (list != null) {
            initAdapter(list);
        }
        return view;
    }

    private void initPresenter() {
        indexPresenter = new BookPresenterImpl(getContext());
        indexPresenter.attachView(this);
    }

    /**
     * This fragment is passed as both the token and the student-id callback, and the built result
     * is not stored in a field.
     */
    private void initAdapter(List<IndexDetailEntity> list) {
        new PictureAdapter.Builder()
                .setContext(getContext())
                .setData(list)
                .setLayout(R.layout.list_picture_book)
                .setView(mRecyclerView_book)
                .setToken(this)
                .setStuId(this)
                .build();
    }

    /**
     * Sends the host's id as "type", which is null if onAttach has not run yet, along with this
     * fragment's fixed category.
     */
    private void getBook() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("type", id);
        paramsMap.put("cateId", "22");
        indexPresenter.getType(paramsMap);
    }

    /**
     * Only the first list is kept. If two requests go out before any answer, the later answer is
     * ignored and the adapter is built once.
     */
    @Override
    public void getTypeSuccess(List<IndexDetailEntity> t) {
        if (list == null) {
            this.list = t;
            initAdapter(t);
        }
    }

    @Override
    public void getTypeFail(String msg) {
        ToastUtil.getToastUtil(getContext()).showToast(msg);
    }

    /**
     * Both token getters return the same access token from the base fragment.
     */
    @Override
    public String getToken() {
        return getAccessToken();
    }

    @Override
    public String getAssToken() {
        return getAccessToken();
    }

    /**
     * The host must be a BookActivity; any other host throws ClassCastException at this cast.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        id = ((BookActivity) context).getId();
    }

    /**
     * This can run before onCreateView, while indexPresenter is still null, and the request is
     * then left to onStart.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && indexPresenter != null && list == null) {
            getBook();
        }
    }

    /**
     * Catches a fragment already marked visible whose hint arrived before its presenter existed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint() && indexPresenter != null && list == null) {
            getBook();
        }
    }

    @Override
    public String getStudentId() {
        return getStuId();
    }

    /**
     * Releases the link to this fragment that the presenter got in initPresenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (indexPresenter != null) {
            indexPresenter.detachView();
        }
    }
}
