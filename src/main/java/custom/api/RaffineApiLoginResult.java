/*
 * Carries the login reply: an access token, a result code and a first-time registration flag, all
 * filled by Gson. The static getErrorType maps the code to a RaffineApiErrorType, keeping wrong
 * credentials, an expired password and server-side failures apart.
 */
package custom.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ログインレスポンスモデルクラス
 */
public class RaffineApiLoginResult {

    /**
     * Success for this reply is "201", not the "200" used by most other replies.
     */
    private static final String RESULT_OK = "201";
    private static final String ERROR_RESPONSE = "400";
    private static final String ERROR_NOT_EXIST_ID = "404";
    private static final String UNEXPECTED_ERROR = "500";
    private static final String ERROR_NOT_MATCH_PW_OLD = "401";
    private static final String ERROR_NOT_MATCH_PW = "401-1";
    private static final String ERROR_EXPIRED = "401-2";

    @SerializedName("AccessToken")
    @Expose
    public String accessToken;

    @SerializedName("ResultCode")
    @Expose
    public String resultCode;

    @SerializedName("IsInitialRegister")
    @Expose
    public Boolean isInitialRegister;

    /**
     * エラータイプを取得すする
     *
     * @return エラータイプ
     */
    public static RaffineApiErrorType getErrorType(RaffineApiLoginResult result) {
        if(result == null){
            return RaffineApiErrorType.EXTRA_ERROR;
        }

        // Several codes share one outcome. "404", "401" and "401-1" all give LOGIN_MISMATCH_ERROR,
        // "400" and "500" both give LOGIN_AUTH_ERROR, and "401-2" gives LOGIN_EXPIRED_ERROR. The
        // codes are matched as whole strings, so "401-1" never matches the "401" case.
        switch(result.resultCode){
            case RESULT_OK:
                return RaffineApiErrorType.NOT_ERROR;
            case ERROR_NOT_EXIST_ID:
            case ERROR_NOT_MATCH_PW_OLD:
            case ERROR_NOT_MATCH_PW:
                return RaffineApiErrorType.LOGIN_MISMATCH_ERROR;
            case ERROR_RESPONSE:
            case UNEXPECTED_ERROR:
                return RaffineApiErrorType.LOGIN_AUTH_ERROR;
            case ERROR_EXPIRED:
                return RaffineApiErrorType.LOGIN_EXPIRED_ERROR;
            default:
                return RaffineApiErrorType.EXTRA_ERROR;
        }
    }
}
