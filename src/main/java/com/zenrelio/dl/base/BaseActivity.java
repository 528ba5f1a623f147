package com.zenrelio.dl.base;

public class BaseActivity extends android.support.v4.app.FragmentActivity {
}
