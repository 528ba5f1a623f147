/*
 * Activity base that builds a HeaderBar page header for subclasses and forwards title changes to
 * it. A subclass calls one of the registerHeadComponent overloads, and only after that do setTitle
 * and setRightTitle have any effect. The left button gets a shared listener that finishes the
 * activity in two cases: when the left text is the default back string, or when a non-empty left
 * text comes with no handler.
 */
package com.zenrelio.dl.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.tools.HeaderBar;

/**
 * 支持页头组件功能的Activity基类
 */
public class NavigationActivity extends BaseActivity {

    /**
     * 页头componet
     */
    protected HeaderBar header;
    protected ImageView img_back;
    protected TextView text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 返回事件
     */
    private View.OnClickListener BackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes this activity. It is the shared handler for every header built here whose
            // left button falls back to back navigation.
            finish();
        }
    };

    /**
     * 默认初始化页头头部栏
     */
    public void registerHeadComponent() {
        // Default header: empty center title, left text read from R.string.back and wired to
        // finishing the activity, and an empty right text with no right handler.
        header = new HeaderBar(this, "", getResources().getString(R.string.back),
                BackOnClickListener, "", null);
    }

    /**
     * @param centerTitle       中间标题
     * @param leftDrawableResId 左边文字前的图片Id
     * @param leftText          左边文字
     * @param leftTextColor     左边文字颜色
     * @param leftOnClick       左边文字点击事件，若为空且文字不为空，则为返回事件
     * @param rightText         右边文字
     * @param rightTextColor    右边文字颜色
     * @param rightOnClick      右边文字点击事件
     * @Description:自定义header组件
     */
    public void registerHeadComponent(String centerTitle, int leftDrawableResId, String leftText,
                                      int leftTextColor, View.OnClickListener leftOnClick, String rightText, int rightTextColor,
                                      View.OnClickListener rightOnClick) {
        // Keeps the caller's handler when leftText is exactly the empty string or a handler is
        // given. Otherwise the left button finishes the activity. For example, leftText "返回" with
        // leftOnClick null goes back, and so does a null leftText with no handler.
        if (("").equals(leftText) || leftOnClick != null)
            header = new HeaderBar(this, centerTitle, leftDrawableResId, leftText, leftTextColor, leftOnClick,
                    rightText, rightTextColor, rightOnClick);
        else
            header = new HeaderBar(this, centerTitle, leftDrawableResId, leftText, leftTextColor, BackOnClickListener,
                    rightText, rightTextColor, rightOnClick);
    }

    /**
     * 自定义header事件
     *
     * @param centerTitle       中间标题
     * @param centerTitleOnClick    中间标题监听事件
     * @param leftDrawableResId 左边文字前的图片Id
     * @param leftText          左边文字
     * @param leftTextColor     左边文字颜色
     * @param leftOnClick       左边文字点击事件，若为空且文字不为空，则为返回事件
     * @param rightText         右边文字
     * @param rightTextColor    右边文字颜色
     * @param rightOnClick      右边文字点击事件
     */
    public void registerHeadComponent(String centerTitle, View.OnClickListener centerTitleOnClick, int leftDrawableResId, String leftText,
                                      int leftTextColor, View.OnClickListener leftOnClick, String rightText, int rightTextColor,
                                      View.OnClickListener rightOnClick) {
        // Applies the same left-handler choice as the overload without a title listener, and
        // passes centerTitleOnClick through unchanged.
        if (("").equals(leftText) || leftOnClick != null)
            header = new HeaderBar(this, centerTitle, centerTitleOnClick, leftDrawableResId, leftText,
                    leftTextColor, leftOnClick, rightText, rightTextColor, rightOnClick);
        else
            header = new HeaderBar(this, centerTitle, centerTitleOnClick, leftDrawableResId, leftText,
                    leftTextColor, BackOnClickListener, rightText, rightTextColor,
                    rightOnClick);
    }

    public void setTitle(String centerTitle) {
        // Before any registerHeadComponent call, header is still null, so the new title is
        // silently dropped.
        if (header != null) {
            header.setTitle(centerTitle);
        }
    }

    public void setRightTitle(String rightText) {
        // Same guard as setTitle: without a registered header the right text is ignored.
        if (header != null) {
            header.setRightText(rightText);
        }
    }
}
