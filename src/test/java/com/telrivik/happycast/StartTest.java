package com.telrivik.happycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivik.happycast.bean.EventFirstBean;
import com.telrivik.happycast.ui.activity.home.SplashUI;
import com.telrivik.happycast.utils.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchAgreeShowsSplashAdThenMain() {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);

        dialog.findViewById(R.id.tv_agree).performClick();
        idle();
        LinearLayout llt = splash.findViewById(R.id.llt);
        assertEquals(1, llt.getChildCount());
        idleFor(3000);

        MainActivity main = next(splash, MainActivity.class);
        assertFalse(DataUtil.getBooleanData("first_launch", true));
        assertTrue(EventBus.getDefault().getStickyEvent(EventFirstBean.class).isFirst());
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
