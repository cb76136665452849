/*
 * Carries the reply to member registration: an access token for the new member and a result code,
 * both filled by Gson. The static getErrorType separates general registration failures from the
 * two cases where the email address is already taken.
 */
package custom.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 新規会員情報登録レスポンスモデルクラス
 */
public class RaffineApiRegisterMemberResult {

    /**
     * As with login, success for this reply is "201", not "200".
     */
    private static final String RESULT_OK = "201";
    private static final String ERROR_RESPONSE = "400";
    private static final String ERROR_NOT_EXIST_ID = "404";
    private static final String UNEXPECTED_ERROR = "500";
    private static final String ERROR_EMAIL_USED_OTHER_MEMBERSHIP = "409-1";
    private static final String ERROR_EMAIL_REGISTERED = "409-2";

    @SerializedName("AccessToken")
    @Expose
    public String accessToken;

    @SerializedName("ResultCode")
    @Expose
    public String resultCode;

    /**
     * エラータイプを取得すする
     *
     * @return エラータイプ
     */
    public static RaffineApiErrorType getErrorType(RaffineApiRegisterMemberResult result) {
        if(result == null){
            return RaffineApiErrorType.EXTRA_ERROR;
        }

        // "404", "400" and "500" all give REGISTER_MEMBER_ERROR. "409-2" means the email is
        // already registered, and "409-1" means it is used under another membership type. A bare
        // "409" matches neither case and returns EXTRA_ERROR.
        switch(result.resultCode){
            case RESULT_OK:
                return RaffineApiErrorType.NOT_ERROR;
            case ERROR_NOT_EXIST_ID:
            case ERROR_RESPONSE:
            case UNEXPECTED_ERROR:
                return RaffineApiErrorType.REGISTER_MEMBER_ERROR;
            case ERROR_EMAIL_REGISTERED:
                return RaffineApiErrorType.REGISTER_MEMBER_EMAIL_REGISTERED;
            case ERROR_EMAIL_USED_OTHER_MEMBERSHIP:
                return RaffineApiErrorType.REGISTER_MEMBER_EMAIL_USED_OTHER_MEMBERSHIP;
            default:
                return RaffineApiErrorType.EXTRA_ERROR;
        }
    }
}
