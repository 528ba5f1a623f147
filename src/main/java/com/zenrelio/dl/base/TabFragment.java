/*
 * Abstract fragment base with the same request plumbing as the activity base. An ApiClient is
 * created in onCreate, and each result is stored in resultMap by request path and delivered
 * through myHandler to getHttpResultToMap or httpRequestError. The client is built from the static
 * MainActivity.context rather than the fragment's own context, and onDestroy clears its listener
 * before dropping it. The class also manages two reusable dialogs: a loading dialog with a
 * rotating image and a two-button message dialog. Each is inflated on its first show, then only
 * updated and shown again. A dp-to-pixel helper completes it.
 */
package com.zenrelio.dl.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.tools.FormatUtils;

import java.util.HashMap;

/**
 * 基类
 */
public abstract class TabFragment extends Fragment implements
        HttpResultListener {

    /**
     * mHttpService
     */
    public ApiClient mHttpService;
    /**
     * Context the button dialog is built from. It must be non-null before the first
     * showBTNMessageDialog call, because that call creates the Dialog with it.
     */
    protected Activity mContext;
    public HashMap<String, String> resultMap;
    public HashMap<String, Integer> resultMapLabel;

    /**
     * Loading dialog and its views. They are created together on the first showScollMessageDialog
     * call and reused afterwards.
     */
    private Dialog scollDialog;//普通的加载对话框
    private ImageView img_load;// 加载动画
    private AnimationDrawable draw;// 加载动画背景
    private TextView load_message;// 加载描述
    private LinearLayout line_load;

    /**
     * Button dialog and its message view, with the title, button and divider fields below. All of
     * them are looked up once, on the first showBTNMessageDialog call.
     */
    private Dialog messageBTNDialog;//简单按钮对话框
    private TextView text_btn_dialog_message;

    private RelativeLayout title_template;
    private TextView alertTitle;
    private TextView btn_dialog_left;
    private TextView btn_dialog_right;
    private View titleDivider;

    private final int MSG_HANDLER_ID = 1;
    private final int MSG_HTTP_ERROR_ID = 2;
    private String mTitle = "Default";

    public void initHttpService() {
        // Built from the static MainActivity.context, so the client does not depend on this
        // fragment's own context. The fragment registers itself as the listener.
        mHttpService = new ApiClient(MainActivity.context);
        mHttpService.setListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHttpService();
        // The null checks keep any map already assigned before onCreate instead of replacing it.
        if (resultMap == null)
            resultMap = new HashMap<String, String>();

        if (resultMapLabel == null)
            resultMapLabel = new HashMap<String, Integer>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHttpService.shutdown();
        // After shutdown the listener is reset to null and then the reference is dropped. Any
        // later call through mHttpService from a subclass throws NullPointerException.
        mHttpService.setListener(null);
        mHttpService = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 其他Activity选择结果返回
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    protected void onBackResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Handler机制，多线程即时通信用
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj must be non-null here, because toString() is called on it without a check.
            String key = msg.obj.toString();
            // Takes the body carried in the message bundle first. Messages from setMesg carry no
            // bundle and fall back to resultMap.get(key).
            String result = msg.peekData() != null && msg.getData().containsKey("result")
                    ? msg.getData().getString("result") : resultMap.get(key);
            switch (msg.what) {
                case MSG_HANDLER_ID:
                    // There is no try block: an exception from the subclass propagates out of
                    // handleMessage, and the next line never removes the map entry.
                    getHttpResultToMap(result, key);
                    resultMap.remove(key);
                    break;
                case MSG_HTTP_ERROR_ID:
                    httpRequestError(result, key);
                    resultMap.remove(key);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 即时发消息
     *
     * @param msg
     */
    public void setMesg(int msg, Object obj) {
        // Sends a message with no data bundle, so the handler reads the body from resultMap. The
        // code must be 1 or 2, and obj must be non-null.
        Message message = new Message();
        message.what = msg;
        message.obj = obj;
        myHandler.sendMessage(message);
    }


    /**************************************************************
     * mHttpService开始
     *****************************************************************/
    @Override
    public synchronized void httpResultToMapEvent(boolean success, String result,
                                                  String requestPath, int reqType) {
        // Because the method is synchronized, concurrent callbacks take this fragment's monitor in
        // turn, so their puts into the HashMap do not overlap.
        resultMap.put(requestPath, result);
        Log.i("NetWorkActivity>>>", requestPath + "--" + result);
        Message message = myHandler.obtainMessage(success ? MSG_HANDLER_ID : MSG_HTTP_ERROR_ID, requestPath);
        message.getData().putString("result", result);
        myHandler.sendMessage(message);
    }

    /**
     * 回参处理
     *
     * @param result
     * @param cbApi
     */
    protected abstract void getHttpResultToMap(String result, String cbApi);

    /**
     * 回参错误时处理
     *
     * @param result
     * @param cbApi
     */
    protected abstract void httpRequestError(String result, String cbApi);
    /**************************************************************
     * mHttpService结束
     *****************************************************************/


    /**
     * @param context
     * @Description: 显示加载mesage的Loading对话框
     */
    public void showScollMessageDialog(Context context, String message) {
        // Runs only on the first call: it creates the dialog, inflates loading_data_dialog and
        // starts rotate1 with a linear interpolator so the image turns at an even speed. Later
        // calls reuse all of this and never use the context they pass.
        if (scollDialog == null) {
            scollDialog = new Dialog(context, R.style.dialog);
            scollDialog.setCanceledOnTouchOutside(false);
            scollDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returning true consumes every key, Back included, so the user cannot dismiss
                    // the loading dialog with keys. closeScollMessageDialog dismisses it.
                    return true;
                }
            });
            LayoutInflater inflater = LayoutInflater.from(context);
            View loadingView = inflater.inflate(R.layout.loading_data_dialog,
                    null);
            img_load = (ImageView) loadingView.findViewById(R.id.img_load);
            load_message = (TextView) loadingView
                    .findViewById(R.id.load_message);
            scollDialog.setContentView(loadingView);

            Animation operatingAnim = AnimationUtils.loadAnimation(context,
                    R.anim.rotate1);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            img_load.startAnimation(operatingAnim);
        }

        // Casts the image background to AnimationDrawable once and caches it. It is started on
        // every show and stopped on every close.
        if (draw == null && img_load != null)
            draw = (AnimationDrawable) img_load.getBackground();
        if (draw != null)
            draw.start();

        // A blank message leaves whatever text the view already had from an earlier call.
        if (load_message != null && !FormatUtils.isBlank(message))
            load_message.setText(message);

        // A message starting with 正在下载训练资源 makes the message view visible. For other messages its
        // visibility stays as the layout or an earlier call left it.
        if (message.startsWith("正在下载训练资源")) {
            load_message.setVisibility(View.VISIBLE);
        }

        if (scollDialog != null)
            scollDialog.show();
    }


    /**
     * 关闭自定义的加载窗体
     */
    public void closeScollMessageDialog() {
        // Dismisses only a dialog that is showing, and ignores any exception from dismiss. The
        // frame animation is stopped even if the dialog was already hidden.
        if (scollDialog != null && scollDialog.isShowing()){
            try {
                scollDialog.dismiss();
            } catch (Exception e) {

            }
        }
        if (draw != null)
            draw.stop();
    }


    public void showBTNMessageDialog(String message, String textleft, String textright, View.OnClickListener leftOnClickListener, View.OnClickListener rightOnClickListener){
        // Shortcut that sets isCanCel to true, so Back can cancel the dialog.
        showBTNMessageDialog(message,textleft,textright,leftOnClickListener,rightOnClickListener,true);
    }


    public void showBTNMessageDialog(String message, String textleft, String textright, View.OnClickListener leftOnClickListener, View.OnClickListener rightOnClickListener,boolean isCanCel) {
        if (messageBTNDialog == null) {
            messageBTNDialog = new Dialog(mContext,
                    R.style.dialog3);
            messageBTNDialog.setCanceledOnTouchOutside(false);// 点击Dialog屏幕外时不会取消dialog

            Bundle params = new Bundle();
            // Inflates through the fragment's getLayoutInflater(Bundle), passing an empty bundle.
            View layout = getLayoutInflater(params).inflate(
                    R.layout.app_popup_dialog_layout, null);

            text_btn_dialog_message = (TextView) layout.findViewById(R.id.message);
            title_template = (RelativeLayout) layout.findViewById(R.id.title_template);
            alertTitle = (TextView) layout.findViewById(R.id.alertTitle);
            btn_dialog_left = (TextView) layout.findViewById(R.id.button2);
            btn_dialog_right = (TextView) layout.findViewById(R.id.button1);
            titleDivider = layout.findViewById(R.id.titleDivider);

            messageBTNDialog.setContentView(layout);
        }

        if (text_btn_dialog_message != null) {
            text_btn_dialog_message.setText(message);
        }

        if (!FormatUtils.isBlank("")) {
            title_template.setVisibility(View.VISIBLE);
        }
        // The title text is cleared on every call, so this dialog never shows a title string.
        if (alertTitle != null) {
            alertTitle.setText("");
        }

        if (btn_dialog_left != null) {
            btn_dialog_left.setText(textleft);
        }
        // A null left handler is replaced by one that just dismisses the dialog. Because the views
        // are reused, every call replaces the left handler.
        if(leftOnClickListener != null)
            btn_dialog_left.setOnClickListener(leftOnClickListener);
        else
            btn_dialog_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageBTNDialog.dismiss();
                }
            });

        if (btn_dialog_right != null){
            btn_dialog_right.setText(textright);
        }
        // With a null right handler, the handler from the previous call stays attached, because
        // the same button view is reused.
        if(rightOnClickListener != null){
            btn_dialog_right.setOnClickListener(rightOnClickListener);
        }

        // A null text hides its button and the divider, and the divider shows only when both texts
        // are non-null. Example: textleft "取消" with textright null leaves the left button visible
        // and hides both the right button and the divider.
        if (textleft == null) {
            btn_dialog_left.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        } else {
            btn_dialog_left.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        }

        if (textright == null) {
            btn_dialog_right.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        } else {
            btn_dialog_right.setVisibility(View.VISIBLE);
            if(textleft != null){
                titleDivider.setVisibility(View.VISIBLE);
            }
        }

        if (messageBTNDialog != null) {
            try {
                // setCancelable is applied on every show, so the flag from the latest call decides
                // whether Back can cancel.
                messageBTNDialog.setCancelable(isCanCel);
                messageBTNDialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 关闭按钮对话框
     */
    public void closeBTNMessageDialog() {
        if (messageBTNDialog != null && messageBTNDialog.isShowing())
            messageBTNDialog.dismiss();
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Density is the pixels-per-dp scale. Adding 0.5 before truncating rounds to the nearest
        // pixel for non-negative values. Example: density 1.5 with 15dp gives 22.5 + 0.5 = 23.0,
        // so 23 px; density 2.0 with 16dp gives 32.5, truncated to 32.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
