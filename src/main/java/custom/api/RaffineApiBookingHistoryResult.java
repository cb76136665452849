/*
 * Carries the reply to a booking history request: the page name, the list of past bookings and a
 * result code, all filled by Gson. The static getErrorType maps the code to a RaffineApiErrorType,
 * so callers can tell success apart from a login error.
 */
package custom.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 予約履歴のレスポンスモデルのクラス
 */
public class RaffineApiBookingHistoryResult {

    private static final String RESULT_OK = "200";
    private static final String ERROR_RESPONSE = "400";
    private static final String ERROR_TOKEN = "401";
    private static final String UNEXPECTED_ERROR = "500";

    //マイページの種類名
    @SerializedName("MyPageName")
    @Expose
    public String myPageName;

    //予約履歴
    @SerializedName("Bookings")
    @Expose
    public List<BookingHistory> bookings;

    //レスポンス結果のステータスコードです
    //※補足
    //Success→200:正常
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
    public static RaffineApiErrorType getErrorType(RaffineApiBookingHistoryResult result) {
        // A null reply is reported as EXTRA_ERROR, without reading any field.
        if(result == null){
            return RaffineApiErrorType.EXTRA_ERROR;
        }

        // Only "200" and "401" have their own outcomes. For example, "400" and "500" both reach
        // the default branch and return EXTRA_ERROR.
        switch(result.resultCode){
            case RESULT_OK:
                return RaffineApiErrorType.NOT_ERROR;
            case ERROR_TOKEN:
                return RaffineApiErrorType.LOGIN_AUTH_ERROR;
            default:
                return RaffineApiErrorType.EXTRA_ERROR;
        }
    }

}
