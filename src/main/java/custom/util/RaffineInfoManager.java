/*
 * Keeps the app's login, card, layout and flag state as static get/set pairs over
 * SharedPreferencesUtil.INSTANCE, each pair bound to one key constant. Strings read back as "" and
 * booleans as false when nothing is stored; the layout is the exception and falls back to
 * "RAFFINE". The card code and the two manage-code flags are linked, because a reset of the code
 * also resets both flags. The card list is cached as JSON and read back through a Gson TypeToken.
 */
package custom.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import custom.api.Card;

import java.util.ArrayList;
import java.util.List;

public class RaffineInfoManager {

    private static final String KEY_STAFF_CODE = "KeyStaffCode";
    private static final String KEY_ACCESS_TOKEN = "KeyAccessToken";
    private static final String KEY_CARD_CODE = "KeyCardCode";
    private static final String KEY_LOGIN_ID = "LoginId";
    private static final String KEY_LOGIN_PASSWORD = "LoginPassword";
    private static final String KEY_HAS_REGISTERED_MANAGE_CODE = "KeyHasRegisteredManageCode";
    private static final String KEY_HAS_REGISTERED_MANAGE_CODE_FOR_PUSH = "KeyHasRegisteredManageCodeForPush";
    private static final String KEY_HAS_TIMING_COUPON_REGISTERED = "KeyHasTimingCouponRegistered";
    private static final String KEY_SELECT_LAYOUT = "KeySelectLayout";
    private static final String KEY_CARD = "keyCard";
    private static final String KEY_HAS_NEW_CONTENTS = "KeyHasNewContents";
    private static final String KEY_HAS_NEW_NOTIFICATION = "KeyHasNewNotification";
    private static final String KEY_IS_SHOW_INDUCTION_ADD_FAVORITES_DIALOG = "KeyIsShowInductionAddFavoritesDialog";
    private static final String KEY_SHOULD_REGISTER_EMAIL = "KeyShouldRegisterEmail";
    /**
     * This key is read alongside KEY_IS_SHOW_INDUCTION_ADD_FAVORITES_DIALOG in
     * isShowInductionAddFavoritesDialog, but nothing in this class ever writes it.
     */
    private static final String KEY_MA1_SHOW_INDUCTION_ADD_FAVORITES_DIALOG = "isShowInductionAddFavoritesDialog";

    public static void setAccessToken(String accessToken) {
        SharedPreferencesUtil.INSTANCE.setString(KEY_ACCESS_TOKEN, accessToken);
    }

    public static String getAccessToken() {
        return SharedPreferencesUtil.INSTANCE.getString(RaffineInfoManager.KEY_ACCESS_TOKEN, "");
    }

    /**
     * The value is written first. If it is "-", it is then overwritten with "", and both
     * manage-code flags are set to false, so the stored code never stays "-" after this call.
     */
    public static void setCardCode(String cardCode) {
        SharedPreferencesUtil.INSTANCE.setString(KEY_CARD_CODE, cardCode);
        if ("-".equals(cardCode)) {
            SharedPreferencesUtil.INSTANCE.setString(KEY_CARD_CODE, "");
            setHasRegisteredManageCode(false);
            setHasRegisteredManageCodeForPush(false);
        }
    }

    public static String getCardCode() {
        String cardCode = SharedPreferencesUtil.INSTANCE.getString(KEY_CARD_CODE, "");
        // A "-" already in storage is still reported as "", so callers see a single empty value
        // for both a blank card and a reset card.
        if (TextUtils.equals("-", cardCode)) {
            return "";
        }
        return cardCode;
    }

    public static void setLoginId(String id) {
        SharedPreferencesUtil.INSTANCE.setString(KEY_LOGIN_ID, id);
    }

    public static String getLoginId() {
        return SharedPreferencesUtil.INSTANCE.getString(KEY_LOGIN_ID, "");
    }

    public static void setLoginPassword(String password) {
        SharedPreferencesUtil.INSTANCE.setString(KEY_LOGIN_PASSWORD, password);
    }

    public static String getLoginPassword() {
        return SharedPreferencesUtil.INSTANCE.getString(KEY_LOGIN_PASSWORD, "");
    }

    public static void setHasRegisteredManageCode(boolean hasRegisteredManageCode) {
        SharedPreferencesUtil.INSTANCE.setBoolean(KEY_HAS_REGISTERED_MANAGE_CODE, hasRegisteredManageCode);
    }

    public static boolean hasRegisteredManageCode() {
        return SharedPreferencesUtil.INSTANCE.getBoolean(KEY_HAS_REGISTERED_MANAGE_CODE, false);
    }

    public static void setHasTimingCouponRegistered(boolean hasTimingCouponRegistered) {
        SharedPreferencesUtil.INSTANCE.setBoolean(KEY_HAS_TIMING_COUPON_REGISTERED, hasTimingCouponRegistered);
    }

    public static boolean hasTimingCouponRegistered() {
        return SharedPreferencesUtil.INSTANCE.getBoolean(KEY_HAS_TIMING_COUPON_REGISTERED, false);
    }

    public static void setHasRegisteredManageCodeForPush(boolean hasRegisteredManageCode) {
        SharedPreferencesUtil.INSTANCE.setBoolean(KEY_HAS_REGISTERED_MANAGE_CODE_FOR_PUSH, hasRegisteredManageCode);
    }

    public static boolean hasRegisteredManageCodeForPush() {
        return SharedPreferencesUtil.INSTANCE.getBoolean(KEY_HAS_REGISTERED_MANAGE_CODE_FOR_PUSH, false);
    }


    public static String getStaffCode() {
        return SharedPreferencesUtil.INSTANCE.getString(KEY_STAFF_CODE, "");
    }

    public static void setStaffCode(String staffCode) {
        SharedPreferencesUtil.INSTANCE.setString(KEY_STAFF_CODE, staffCode);
    }


    /**
     * The card code is reset by passing "-" to setCardCode rather than "", so the branch there
     * also clears both manage-code flags. Passing "" would blank the code but leave those flags as
     * they were.
     */
    public static void clearCard() {
        setAccessToken("");
        setCardCode("-");
    }

    public static void clearValuableCard() {
        // An empty list is saved under KEY_CARD rather than removing the key or storing null.
        setValuableCard(new ArrayList<>());
    }

    /**
     * Only the stored ID and password are blanked. The access token and card code are left alone
     * and need clearCard separately.
     */
    public static void clearLogin() {
        setLoginId("");
        setLoginPassword("");
    }

    public static void setSelectLayout(String selectLayout) {
        SharedPreferencesUtil.INSTANCE.setString(KEY_SELECT_LAYOUT, selectLayout);
    }

    public static String getSelectLayout() {
        // Returns "RAFFINE" when no layout has been saved, so callers never get an empty string on
        // a first run.
        return SharedPreferencesUtil.INSTANCE.getString(KEY_SELECT_LAYOUT, "RAFFINE");
    }

    public static void setValuableCard(List<Card> cards){
        SharedPreferencesUtil.INSTANCE.saveCacheByJson(KEY_CARD, cards);
    }

    public static List<Card> getValuableCard(){
        // The anonymous TypeToken subclass keeps the generic List<Card> type at runtime, which
        // Gson needs in order to rebuild Card elements rather than untyped maps.
        return SharedPreferencesUtil.INSTANCE.loadCacheByEntity(KEY_CARD, new TypeToken<List<Card>>() {});
    }

    public static boolean hasNewContents() {
        return SharedPreferencesUtil.INSTANCE
                .getBoolean(KEY_HAS_NEW_CONTENTS, false);
    }

    public static void setHasNewContents(boolean isHasNewContents) {
        SharedPreferencesUtil.INSTANCE
                .setBoolean(KEY_HAS_NEW_CONTENTS,isHasNewContents);
    }

    public static boolean hasNewNotification() {
        return SharedPreferencesUtil.INSTANCE
                .getBoolean(KEY_HAS_NEW_NOTIFICATION, false);
    }

    public static void setHasNewNotification(boolean hasNewNotification) {
        SharedPreferencesUtil.INSTANCE
                .setBoolean(KEY_HAS_NEW_NOTIFICATION, hasNewNotification);
    }

    public static boolean isShowInductionAddFavoritesDialog() {
        // Returns true if either key holds true. The setter below writes only
        // KEY_IS_SHOW_INDUCTION_ADD_FAVORITES_DIALOG, so storing false does not turn this off
        // while the other key is still true.
        return SharedPreferencesUtil.INSTANCE.getBoolean(KEY_IS_SHOW_INDUCTION_ADD_FAVORITES_DIALOG, false)
                || SharedPreferencesUtil.INSTANCE.getBoolean(KEY_MA1_SHOW_INDUCTION_ADD_FAVORITES_DIALOG, false);
    }

    public static void setShowInductionAddFavoritesDialog(boolean isShowInductionAddFavoritesDialog) {
        SharedPreferencesUtil.INSTANCE.setBoolean(KEY_IS_SHOW_INDUCTION_ADD_FAVORITES_DIALOG, isShowInductionAddFavoritesDialog);
    }

    public static boolean hasShouldRegisterEmail() {
        return SharedPreferencesUtil.INSTANCE
                .getBoolean(KEY_SHOULD_REGISTER_EMAIL, false);
    }

    public static void setShouldRegisterEmail(boolean hasShouldRegisterEmail) {
        SharedPreferencesUtil.INSTANCE
                .setBoolean(KEY_SHOULD_REGISTER_EMAIL, hasShouldRegisterEmail);
    }

    public enum LayoutType {
        DEFAULT, LOGIN, OFFLINE
    }
}
