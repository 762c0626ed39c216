/*
 * Checks how PlatformSDK turns Lua requests into QuickSDK calls, read back from the QuickSDK log
 * through sdk(). Covered are sign-in keeping account and token on the activity, role reports
 * chosen by subType and cached for later payments, the two exit dialog buttons, and toolbar show
 * and hide.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformSDKTest extends LuaTestCase {

    /**
     * The first %s fills roleId after the letter r and the second fills subType, so
     * String.format(ROLE, "2", "2") reports role r2 with subType 2.
     */
    private static final String ROLE = "{\"func\":\"submitExtendData\",\"roleId\":\"r%s\",\"roleName\":\"hero\","
            + "\"roleLevel\":\"9\",\"zoneId\":\"3\",\"zoneName\":\"east\",\"roleGender\":\"f\",\"roleJob\":\"mage\","
            + "\"roleVip\":\"2\",\"subType\":\"%s\"}";

    @Test
    public void sdkLoginKeepsAccountAndToken() {
        LuaJavaBridge.callPlatformFunc("{\"func\":\"doSdkLoginInit\"}");
        assertNotEquals("", activity.getAccountid());
        assertNotEquals("", activity.getTokenid());
    }

    @Test
    public void payCarriesOrderAndCachedRoleAndStaysUnpaid() {
        LuaJavaBridge.callPlatformFunc(String.format(ROLE, "1", "1"));
        // Subtype 1 logs nothing to the SDK, yet the pay line below is expected to carry this
        // role.
        assertEquals("", sdk());
        long before = System.currentTimeMillis();
        LuaJavaBridge.callPlatformFunc("{\"func\":\"pay\",\"goodsname\":\"gems\",\"goodsprice\":6,\"goodsnumber\":1,"
                + "\"extendinfo\":\"order-x\"}");
        String pay = sdk();
        // cpOrderID is expected to be a millisecond time taken during the call, so the clock
        // readings before and after bound it.
        Matcher cpOrder = Pattern.compile("cpOrderID=(\\d+)").matcher(pay);
        assertTrue(cpOrder.find());
        long orderTime = Long.parseLong(cpOrder.group(1));
        assertTrue(orderTime >= before && orderTime <= System.currentTimeMillis());
        // For goodsprice 6 and goodsnumber 1 the expected order has count 6, amount 1.0 and
        // goodsID 600, and extendinfo arrives as extrasParams.
        assertTrue(pay, pay.contains("count=6, amount=1.0, goodsID=600, extrasParams=order-x}"));
        assertTrue(pay, pay.contains("serverID=3, serverName=east, gameRoleName=hero, gameRoleID=r1, gameUserLevel=9, vipLevel=2"));
        assertTrue(pay, pay.trim().endsWith("unpaid"));
    }

    @Test
    public void roleReportsBySubtype() {
        LuaJavaBridge.callPlatformFunc(String.format(ROLE, "2", "2"));
        // Subtype 2 logs a created role, while 3 and 4 each log an update, in call order.
        assertTrue(sdk(), sdk().startsWith("role created GameRoleInfo{serverID=3, serverName=east, gameRoleName=hero, gameRoleID=r2"));
        ShadowLog.clear();
        LuaJavaBridge.callPlatformFunc(String.format(ROLE, "3", "3"));
        LuaJavaBridge.callPlatformFunc(String.format(ROLE, "4", "4"));
        String[] updates = sdk().split("\n");
        assertEquals(2, updates.length);
        assertTrue(updates[0].startsWith("role updated ") && updates[0].contains("gameRoleID=r3"));
        assertTrue(updates[1].startsWith("role updated ") && updates[1].contains("gameRoleID=r4"));
        ShadowLog.clear();
        // With roleJob removed the report is expected to be dropped: no creation is logged, and
        // the next pay still carries r4, the last accepted role.
        LuaJavaBridge.callPlatformFunc(String.format(ROLE, "5", "2").replace("\"roleJob\":\"mage\",", ""));
        LuaJavaBridge.callPlatformFunc("{\"func\":\"pay\",\"goodsprice\":1}");
        assertFalse(sdk(), sdk().contains("role created"));
        assertTrue(sdk(), sdk().contains("gameRoleID=r4"));
    }

    @Test
    public void exitDialogConfirmFinishesAndOtherButtonStays() {
        LuaJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Click handlers may post work to the main looper, so it is idled before finishing is
        // checked.
        ShadowLooper.idleMainLooper();
        // The positive button leaves the activity running, and only the negative one finishes it;
        // startApp resets the finishing flag before each test.
        assertFalse(activity.isFinishing());
        LuaJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolBarShownThenHidden() {
        LuaJavaBridge.callPlatformFunc("{\"func\":\"showToolBar\"}");
        LuaJavaBridge.callPlatformFunc("{\"func\":\"hideToolBar\"}");
        assertEquals("toolbar shown\ntoolbar hidden\n", sdk());
    }
}
