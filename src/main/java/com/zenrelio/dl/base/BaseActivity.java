/*
 * Base for the app's activities, holding the shared skin colors, three lazily built dialogs and
 * small helpers. onCreate calls btnInvalidate, so the skin fields are set before a subclass builds
 * its views after super.onCreate. Each dialog (the loading dialog, the two-button message dialog
 * and the wheel picker) is inflated once on first use and then reused, and every show call
 * rewrites its text, listeners and cancel flag on the same views. The wheel dialog reports the
 * chosen index of all three columns to the listener set through setOnWheelViewSureOnClickEvent.
 */
package com.zenrelio.dl.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrelio.dl.R;
import com.zenrelio.dl.adapter.TimeTextAdapter;
import com.zenrelio.dl.custom.timeview.TimeView;
import com.zenrelio.dl.listener.WheelViewSureListener;
import com.zenrelio.dl.tools.NetworkMonitor;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Activity 基类：换肤资源、加载框、按钮对话框、滚轮选择框及常用小工具
 */
public class BaseActivity extends FragmentActivity {

    /** 截图保存目录 */
    public static String shotImgPath = Environment.getExternalStorageDirectory().getPath() + "/com.zenrelio.dl/ScreenShot/";

    /**
     * Indexed by skin_position; both arrays must keep the same length and order, since entry i of
     * one goes with entry i of the other.
     */
    private static final String[] SKIN_COLORS = {"#FC9216", "#e73828", "#00ba1a", "#9907f6", "#009fe8", "#1abc9c", "#00ba1a", "#d83d99"};
    private static final int[] SKIN_DRAWABLES = {R.drawable.square_orange, R.drawable.square_red, R.drawable.square_green,
            R.drawable.square_violet, R.drawable.square_blue, R.drawable.square_dfn, R.drawable.square_green, R.drawable.square_rosred};

    /** 当前皮肤的颜色与背景资源，由 btnInvalidate 按 "skin" 配置中的 skin_position 设置 */
    public int color_value, text_color_value;
    public int btn_res_id, btn_secondary_res_id, oval_img_res_id, corners_img_res_id;
    public int solid_left_res_id, solid_right_res_id, bk_left_res_id, bk_right_res_id;

    /**
     * The loading dialog and its message view are built on the first show.
     */
    private Dialog scollDialog;
    private TextView loadMessage;
    private DialogInterface.OnDismissListener dialogDismissListener;

    /**
     * The two-button dialog parts are built once and refilled on each show.
     */
    private Dialog messageBTNDialog;
    private TextView btnDialogMessage, btnDialogLeft, btnDialogRight;
    private View btnDialogDivider;

    private Dialog wheelDialog;
    private View wheelHeader;
    protected TimeView custom_view_1, custom_view_2, custom_view_3;
    /**
     * wheelType and wheelListener are read when the confirm button is pressed, so the last
     * showWheels call decides the type that is reported.
     */
    private int wheelType;
    private WheelViewSureListener wheelListener;

    /**
     * When true, finish turns off the exit transition.
     */
    private boolean noAnimation;

    /** 关闭按钮对话框 */
    public View.OnClickListener LeftButtonOnCliclListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeBTNMessageDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass code that follows super.onCreate, so the skin fields are ready
        // for view setup.
        btnInvalidate();
    }

    public void btnInvalidate() {
        // The default 0 is the first skin; a stored index outside 0..7 leaves every skin field
        // unchanged, which is 0 on a fresh activity.
        int skin = getSharedPreferences("skin", MODE_PRIVATE).getInt("skin_position", 0);
        if (skin < 0 || skin >= SKIN_COLORS.length)
            return;
        // Text and background colors share the skin color, and all solid drawables share one skin
        // shape.
        color_value = text_color_value = Color.parseColor(SKIN_COLORS[skin]);
        btn_res_id = solid_left_res_id = solid_right_res_id = corners_img_res_id = oval_img_res_id = SKIN_DRAWABLES[skin];
        // The secondary and outline backgrounds use the same grey drawable in every skin.
        bk_left_res_id = bk_right_res_id = btn_secondary_res_id = R.drawable.square_grey_black;
    }

    /** Callers reach this from network callbacks too: the toast is shown on the main thread. */
    public void showToast(final String text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    // ---------------- 加载框 ----------------

    /** 默认可按返回键取消 */
    public void showScollMessageDialog(String message) {
        showScollMessageDialog(message, true);
    }

    public void showScollMessageDialog(String message, boolean cancelable) {
        // The view and its rotating icon are created once; later calls only change the text, the
        // cancel flag and the dismiss listener.
        if (scollDialog == null) {
            scollDialog = new Dialog(this, R.style.dialog3);
            scollDialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(this).inflate(R.layout.loading_data_dialog, null);
            loadMessage = (TextView) view.findViewById(R.id.load_message);
            ((ImageView) view.findViewById(R.id.img_load)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate1));
            scollDialog.setContentView(view);
        }
        // Re-applied on each show, so a listener set before the dialog existed still takes effect.
        scollDialog.setOnDismissListener(dialogDismissListener);
        scollDialog.setCancelable(cancelable);
        // An empty or null message keeps the previous text.
        if (!TextUtils.isEmpty(message))
            loadMessage.setText(message);
        // Skips showing on a finishing activity, whose window may no longer accept a dialog.
        if (!isFinishing())
            scollDialog.show();
    }

    public void closeScollMessageDialog() {
        if (scollDialog != null && scollDialog.isShowing()) {
            // Any exception from dismiss is printed and ignored, so callers need no guard.
            try {
                scollDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showScollWhiteMessageDialog(String message) {
        showScollMessageDialog(message);
    }

    public void hideScrollMessageDialog() {
        closeScollMessageDialog();
    }

    public boolean isLoadingDialogShow() {
        return scollDialog != null && scollDialog.isShowing();
    }

    public void setDialogCancelable(boolean cancelable) {
        if (scollDialog != null)
            scollDialog.setCancelable(cancelable);
    }

    /**
     * Stored so that a loading dialog created later also gets it.
     */
    public void setDialogDismissListener(DialogInterface.OnDismissListener listener) {
        dialogDismissListener = listener;
        if (scollDialog != null)
            scollDialog.setOnDismissListener(listener);
    }

    // ---------------- 按钮对话框 ----------------

    public void showBTNMessageDialog(String message, String textLeft, String textRight,
                                     View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showBTNMessageDialog(message, textLeft, textRight, leftListener, rightListener, true);
    }

    /**
     * 左右按钮文字为空时不显示该按钮；点击事件为空时左键关闭对话框、右键保留上次的事件。
     * cancelable 决定能否按返回键关闭
     */
    public void showBTNMessageDialog(String message, String textLeft, String textRight,
                                     View.OnClickListener leftListener, View.OnClickListener rightListener,
                                     boolean cancelable) {
        if (messageBTNDialog == null) {
            messageBTNDialog = new Dialog(this, R.style.dialog3);
            messageBTNDialog.setCanceledOnTouchOutside(false);
            // The layout is inflated once; button2 is the left button and button1 the right one.
            View layout = LayoutInflater.from(this).inflate(R.layout.app_popup_dialog_layout, null);
            btnDialogMessage = (TextView) layout.findViewById(R.id.message);
            btnDialogLeft = (TextView) layout.findViewById(R.id.button2);
            btnDialogRight = (TextView) layout.findViewById(R.id.button1);
            btnDialogDivider = layout.findViewById(R.id.titleDivider);
            messageBTNDialog.setContentView(layout);
        }
        btnDialogMessage.setText(message);
        btnDialogLeft.setText(textLeft);
        btnDialogRight.setText(textRight);
        // A null left listener falls back to closing the dialog.
        btnDialogLeft.setOnClickListener(leftListener != null ? leftListener : LeftButtonOnCliclListener);
        if (rightListener != null)
            btnDialogRight.setOnClickListener(rightListener);
        btnDialogLeft.setVisibility(TextUtils.isEmpty(textLeft) ? View.GONE : View.VISIBLE);
        btnDialogRight.setVisibility(TextUtils.isEmpty(textRight) ? View.GONE : View.VISIBLE);
        // The divider shows only when both buttons are visible.
        btnDialogDivider.setVisibility(TextUtils.isEmpty(textLeft) || TextUtils.isEmpty(textRight) ? View.GONE : View.VISIBLE);
        messageBTNDialog.setCancelable(cancelable);
        if (!isFinishing())
            messageBTNDialog.show();
    }

    public void showBTNMessageDialogSys(String message, String textLeft, String textRight,
                                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showBTNMessageDialog(message, textLeft, textRight, leftListener, rightListener);
    }

    public void closeBTNMessageDialog() {
        if (messageBTNDialog != null && messageBTNDialog.isShowing())
            messageBTNDialog.dismiss();
    }

    public boolean isShowMessageDialog() {
        return messageBTNDialog != null && messageBTNDialog.isShowing();
    }

    // ---------------- 滚轮选择框 ----------------

    /** 确定后回调 WheelViewSureOnClickEvent(type, 第一列, 第二列, 第三列) */
    public void setOnWheelViewSureOnClickEvent(WheelViewSureListener listener) {
        wheelListener = listener;
    }

    /**
     * Passes one column, so showWheels hides the second and third.
     */
    public void showTimeWheel1(int type, String[] items, int position) {
        showWheels(type, new String[][]{items}, new int[]{position});
    }

    public void showTimeWheel2(int type, String[] items1, String[] items2, int position1, int position2) {
        showWheels(type, new String[][]{items1, items2}, new int[]{position1, position2});
    }

    public void showTimeWheel(int type, String[] items1, String[] items2, String[] items3,
                              int position1, int position2, int position3) {
        showWheels(type, new String[][]{items1, items2, items3}, new int[]{position1, position2, position3});
    }

    /** 替换第二列的内容 */
    public void update(String[] items) {
        // Works only after the wheel dialog has been shown once, since custom_view_2 is assigned
        // in showWheels.
        custom_view_2.setViewAdapter(new TimeTextAdapter(this, items));
    }

    /** 换肤后刷新滚轮框标题栏颜色 */
    public void updateWheelViewHeader() {
        btnInvalidate();
        if (wheelHeader != null)
            wheelHeader.setBackgroundColor(color_value);
    }

    private void showWheels(int type, String[][] items, int[] positions) {
        // Kept in a field so the confirm handler, which is created only once, reports the type of
        // the latest call.
        wheelType = type;
        if (wheelDialog == null) {
            wheelDialog = new Dialog(this, R.style.dialog3);
            View view = LayoutInflater.from(this).inflate(R.layout.hd_publish_time_dialog, null);
            custom_view_1 = (TimeView) view.findViewById(R.id.custom_view_1);
            custom_view_2 = (TimeView) view.findViewById(R.id.custom_view_2);
            custom_view_3 = (TimeView) view.findViewById(R.id.custom_view_3);
            view.findViewById(R.id.custom_view_4).setVisibility(View.GONE);
            wheelHeader = view.findViewById(R.id.line_btn);
            view.findViewById(R.id.btn_pulley_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wheelDialog.dismiss();
                }
            });
            view.findViewById(R.id.btn_pulley_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then reports the index of all three columns, including
                    // hidden ones, which keep whatever index they had last.
                    wheelDialog.dismiss();
                    if (wheelListener != null)
                        wheelListener.WheelViewSureOnClickEvent(wheelType, custom_view_1.getCurrentItem(),
                                custom_view_2.getCurrentItem(), custom_view_3.getCurrentItem());
                }
            });
            wheelDialog.setContentView(view);
        }
        // Applied on each show, so a skin change reaches the header.
        wheelHeader.setBackgroundColor(color_value);
        TimeView[] views = {custom_view_1, custom_view_2, custom_view_3};
        for (int i = 0; i < views.length; i++) {
            // A missing or null items array hides that column.
            if (i < items.length && items[i] != null) {
                views[i].setViewAdapter(new TimeTextAdapter(this, items[i]));
                // Clamps the start index into the list, e.g. position 10 with 5 items selects 4,
                // and -1 selects 0.
                views[i].setCurrentItem(Math.max(0, Math.min(positions[i], items[i].length - 1)));
                views[i].setVisibility(View.VISIBLE);
            } else {
                views[i].setVisibility(View.GONE);
            }
        }
        wheelDialog.show();
    }

    // ---------------- 其他 ----------------

    public boolean detectionNetWork() {
        return new NetworkMonitor(this).isNetworkAvailable();
    }

    public boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service or no active network counts as not on Wi-Fi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 检查 GPS 是否打开，未打开时提示去设置 */
    public void checkGPS() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Prompts only when the GPS provider is off; a missing location service shows nothing.
        if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The left button gets the default close handler because its listener is null.
            showBTNMessageDialog("GPS未开启，运动轨迹将无法记录，请打开GPS", "取消", "去设置", null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeBTNMessageDialog();
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    });
        }
    }

    public int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5 px.
        return (int) (dpValue * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 是否安装了该包名的应用 */
    public boolean isAvilible(String packageName) {
        try {
            // An app counts as installed when its package info can be read; flag 0 asks for no
            // extra details.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty name if the own package lookup fails.
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0 if the own package lookup fails.
            return 0;
        }
    }

    public void closeKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null)
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** 按全部子项的高度设置 ListView 高度（嵌在 ScrollView 中时使用） */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built without a recycled view and measured with no size limit, so every
            // height is the row's natural one.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows, e.g. 3 rows of 40 px with 2 px dividers give
        // 120 + 4 = 124.
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** 6位随机数字（登录、注册加密用） */
    public String getRandowNumberForSix() {
        // Values run from 0 to 999999 and are zero-padded to six digits, e.g. 4217 becomes 004217.
        return String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
    }

    /** 保留两位小数 */
    public String Doub2Str2(double value) {
        // Locale.US keeps a dot as the decimal mark whatever the device language.
        return String.format(Locale.US, "%.2f", value);
    }

    /** 清除图片内存缓存 */
    public void clearImages() {
        // Skips the call when the image loader was never initialized.
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().clearMemoryCache();
    }

    public void setNoAnimation(boolean noAnimation) {
        this.noAnimation = noAnimation;
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, so this close plays no exit animation.
        if (noAnimation)
            overridePendingTransition(0, 0);
    }
}
