/*
 * Checks the community tab when its sign-in does not succeed. No community user id is saved, and
 * the feed shows the not-signed-in text. Posting fails both from the feed's post button and from
 * the share dialog, which hands over a workout picture and text.
 */
package com.zenrelio.dl.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.community.fragments.AllFeedsFragment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The community tab against the community stand-in, whose login fails: not signed in, posting and sharing fail. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    @Test
    public void communityTabShowsNotSignedInAndPostsFail() throws Exception {
        TestApp.user("13700000031", "secret1", "Cathy");
        Activity main = TestApp.loginAs("13700000031", "secret1");
        main.findViewById(R.id.view_tab).findViewWithTag("tab_quanzi").performClick();
        TestApp.idle(300);
        // The absence of an id key in the CommunityUserInfo preferences is the evidence that no
        // community user was stored.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("CommunityUserInfo", Context.MODE_PRIVATE).contains("id"));
        AllFeedsFragment feeds = TestApp.fragment(main, AllFeedsFragment.class);
        assertEquals("社区未登录", ((TextView) feeds.getView().findViewById(R.id.all_feeds_empty)).getText().toString());

        feeds.getView().findViewById(R.id.all_feeds_post).performClick();
        Activity post = TestApp.follow(main, "PostFeedActivity", 3);
        TestApp.click(post, R.id.btn_header_right);
        // An empty post is rejected with its own toast, distinct from the not-signed-in failure
        // that follows once text is typed.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        TestApp.type(post, R.id.post_feed_text, "今天跑了10公里");
        TestApp.click(post, R.id.btn_header_right);
        assertEquals("社区未登录，发布失败", ShadowToast.getTextOfLatestToast());

        // A workout shared to the community square, with the picture and text the result screen hands over.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.png");
        // try-with-resources closes the stream, so the 8×8 PNG is fully written before the dialog
        // reads its path.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // sharepath gives the picture file and descript gives the text that later fills the post
        // editor; isShowSavaButton is set to false.
        Intent share = new Intent(main, DialogShareActivity.class).putExtra("sharepath", picture.getPath())
                .putExtra("descript", "我刚完成了一次跑步").putExtra("isShowSavaButton", false);
        Activity dialog = Robolectric.buildActivity(DialogShareActivity.class, share).setup().get();
        TestApp.click(dialog, R.id.img_share_gc);
        post = TestApp.follow(dialog, "PostFeedActivity", 3);
        // The shared text arrives already in the post editor, so pressing send alone is enough to
        // reach the sign-in failure.
        assertEquals("我刚完成了一次跑步", ((TextView) post.findViewById(R.id.post_feed_text)).getText().toString());
        TestApp.click(post, R.id.btn_header_right);
        assertEquals("社区未登录，发布失败", ShadowToast.getTextOfLatestToast());
    }
}
