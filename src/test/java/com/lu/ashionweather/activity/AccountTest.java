/*
 * Drives the member centre, SMS login, payment, account deletion and the ad-free page against
 * ReplacementServer, which setUp seeds with one user and one VIP product and which tearDown stops.
 * Activities are built by hand from the intents the app starts, read back through shadowOf(app).
 * The private helpers run, until and click move the paused main looper forward in 50 ms steps and
 * sleep the same real time, so replies from background threads can land between steps.
 * openMemberCentre keeps its controller in centreController so a later step can deliver a new
 * intent. loginBySms relies on setUp having waited for the server config.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.setting.SetActivity;
import com.lu.ashionweather.associator.LoginVerificationCodeActivity;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.associator.login.WxLoginDialog;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.pay.PayDialog;
import com.lu.ashionweather.wxapi.WXPayEntryActivity;
import com.lu.server.ReplacementServer;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member centre, login, pay, account and the ad-free page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AccountTest {
    /**
     * Same number as the seeded user's telphone, so an SMS login with it resolves to userId 1001
     * and the name asserted later.
     */
    private static final String PHONE = "13800000001";
    /**
     * Static because JUnit makes a new instance for each test; the count grows by one per setUp,
     * so test n moves the clock n hours ahead, later than any tap made in test n-1.
     */
    private static int tests;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by openMemberCentre and null until it runs; memberCentreLogsInBySmsCode later hands
     * it the intent the login page starts.
     */
    private ActivityController<AssociatorActivity> centreController;

    @Before
    public void setUp() throws Exception {
        // The clock starts again with each test; the app's tap guards remember the last test's taps.
        ShadowSystemClock.advanceBy(Duration.ofHours(++tests));
        // UserInfo's fields are static, and later asserts such as User_Phone being empty assume no
        // login is left over from an earlier test.
        LoginUtils.clearUser();
        // The single vipProducts entry is why the price list is expected to hold exactly one row;
        // the user's vipStatus is what the pay test later reads back from the server.
        ReplacementServer.start("{users:[{userId:1001,telphone:'" + PHONE + "',userName:'小明',vipStatus:1,vipEndTime:'2099-01-01 00:00:00'}],"
                + "vipProducts:[{vipId:'1',vipName:'年度会员',vipPrice:'68',vipOldPrice:'98',vipDays:365,clientType:'3'}]}");
        ReplacementServer.writePrefs(app);
        // The config arrives asynchronously; waiting for CODE_NUMBER makes every test start with
        // it stored, which loginScreenOpensBeforeTheConfig then removes on purpose.
        ParamUtils.getParamFromWeb(app, false);
        until(() -> !ParamUtils.getParamLocal(app, "CODE_NUMBER").isEmpty());
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp starts a freshly seeded server.
        ReplacementServer.stop();
    }

    /** 68, 69: the member centre's perk rows open their functions and it offers login; WeChat is not installed; the SMS code logs the user in and the row then shows them. */
    @Test
    public void memberCentreLogsInBySmsCode() throws Exception {
        AssociatorActivity centre = openMemberCentre();
        assertEquals(app.getString(R.string.login), ((TextView) centre.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView prices = centre.findViewById(R.id.rv_price);
        // One row, matching the one product seeded in setUp.
        assertEquals(1, prices.getAdapter().getItemCount());
        View page = centre.getWindow().getDecorView();
        AppRun.tapWord(page, "分钟级降水");
        // Only the started intent is checked; the minute-rain page itself is never built.
        assertEquals(MinuteRainForecastActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppRun.tapWord(page, app.getString(R.string.login));
        // run(300) is six looper steps of 50 ms, time for the login dialog to be shown before it
        // is read as the latest dialog.
        run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WxLoginDialog);
        click(dialog.findViewById(R.id.rl_privacy));
        AppRun.tapWord(dialog.getWindow().getDecorView(), "微信登录");
        run(300);
        // No WeChat app exists in the test environment, so the dialog answers with the
        // not-installed toast and leaves the user logged out.
        assertEquals(app.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfo.User_Phone.isEmpty());

        // From here the SMS path logs in the same seeded user the tap could not.
        loginBySms(centre);
        assertEquals(PHONE, UserInfo.User_Phone);
        assertEquals(1001, UserInfo.User_Id);
        assertFalse(UserInfo.IS_VALID_VIP());
        // The login page opens the centre again (singleTask); its header shows the user.
        centreController.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals("小明", ((TextView) centre.findViewById(R.id.tv_name)).getText().toString());

        // 67: logged in, the user row opens the personal information.
        shadowOf(app).clearNextStartedActivities();
        AppRun.tapWord(page, "小明");
        Activity me = AppRun.next();
        assertEquals("小明", AppRun.text(me, R.id.tv_name));
        // The phone is shown with its middle four digits masked: 13800000001 becomes 138****0001.
        assertEquals("138****0001", AppRun.text(me, R.id.tv_phone));
        assertEquals(app.getString(R.string.no_open_member), AppRun.text(me, R.id.tv_vip));
    }

    /** 70: Alipay answers unpaid and the user stays non-VIP; the server's payment makes them VIP, whose settings open the member functions (71). */
    @Test
    public void payStaysUnpaidUntilTheServerPays() throws Exception {
        // Builds its own controller instead of calling openMemberCentre, because this test needs
        // to cycle the centre's lifecycle later.
        LoginUtils.toLogin(app, null, "我_会员中心");
        ActivityController<AssociatorActivity> controller = Robolectric.buildActivity(AssociatorActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        AssociatorActivity centre = controller.get();
        // run(1000) gives twenty 50 ms steps for the centre to load before logging in.
        run(1000);
        loginBySms(centre);
        click(centre.findViewById(R.id.tv_immediately_open));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog);
        click(dialog.findViewById(R.id.ll_ali));
        click(dialog.findViewById(R.id.tv_submit));
        // Both conditions are needed: the toast alone could appear while the pay dialog is still
        // up, and the assert on VIP must come after the unpaid answer is handled.
        until(() -> ShadowToast.getLatestToast() != null && !dialog.isShowing());
        assertFalse(UserInfo.IS_VALID_VIP());
        // The server still holds vipStatus 0, so the unpaid Alipay answer did not grant membership
        // on either side.
        assertEquals(0, ReplacementServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("vipStatus").getAsInt());

        // The server now records the order as paid; the true result shows it knew an order under
        // that number.
        assertTrue(ReplacementServer.payOrder("LO1"));
        // Cycling the centre through pause, stop, restart and resume makes it ask again, and until
        // then waits for VIP to come back from the server.
        controller.pause().stop().restart().start().resume();
        until(UserInfo::IS_VALID_VIP);
        assertTrue(UserInfo.IS_HIDE_ADS);

        // 71: a member's settings open the member functions and their auto-renew page.
        shadowOf(app).clearNextStartedActivities();
        // Built after clearing the started intents so that AppRun.next picks up the page this
        // screen's tap opens, not an older one.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set.findViewById(R.id.si_vip));
        Activity member = AppRun.next();
        assertEquals(app.getString(R.string.member_function), AppRun.text(member, R.id.tv_title));
        click(member.findViewById(R.id.si_payment_manager));
        Activity renew = AppRun.next();
        assertEquals(app.getString(R.string.label_payment_manager), AppRun.text(renew, R.id.tv_title));
        // The selected switch shows the renew page reflects the member state set by the paid
        // order.
        assertTrue(renew.findViewById(R.id.renew_switch).isSelected());
    }

    /** 70: WeChat's pay answer reaches the pay dialog's receiver and the success page, closed by its button; the server's record of the order decides VIP. */
    @Test
    public void weChatPayAnswerIsCheckedWithTheServer() throws Exception {
        AssociatorActivity centre = openMemberCentre();
        loginBySms(centre);
        click(centre.findViewById(R.id.tv_immediately_open));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.ll_wx));
        click(dialog.findViewById(R.id.tv_submit));
        until(() -> !dialog.isShowing());
        // Cleared so the next started activity is the one the pay answer opens.
        shadowOf(app).clearNextStartedActivities();

        payAnswerFromWeChat();
        Activity success = AppRun.next();
        assertTrue(success instanceof PaySuccessActivity);
        AppRun.tapWord(success.getWindow().getDecorView(), app.getString(R.string.dialog_btn_i_know));
        assertTrue(success.isFinishing());
        run(1000);
        // The success page alone grants nothing: a second later the user is still not VIP, because
        // the server has no paid record yet.
        assertFalse(UserInfo.IS_VALID_VIP());

        assertTrue(ReplacementServer.payOrder("LO1"));
        // Same answer as before, but now the server's paid record turns the check into VIP.
        payAnswerFromWeChat();
        until(UserInfo::IS_VALID_VIP);
    }

    /** WeChat opens its pay entry screen with a successful pay answer, which it hands on and closes. */
    private static void payAnswerFromWeChat() throws InterruptedException {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Only getType is overridden; errCode keeps Java's default of 0, which is what makes this
        // a successful answer.
        entry.onResp(new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        });
        // The entry screen finishes itself right after handing the answer on.
        assertTrue(entry.isFinishing());
        run(300);
    }

    /** The login screen opened before the server's config arrived keeps the code view's own four boxes. */
    @Test
    public void loginScreenOpensBeforeTheConfig() throws Exception {
        // commit writes synchronously, so the login screen built next is sure to find no
        // CODE_NUMBER.
        SharedPreferenceUtils_Pref.getSharedPreferences(app).edit().remove("CODE_NUMBER").commit();
        Intent intent = new Intent(app, LoginVerificationCodeActivity.class).putExtra(LoginVerificationCodeActivity.PHONE_NUMBER, PHONE);
        LoginVerificationCodeActivity login = Robolectric.buildActivity(LoginVerificationCodeActivity.class, intent).setup().get();
        TextView code = login.findViewById(R.id.custom_verification_code);
        code.setText("12345");
        // Five digits typed, four kept: without the config, the view's own box count of four caps
        // the input.
        assertEquals("1234", code.getText().toString());
    }

    /** 71: deleting the account forgets the user here and on the server, and returns to the member centre. */
    @Test
    public void accountDeleteForgetsTheUser() throws Exception {
        loginBySms(openMemberCentre());
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        AppRun.tapWord(security.getWindow().getDecorView(), app.getString(R.string.logout_title));
        run(300);
        // The left button of the confirm dialog is the one that goes ahead with the deletion.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_left));
        until(security::isFinishing);
        assertTrue(UserInfo.User_Phone.isEmpty());
        // The seeded list held one user; zero left shows the server removed the account too.
        assertEquals(0, ReplacementServer.data().getAsJsonArray("users").size());
        assertEquals(AssociatorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** 72: the ad-free page sends a buyer to the member centre; leaving shows the thank-you letter. */
    @Test
    public void adFreePageOffersMembership() throws Exception {
        // The page is started through its static helper and then built from the captured intent,
        // so the extra it puts in reaches the page.
        SetNoAdActivity.startActivity(app, "HOME_SHOW_NOAD");
        Intent intent = shadowOf(app).getNextStartedActivity();
        SetNoAdActivity page = Robolectric.buildActivity(SetNoAdActivity.class, intent).setup().get();
        assertTrue(AppRun.find(page.getWindow().getDecorView(), app.getString(R.string.watch_video)).isShown());
        AppRun.tapWord(page.getWindow().getDecorView(), app.getString(R.string.opened_membership));
        run(300);
        assertEquals(AssociatorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Leaving is intercepted: instead of finishing, the page shows the thank-you dialog.
        page.onBackPressed();
        run(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
    }

    /**
     * Opens the centre the way the app's own entry does, then waits until the price list has an
     * adapter with rows, since products arrive from the server after setup.
     */
    private AssociatorActivity openMemberCentre() throws Exception {
        LoginUtils.toLogin(app, null, "我_会员中心");
        Intent intent = shadowOf(app).getNextStartedActivity();
        centreController = Robolectric.buildActivity(AssociatorActivity.class, intent).setup();
        AssociatorActivity centre = centreController.get();
        until(() -> ((RecyclerView) centre.findViewById(R.id.rv_price)).getAdapter() != null
                && ((RecyclerView) centre.findViewById(R.id.rv_price)).getAdapter().getItemCount() > 0);
        return centre;
    }

    /** The SMS path the app takes for a phone that logged in on this device before. */
    private void loginBySms(Activity from) throws Exception {
        // With this phone saved as the last login, the app skips phone entry and asks the server
        // for a code straight away.
        SharedPreferenceUtils_Pref.saveString(app, LoginUtils.LAST_LOGIN_PHONE, PHONE);
        LoginUtils.toLoginFromAssociatorActivity(from, null, "我_会员中心", null);
        // Both conditions are needed: the server must have issued the code and the app must have
        // started the code screen before it can be built.
        until(() -> ReplacementServer.codeFor(PHONE) != null && shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        LoginVerificationCodeActivity login = Robolectric.buildActivity(LoginVerificationCodeActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.custom_verification_code)).setText(ReplacementServer.codeFor(PHONE));
        // Typing the code is the last step; login completes asynchronously, and a non-empty
        // User_Phone marks it done.
        until(() -> !UserInfo.User_Phone.isEmpty());
    }

    /**
     * Each click is followed by six looper steps so the handlers and dialogs it triggers have run
     * before the caller checks them.
     */
    private static void click(android.view.View view) throws InterruptedException {
        view.performClick();
        run(300);
    }

    /**
     * Polls up to 60 times with 100 ms each, about six seconds of looper and real time; the final
     * assert rechecks, so a condition never met fails the test.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            run(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Integer division sets the step count: 300 gives six steps, while values under 50 give none.
     * Each sleep lets background threads answer while the looper is idled by the same simulated
     * time.
     */
    private static void run(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }
}
