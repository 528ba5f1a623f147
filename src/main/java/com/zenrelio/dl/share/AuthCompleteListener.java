/*
 * Callback that receives the Weibo authorization values and token.
 */
package com.zenrelio.dl.share;

import android.os.Bundle;

public interface AuthCompleteListener {

	void onCompleted(Bundle values, com.sina.weibo.sdk.a.b_2 accessToken);

}
