/*
 * Opens ArticleDetailActivity with the same extras the lists use and taps its share button. The
 * request captured by ShareAction must carry the article's title, a link built from its id and
 * five platforms in a fixed order. setUp resets ShareAction, so the answer each test scripts and
 * the request it reads belong to that test alone. The main looper is idled before toasts are read,
 * so the share result has been shown by then.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing an article's link through the share SDK (UMActionUtils.shareWebLink).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleShareTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        // Clears the captured request and any scripted answer left over from an earlier test.
        ShareAction.reset();
        // Granted before any activity is built, so the share tap does not stop at a permission
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void sharingAnArticleHandsItsLinkToTheShareSdkAndTheResultComesBack() {
        ArticleDetailActivity activity = openArticle(7, "少吃盐的五个办法");

        activity.findViewById(R.id.iv_middle).performClick();

        ShareAction.Request shared = ShareAction.lastRequest();
        assertEquals("少吃盐的五个办法", shared.title);
        assertEquals(activity.getString(R.string.article_share_title), shared.text);
        // The link ends in the id passed to openArticle, 7 here.
        assertEquals("http://app.example/article/7", shared.url);
        // Compared as lists, so both the platforms and their order must match.
        assertEquals(Arrays.asList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA), Arrays.asList(shared.displayList));
        // Runs callbacks posted to the main thread, so the result toast has been shown before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("qq分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingToWeChatWithoutTheWeChatAppSaysItIsNotInstalled() {
        ArticleDetailActivity activity = openArticle(8, "早餐怎么吃");
        // Scripts the next WeChat answer before the tap, so the share that follows gets it.
        ShareAction.answerNext(SHARE_MEDIA.WEIXIN, ShareAction.Outcome.RESULT);

        activity.findViewById(R.id.iv_middle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // showedToast looks at every toast shown so far. The not-installed message must have
        // appeared, while a different, success toast is the latest one.
        assertTrue(ShadowToast.showedToast("未安装微信客户端"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opens an article as the home page and the article lists do. */
    static ArticleDetailActivity openArticle(int id, String title) {
        // setup() takes the activity through create, start and resume, so it is ready for taps.
        return Robolectric.buildActivity(ArticleDetailActivity.class, articleIntent(id, title)).setup().get();
    }

    static Intent articleIntent(int id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        intent.putExtra("article_management_id", id);
        // The collection flag goes in as the string "0", not as a number.
        intent.putExtra("is_collection", "0");
        intent.putExtra("title", title);
        // The image link is built from the id: id 7 gives .../uploads/article/7.jpg.
        intent.putExtra("imgUrl", "http://app.example/uploads/article/" + id + ".jpg");
        return intent;
    }
}
