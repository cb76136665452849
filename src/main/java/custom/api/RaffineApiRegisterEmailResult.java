/*
 * Carries only the result code of the request that sends the registration email. The static
 * getErrorType turns that code into a RaffineApiErrorType, and a null reply becomes EXTRA_ERROR.
 */
package custom.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 新規会員情報登録用メール送信レスポンスモデルクラス
 */
public class RaffineApiRegisterEmailResult {

    private static final String RESULT_OK = "200";
    private static final String ERROR_TOKEN = "404";
    private static final String ERROR_REGISTERED = "409";
    private static final String UNEXPECTED_ERROR = "500";

    @SerializedName("ResultCode")
    @Expose
    public String resultCode;

    /**
     * エラータイプを取得すする
     *
     * @return エラータイプ
     */
    public static RaffineApiErrorType getErrorType(RaffineApiRegisterEmailResult result) {
        if(result == null){
            return RaffineApiErrorType.EXTRA_ERROR;
        }

        // "404" and "500" both give REGISTER_MAIL_ERROR. "409" means the address is already in use
        // and gives UNUSABLE_MAIL_ERROR, and any other code gives EXTRA_ERROR.
        switch(result.resultCode){
            case RESULT_OK:
                return RaffineApiErrorType.NOT_ERROR;
            case ERROR_TOKEN:
            case UNEXPECTED_ERROR:
                return RaffineApiErrorType.REGISTER_MAIL_ERROR;
            case ERROR_REGISTERED:
                return RaffineApiErrorType.UNUSABLE_MAIL_ERROR;
            default:
                return RaffineApiErrorType.EXTRA_ERROR;
        }
    }
}
