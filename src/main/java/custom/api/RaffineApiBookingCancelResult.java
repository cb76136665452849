/*
 * Carries the server's reply to a booking cancellation and turns its result code into a
 * RaffineApiErrorType. Gson fills the public fields from JSON, and callers pass the parsed object
 * to the static getErrorType.
 */
package custom.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 予約キャンセルのレスポンスモデルのクラス
 */
public class RaffineApiBookingCancelResult {

    private static final String RESULT_OK = "200";
    private static final String ERROR_TOKEN = "401";
    private static final String ERROR_CANCEL_IMPOSSIBLE = "400";
    private static final String UNEXPECTED_ERROR = "500";

    //レスポンス結果のステータスコードです
    //※補足
    //Success→200:正常
    //BadRequest→400:キャンセル不可の場合
    //Unauthorized→401:トークンエラーの場合
    //Error→500:エラー※内部エラーの場合
    @SerializedName("ResultCode")
    @Expose
    public String resultCode;

    //レスポンス結果のメッセージ文を表示します
    @SerializedName("ResultMessage")
    @Expose
    public String resultMessage;

    /**
     * エラータイプを取得すする
     *
     * @return エラータイプ
     */
    public static RaffineApiErrorType getErrorType(RaffineApiBookingCancelResult result) {
        // A missing reply object is reported as EXTRA_ERROR, not as success.
        if(result == null){
            return RaffineApiErrorType.EXTRA_ERROR;
        }

        // Codes are compared as strings. "200" gives NOT_ERROR, "401" gives LOGIN_AUTH_ERROR and
        // "400" gives CANCEL_BOOKING_ERROR. Any other code, including "500", falls to EXTRA_ERROR.
        switch(result.resultCode){
            case RESULT_OK:
                return RaffineApiErrorType.NOT_ERROR;
            case ERROR_TOKEN:
                return RaffineApiErrorType.LOGIN_AUTH_ERROR;
            case ERROR_CANCEL_IMPOSSIBLE:
                return RaffineApiErrorType.CANCEL_BOOKING_ERROR;
            default:
                return RaffineApiErrorType.EXTRA_ERROR;
        }
    }

}
