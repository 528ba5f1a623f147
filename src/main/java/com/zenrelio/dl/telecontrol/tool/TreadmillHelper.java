/*
 * Sits between the treadmill screen and TelecontrolHelper2. It passes every callback on to its own
 * listener, forwards control calls, and keeps only a connection flag. getConnectState is 1 after
 * onComplete(true), and 0 before any callback or after onComplete(false).
 */
package com.zenrelio.dl.telecontrol.tool;

import android.app.Activity;

/**
 * TreadmillActivity 使用的跑步机控制，协议与连接由 TelecontrolHelper2 完成；速度为公里/小时的10倍
 */
public class TreadmillHelper implements TelecontrolHelper2.TelecontrolListener {

    /**
     * Adds no methods, so screens implement the same callbacks that TelecontrolHelper2 reports.
     */
    public interface TreadmillListener extends TelecontrolHelper2.TelecontrolListener {
    }

    private final TreadmillListener listener;
    private final TelecontrolHelper2 helper;
    private int connectState = 0; // 0 未连接，1 已连接

    public TreadmillHelper(Activity activity, TreadmillListener listener) {
        // Assigned before the helper is built, so a callback fired during the TelecontrolHelper2
        // constructor does not reach a null listener.
        this.listener = listener;
        this.helper = new TelecontrolHelper2(activity, this);
    }

    @Override
    public void onText(String text) {
        listener.onText(text);
    }

    @Override
    public void onStart(boolean isStart) {
        listener.onStart(isStart);
    }

    @Override
    public void onComplete(boolean isComplete) {
        connectState = isComplete ? 1 : 0;
        listener.onComplete(isComplete);
    }

    @Override
    public void onPause(boolean isPause) {
        listener.onPause(isPause);
    }

    public int getConnectState() {
        return connectState;
    }

    /**
     * 扫描并让用户选择跑步机，已保存的地址被扫到时直接连接
     */
    public void connect() {
        // Scanning starts only when prepareScan returns 0; any other result does nothing here.
        if (helper.prepareScan() == 0) {
            helper.startScan();
        }
    }

    public String getDeviceAddress() {
        return helper.getDeviceAddress();
    }

    public void setDeviceAddress(String deviceAddress) {
        helper.setDeviceAddress(deviceAddress);
    }

    public void setConfig(int delayedStart, int delayedSet, int checkCount, int type) {
        helper.configure(delayedStart, delayedSet, checkCount, type);
    }

    /**
     * Speed is in tenths of km/h, so 65 means 6.5 km/h.
     */
    public void start(int speed) {
        helper.startAtSpeed(speed);
    }

    public void setSpeed(int speed) {
        helper.applyTargetSpeed(speed);
    }

    public void stopTreadmill() {
        helper.stopRun();
    }

    /**
     * Only disconnects; connectState changes only through a later onComplete.
     */
    public void release() {
        helper.disconnect();
    }
}
