/*
 * Shows two fragment pages, ThreeToFourFragment at index 0 and ChildrenFragment at index 1, in a
 * MyViewPager with a matching pair of tabs. Tapping a tab moves the pager. Each page change resets
 * both tabs and then highlights the selected one with white text and a visible marker. The book ID
 * read from the intent is kept in bookId and handed back by getId.
 */
package com.cyneza.gep.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.adapter.ViewPagerAdapter;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.fragment.ChildrenFragment;
import com.cyneza.gep.fragment.MyViewPager;
import com.cyneza.gep.fragment.ThreeToFourFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘本阅读
 */
public class BookActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.fillStatusBarView) public View mStatusBar;
    @BindView(R.id.iv_back) public ImageView iv_back;
    @BindView(R.id.tv_title) public TextView tv_title;
    @BindView(R.id.iv_tab_1) public ImageView iv_tab_1;
    @BindView(R.id.iv_tab_3) public ImageView iv_tab_3;
    @BindView(R.id.tv_tab_1) public TextView tv_tab_1;
    @BindView(R.id.tv_tab_3) public TextView tv_tab_3;
    @BindView(R.id.mViewPager) public MyViewPager mViewPager;
    public List<Fragment> fragments;
    public Integer bookId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        tv_title.setText(R.string.picture_book_read);
        // If the intent has no "bookId" extra, 68 is used. getId therefore never returns null
        // after initView.
        bookId = getIntent().getIntExtra("bookId", 68);
        fragments = new ArrayList<Fragment>();
        /**
         * 3-4岁
         */
        fragments.add(new ThreeToFourFragment());
        /**
         * 儿童
         */
        fragments.add(new ChildrenFragment());
        // The order of pages here sets the indexes that menuSelect and onPageSelected map to tab 1
        // and tab 3.
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        mViewPager.setNoScroll(false);
        // Pages up to 2 away are kept alive. With only two pages, neither fragment is destroyed
        // while the user switches between them.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * 返回
     */
    @OnClick(R.id.lin_back)
    public void back() {
        finish();
    }

    /**
     * 点击切换
     */
    @OnClick({R.id.rv_tab_1, R.id.rv_tab_3})
    public void menuSelect(View v) {
        // Any other view ID falls through and changes nothing.
        switch (v.getId()) {
            case R.id.rv_tab_1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rv_tab_3:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Both tab labels go back to the title_head colour, so only the tab chosen afterwards ends up
     * white.
     */
    private void initTextColor() {
        tv_tab_1.setTextColor(getResources().getColor(R.color.title_head));
        tv_tab_3.setTextColor(getResources().getColor(R.color.title_head));
    }

    private void initBg(){
        iv_tab_1.setVisibility(View.INVISIBLE);
        iv_tab_3.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resetting first clears the previous page's highlight. Without it, both tabs could show
        // as selected.
        initTextColor();
        initBg();
        switch (position){
            case 0:
                tv_tab_1.setTextColor(getResources().getColor(R.color.white));
                iv_tab_1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_tab_3.setTextColor(getResources().getColor(R.color.white));
                iv_tab_3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the boxed ID that was set in initView.
     */
    public Integer getId(){
        return bookId;
    }

}
