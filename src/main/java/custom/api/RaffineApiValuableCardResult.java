/*
 * Gson fills the ResultCode and Cards fields of the card-list response, and getErrorType
 * classifies the code so callers can tell a token problem apart from other failures.
 */
package custom.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RaffineApiValuableCardResult {
    // 結果コードが200なら成功、それ以外はエラー。
    public @Expose @SerializedName("ResultCode") String resultCode;
    // カード一覧。
    public @Expose @SerializedName("Cards") List<Card> cards;

    private static final String RESULT_OK = "200";
    private static final String ERROR_TOKEN = "401"; // 401：認証トークンが不正。
    private static final String ERROR_RESPONSE = "400"; // 400：必須の情報が送られていない。
    private static final String UNEXPECTED_ERROR = "500"; // 500：accesstoken以外の不明なエラーが帰ってきた場合。


    /**
     * Unlike the member-update result, "401" maps to LOGIN_AUTH_ERROR on its own, while "400" and
     * "500" share VALUABLE_CARD_ERROR. "200" is success, and any other code, such as "404", gives
     * EXTRA_ERROR. Both the result and its resultCode must be non-null, because no null check
     * comes first and a switch on a null String throws NullPointerException.
     */
    public static RaffineApiErrorType getErrorType(RaffineApiValuableCardResult result) {
        switch (result.resultCode) {
            case RESULT_OK: {
                return RaffineApiErrorType.NOT_ERROR;
            }
            case ERROR_TOKEN: {
                return RaffineApiErrorType.LOGIN_AUTH_ERROR;
            }
            case ERROR_RESPONSE:
            case UNEXPECTED_ERROR: {
                return RaffineApiErrorType.VALUABLE_CARD_ERROR;
            }
            default: {
                return RaffineApiErrorType.EXTRA_ERROR;
            }
        }
    }
}
