/*
 * Gives the pay screens one pay API that never contacts a payment provider. It always reports an
 * outcome back through static hooks on those screens. Each pay method only extracts notify_url and
 * out_trade_no and passes them to answer. answer chooses paid or unpaid from the static flag,
 * which every instance shares.
 */
package com.zenrelio.dl.pay.util;

import android.app.Activity;

import com.zenrelio.dl.huodong.activity.HDPayActivity;
import com.zenrelio.dl.losingweight.activity.LosingWeightPayActivity;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 支付宝/微信支付的替身：不连接任何支付服务，按支付失败（未付款）回调各支付页。
 * 只有测试可通过 setPaidForTest 让它回答已付款；付款时先像支付服务一样通知商户服务器（签名的 notify_url）订单已付。
 */
public class PayHelper {
    /**
     * Static, so one setPaidForTest call applies to every PayHelper until it is called again.
     */
    private static boolean paidForTest;
    private final Activity activity;

    public PayHelper(Activity activity) {
        this.activity = activity;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void payByAlipay(LosingWeightPayActivity.PaySign sign) {
        answer(sign.notify_url, sign.out_trade_no);
    }

    /**
     * optString returns an empty string for a missing key, so a sign without notify_url skips the
     * server call but still reports an outcome.
     */
    public void payByWeChat(JSONObject sign) {
        answer(sign.optString("notify_url"), sign.optString("out_trade_no"));
    }

    public void payByWechat(JSONObject sign) {
        answer(sign.optString("notify_url"), sign.optString("out_trade_no"));
    }

    /** 减肥订单：finishOrder 1 成功 2 失败；活动报名：消息 3 成功 4 失败 */
    private void answer(String notifyUrl, String outTradeNo) {
        if (paidForTest && notifyUrl != null && !notifyUrl.isEmpty()) {
            try {
                // Only out_trade_no is appended, URL-encoded as UTF-8; notify_url is used exactly
                // as given.
                HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl + "?out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8")).openConnection();
                // getResponseCode forces the request to be sent and answered; the code and body
                // are ignored.
                c.getResponseCode();
                c.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The server request completes before the screen is told, so the server already holds the
        // order as paid when the screen reacts. LosingWeightPayActivity owners get the static
        // finishOrder. Any other owner is answered through HDPayActivity's static handler only
        // when one is set; otherwise nothing is reported.
        if (activity instanceof LosingWeightPayActivity)
            LosingWeightPayActivity.finishOrder(paidForTest ? 1 : 2);
        else if (HDPayActivity.msgHandler != null)
            HDPayActivity.msgHandler.sendEmptyMessage(paidForTest ? 3 : 4);
    }
}
