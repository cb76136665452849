/*
 * Carries the card number issued to a new member, together with a result code, both filled by
 * Gson. The static getErrorType sorts the code into success, a system error or some other error.
 */
package custom.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 新規会員情報取得レスポンスモデルクラス
 */
public class RaffineApiNewMemberCardResult {

    private static final String RESULT_OK = "200";
    private static final String ERROR_RESPONSE = "400";
    private static final String UNEXPECTED_ERROR = "500";

    @SerializedName("CardCode")
    @Expose
    public String cardCode;

    @SerializedName("ResultCode")
    @Expose
    public String resultCode;

    /**
     * エラータイプを取得すする
     *
     * @return エラータイプ
     */
    public static RaffineApiErrorType getErrorType(RaffineApiNewMemberCardResult result) {
        if(result == null){
            return RaffineApiErrorType.EXTRA_ERROR;
        }

        // "400" and "500" are both reported as SYSTEM_ERROR. Any other code, for example "401",
        // becomes EXTRA_ERROR.
        switch(result.resultCode){
            case RESULT_OK:
                return RaffineApiErrorType.NOT_ERROR;
            case ERROR_RESPONSE:
            case UNEXPECTED_ERROR:
                return RaffineApiErrorType.SYSTEM_ERROR;
            default:
                return RaffineApiErrorType.EXTRA_ERROR;
        }
    }
}
