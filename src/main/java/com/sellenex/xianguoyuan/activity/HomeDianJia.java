/*
 * Shows three fragment pages in a swipeable pager under three tab labels, each label with an
 * underline view beneath it. onCreate binds the views first, then wires the listeners, then builds
 * the pager. Tapping a label moves the pager to that label's page. onPageSelected then recolours
 * the labels and underlines so that only the current one is red. The "id" extra from the launching
 * intent goes into one Bundle, which is set as the arguments of all three fragments.
 */
package com.sellenex.xianguoyuan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.Fragment.HomeDianJiaLeft;
import com.sellenex.xianguoyuan.Fragment.HomeDianJiaMiddle;
import com.sellenex.xianguoyuan.Fragment.HomeDianJiaRight;
import com.sellenex.xianguoyuan.adapter.VPcontainsFragmentAdapter;

import java.util.ArrayList;

/**
 * 加盟政策
 */
public class HomeDianJia extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView iv_home_dianjia_back;//返回
    private TextView tv_home_dianjia_chanpin;//产品
    private TextView tv_home_dianjia_tuijian;//扶持
    private TextView tv_home_faxian_xiangqing;//支持

    /**
     * Page indices 0, 1 and 2 here match the three labels, in the same order used by onClick and
     * onPageSelected.
     */
    private ViewPager vp_home_dianjia_viewPager;

    /**
     * These underline views are TextViews, but only their background colour is ever changed; the
     * colour marks which tab is current.
     */
    private TextView tv_home_dianjia_chanpin_xian;//产品下部的线
    private TextView tv_home_dianjia_tuijian_xian;//扶持的线
    private TextView tv_home_faxian_xiangqing_xian;//支持的线


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dianjia);
        // This order matters because setListeners and dealwithViewPager dereference the view
        // fields, which stay null until initViews has run.
        initViews();
        setListeners();
        dealwithViewPager();
    }

    /**
     * The order in which the fragments are added sets their page index: Left is 0, Middle is 1 and
     * Right is 2.
     */
    private void dealwithViewPager() {
        ArrayList<Fragment> mList = new ArrayList<Fragment>();
        HomeDianJiaLeft homeDianJiaLeft = new HomeDianJiaLeft();
        mList.add(homeDianJiaLeft);
        HomeDianJiaMiddle homeDianJiaMiddle = new HomeDianJiaMiddle();
        mList.add(homeDianJiaMiddle);
        HomeDianJiaRight homeDianJiaRight = new HomeDianJiaRight();
        mList.add(homeDianJiaRight);

        VPcontainsFragmentAdapter vpAdapter = new VPcontainsFragmentAdapter(getSupportFragmentManager(), mList);
        vp_home_dianjia_viewPager.setAdapter(vpAdapter);

        // If the launching intent has no "id" extra, this is null and the null is stored in the
        // bundle unchanged.
        String id=getIntent().getStringExtra("id");
        // A single Bundle instance is shared by all three fragments, so each of them reads the
        // same id.
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        System.out.print("详情的ID是"+id);
        // Arguments are set on the same fragment instances that were placed in mList for the
        // adapter.
        homeDianJiaRight.setArguments(bundle);
        homeDianJiaLeft.setArguments(bundle);
        homeDianJiaMiddle.setArguments(bundle);
    }

    private void setListeners() {
        iv_home_dianjia_back.setOnClickListener(this);
        tv_home_dianjia_chanpin.setOnClickListener(this);
        tv_home_dianjia_tuijian.setOnClickListener(this);
        tv_home_faxian_xiangqing.setOnClickListener(this);
        // Swipes and programmatic moves both arrive at onPageSelected. Tab clicks only change the
        // page and rely on that callback to recolour the tabs.
        vp_home_dianjia_viewPager.setOnPageChangeListener(this);
    }

    private void initViews() {
        iv_home_dianjia_back = (ImageView) findViewById(R.id.iv_home_dianjia_back);
        tv_home_dianjia_chanpin = (TextView) findViewById(R.id.tv_home_dianjia_chanpin);
        tv_home_dianjia_tuijian = (TextView) findViewById(R.id.tv_home_dianjia_tuijian);
        tv_home_faxian_xiangqing = (TextView) findViewById(R.id.tv_home_faxian_xiangqing);

        tv_home_dianjia_chanpin_xian = (TextView) findViewById(R.id.tv_home_dianjia_chanpin_xian);
        tv_home_dianjia_tuijian_xian = (TextView) findViewById(R.id.tv_home_dianjia_tuijian_xian);
        tv_home_faxian_xiangqing_xian = (TextView) findViewById(R.id.tv_home_faxian_xiangqing_xian);

        vp_home_dianjia_viewPager = (ViewPager) findViewById(R.id.vp_home_dianjia_viewPager);
    }

    @Override
    public void onClick(View v) {
        // Each label maps to its page index. If the page actually changes, setCurrentItem leads to
        // onPageSelected, which updates the highlight.
        switch (v.getId()) {
            case R.id.iv_home_dianjia_back://返回
                finish();
                break;
            case R.id.tv_home_dianjia_chanpin://产品
                vp_home_dianjia_viewPager.setCurrentItem(0);
                break;
            case R.id.tv_home_dianjia_tuijian://扶持
                vp_home_dianjia_viewPager.setCurrentItem(1);
                break;
            case R.id.tv_home_faxian_xiangqing://支撑
                vp_home_dianjia_viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Exactly one tab is highlighted: the label at position gets red text and a red underline, and
     * the other two get title-coloured text and white underlines. For example, position 1 reddens
     * the 扶持 label and its line. A position outside 0..2 changes nothing.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                tv_home_dianjia_chanpin.setTextColor(getResources().getColor(R.color.red));
                tv_home_dianjia_tuijian.setTextColor(getResources().getColor(R.color.title));
                tv_home_faxian_xiangqing.setTextColor(getResources().getColor(R.color.title));

                tv_home_dianjia_chanpin_xian.setBackgroundResource(R.color.red);
                tv_home_dianjia_tuijian_xian.setBackgroundResource(R.color.white);
                tv_home_faxian_xiangqing_xian.setBackgroundResource(R.color.white);
                break;
            case 1:
                tv_home_dianjia_chanpin.setTextColor(getResources().getColor(R.color.title));
                tv_home_dianjia_tuijian.setTextColor(getResources().getColor(R.color.red));
                tv_home_faxian_xiangqing.setTextColor(getResources().getColor(R.color.title));

                tv_home_dianjia_chanpin_xian.setBackgroundResource(R.color.white);
                tv_home_dianjia_tuijian_xian.setBackgroundResource(R.color.red);
                tv_home_faxian_xiangqing_xian.setBackgroundResource(R.color.white);
                break;
            case 2:
                tv_home_dianjia_chanpin.setTextColor(getResources().getColor(R.color.title));
                tv_home_dianjia_tuijian.setTextColor(getResources().getColor(R.color.title));
                tv_home_faxian_xiangqing.setTextColor(getResources().getColor(R.color.red));

                tv_home_dianjia_chanpin_xian.setBackgroundResource(R.color.white);
                tv_home_dianjia_tuijian_xian.setBackgroundResource(R.color.white);
                tv_home_faxian_xiangqing_xian.setBackgroundResource(R.color.red);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
