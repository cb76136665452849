/*
 * Carries a logged-in customer's member card details: the card number, the current and next-year
 * ranks, points and their expiry, the amount still needed to reach the higher rank, lost points,
 * the staff code and the page name. Gson reads all of these as strings. The static getErrorType
 * reduces the result code to a RaffineApiErrorType, so a caller can check it before using the
 * fields.
 */
package custom.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 会員情報取得レスポンスモデルクラス
 */
public class RaffineApiMemberCardResult {

    private static final String RESULT_OK = "200";
    private static final String ERROR_RESPONSE = "400";
    private static final String ERROR_TOKEN = "401";
    private static final String ERROR_NOT_ASSOCIATE_DATA = "404";
    private static final String UNEXPECTED_ERROR = "500";

    //会員カード番号
    @SerializedName("CardCode")
    @Expose
    public String cardCode;

    //現在のランク
    @SerializedName("Rank")
    @Expose
    public String rank;

    //ポイント
    @SerializedName("Point")
    @Expose
    public String point;

    //ポイント有効期限
    @SerializedName("PointExpire")
    @Expose
    public String pointExpire;

    //次年度ランク
    @SerializedName("NextYearRank")
    @Expose
    public String nextYearRank;

    //上位ランクまでの金額
    @SerializedName("AmountToHigherRank")
    @Expose
    public String amountToHigherRank;

    //上位ランク
    @SerializedName("HigherRank")
    @Expose
    public String higherRank;

    //喪失ポイント
    @SerializedName("LostPoint")
    @Expose
    public String lostPoint;

    //スタッフコード
    @SerializedName("StaffCode")
    @Expose
    public String staffCode;

    //マイページの種類名
    @SerializedName("MyPageName")
    @Expose
    public String myPageName;

    //レスポンス結果のステータスコードです
    //※補足
    //Success→200:正常
    //Unauthorized→401:トークンエラーの場合
    //Error→500:エラー※内部エラーの場合
    @SerializedName("ResultCode")
    @Expose
    public String resultCode;

    /**
     * エラータイプを取得すする
     *
     * @return エラータイプ
     */
    public static RaffineApiErrorType getErrorType(RaffineApiMemberCardResult result) {
        // A null reply is reported as EXTRA_ERROR, without reading any field.
        if(result == null){
            return RaffineApiErrorType.EXTRA_ERROR;
        }

        // Only two codes have their own outcome: "200" gives NOT_ERROR and "401" gives
        // LOGIN_AUTH_ERROR. "404", "400" and "500" all fall through to EXTRA_ERROR, like any
        // unknown code.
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
