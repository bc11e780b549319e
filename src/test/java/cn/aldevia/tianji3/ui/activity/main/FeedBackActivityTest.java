/*
 * Sends feedback from FeedBackActivity after signing in. A non-empty text must reach MineRoutes'
 * store and close the screen with a thank-you toast. An empty submit must show the back-end's
 * refusal as a toast, leave the screen open and store nothing.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.widget.EditText;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.ui.activity.mine.MineFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.MineRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback: a text is sent and kept by the back-end; an empty text is refused with the
 * back-end's message and the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void feedbackIsSent() throws Exception {
        MineFixture.signIn();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("希望增加更多菜谱");
        activity.findViewById(R.id.btn_submit).performClick();

        // The screen finishing is the sign that the send was answered.
        TestSupport.waitUntil("the feedback sent", () -> activity.isFinishing());
        // The first stored entry holds exactly the typed text.
        assertEquals("希望增加更多菜谱", MineRoutes.feedback().get(0).get("feedback_content"));
        assertEquals("感谢您的反馈意见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFeedbackIsRefused() throws Exception {
        MineFixture.signIn();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Submits with the field left empty, so the refusal comes from the back-end's answer
        // rather than a local check.
        activity.findViewById(R.id.btn_submit).performClick();

        // Waits for the progress indicator to go away, since the screen does not finish on a
        // refusal.
        TestSupport.waitUntil("the answer", () -> !activity.isshowProgress());
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(MineRoutes.feedback().isEmpty());
    }
}
