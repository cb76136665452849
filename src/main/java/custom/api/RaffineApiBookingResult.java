/*
 * Carries the reply to the current-bookings request: the page name, the list of Booking objects
 * and a result code, all filled by Gson. The static getErrorType reduces the code to a
 * RaffineApiErrorType, so callers can check for NOT_ERROR before reading the bookings.
 */
package custom.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 予約一覧のレスポンスモデルのクラス
 */
public class RaffineApiBookingResult {

    private static final String RESULT_OK = "200";
    private static final String ERROR_RESPONSE = "400";
    private static final String ERROR_TOKEN = "401";
    private static final String UNEXPECTED_ERROR = "500";

    //マイページの種類名
    @SerializedName("MyPageName")
    @Expose
    public String myPageName;

    //予約一覧
    @SerializedName("Bookings")
    @Expose
    public List<Booking> bookings;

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
    public static RaffineApiErrorType getErrorType(RaffineApiBookingResult result) {
        // A null reply is reported as EXTRA_ERROR, without reading any field.
        if(result == null){
            return RaffineApiErrorType.EXTRA_ERROR;
        }

        // "200" gives NOT_ERROR and "401" gives LOGIN_AUTH_ERROR. Every other code, such as "400"
        // or "500", gives EXTRA_ERROR.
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
